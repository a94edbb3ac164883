/*
 * Decodes one channel's incoming frames on a single worker thread and hands each decoded picture
 * to an OnDecodedDataCallback; it also forwards record commands and audio to the native decoder.
 * onDistributeAvData swaps the decoder if the frame's codec differs, then queues the frame. run
 * polls that queue until stop clears the running flag. mDecoder is shared by both threads and is
 * replaced or used only inside code synchronized on this object. start must come before frames
 * arrive, because without a queue they are dropped.
 */
package com.velravik.video.decode;

import android.content.Context;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.video.callback.DistributeCallback;
import com.velravik.video.callback.OnDecodedDataCallback;
import com.velravik.video.callback.OnRecordCmdCallback;
import com.velravik.video.jni.Decoder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 视频解码和录制类
 */
public class DecoderHelper implements Runnable, DistributeCallback, OnRecordCmdCallback {

    /**
     * Queue capacity: once four frames are waiting, onDistributeAvData blocks the delivering
     * thread until the worker takes one.
     */
    private static final int DEFAULT_SIZE = 4;
    private Context mContext;
    private Decoder mDecoder;
    /**
     * -1 matches no codec value, so the first frame always creates a decoder through
     * compareAndSetType.
     */
    private int mIntoType = -1;
    private int mOutType = 2;
    private volatile boolean mIsRunning;
    private volatile boolean mIsStarted = false;
    private ExecutorService es;
    private ArrayBlockingQueue<AvData> mBlockingQueue;
    private ByteBuffer mDecodedContentBuffer;
    private int mWidth = -1;
    private int mHeight = -1;
    private OnDecodedDataCallback mDecodedDataCallback;
    private int mChannelNo;
    private boolean mIsRecording = false;

    public DecoderHelper(Context context, int channelNo) {
        mContext = context;
        mChannelNo = channelNo;
    }


    /**
     * Only decoders created after this call get the new format, that is, those built on a codec
     * change or when canUse fails.
     */
    public void setOutType(int outType) {
        mOutType = outType;
    }



    /**
     * Synchronized with the worker's decode block, so the old decoder is never destroyed while a
     * frame is inside it.
     */
    public synchronized void compareAndSetType(int intype, int outtype) {
        if (mIntoType != intype || mOutType != outtype) {
            mIntoType = intype;
            mOutType = outtype;
            if (mDecoder != null) {
                // 改变了视频格式，一定要把旧的接口销毁
                mDecoder.destroy();
            }
            mDecoder = obtainNewDecode(mIntoType, mOutType);
        }
    }

    public Decoder obtainNewDecode(int intoType, int outType) {
        Decoder decoder = new Decoder(mContext, intoType);
        decoder.setFormat(outType);
        return  decoder;
    }

    public void destoryDecode(Decoder decoder) {
        if (decoder != null)
            decoder.destroy();
    }


    public void setOnDecodedDataCallback(OnDecodedDataCallback callback) {
        mDecodedDataCallback = callback;
    }

    /**
     * Each start creates a fresh queue, so frames left in an earlier queue are dropped. An
     * existing executor is reused unless it has been shut down.
     */
    public void start() {
        mIsStarted = true;
        if (es == null || es.isShutdown()) {
            es = Executors.newSingleThreadExecutor();
        }
        mBlockingQueue = new ArrayBlockingQueue<AvData>(DEFAULT_SIZE);
        // The flag is set before the task is submitted, so run's loop does not exit at once.
        setIsRunning(true);
        es.execute(this);
    }


    public boolean isStarted() {
        return mIsStarted;
    }

    /**
     * The worker notices the cleared flag within one 5 ms poll and then releases the decoder in
     * its finally block. shutdown lets the worker finish rather than interrupting it.
     */
    public void stop() {
        if (mBlockingQueue != null) {
            mBlockingQueue.clear();
        }
        setIsRunning(false);
        if (es != null) {
            es.shutdown();
        }
    }

    public void setIsRunning(boolean mIsRunning) {
        this.mIsRunning = mIsRunning;
    }

    public boolean isRunning() {
        return mIsRunning;
    }


    @Override
    public void run() {
        try {
            while (isRunning()) {
                // A timed poll instead of take, so the loop rechecks isRunning at least every 5 ms
                // even when no frames arrive.
                AvData avData = mBlockingQueue.poll(5, TimeUnit.MILLISECONDS);
                synchronized (this) {
                    if (avData == null || mDecoder == null) {
                        continue;
                    }
                    if(!mDecoder.canUse()) {
                        destoryDecode(mDecoder);
                        mDecoder = obtainNewDecode(mIntoType, mOutType);
                    }
                    // 媒体数据可用
                    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(avData.getSize());
                    // 视频数据放到内存中
                    byteBuffer.put(avData.getData());
                    // The native call reads from a direct buffer, so each frame is copied into a
                    // new one sized to the frame. The frame is flagged as a key frame when the
                    // value is 1.
                    mDecoder.consumeNalUnitsFromDirectBuffer(byteBuffer, avData.getSize(), avData.getTime_stamp(), avData.getKey_frame() ==1);
                    if (mDecoder.isFrameReady()) {
                        int t_w = mDecoder.getWidth();
                        int t_h = mDecoder.getHeight();
                        if (t_w == -1 || t_h == -1) {
                            continue;
                        }
                        // The output buffer is reallocated on the first frame or when either
                        // dimension changes (e.g. 1280x720 to 640x360), sized by the decoder's
                        // output byte count. Otherwise it is reused and rewound through Buffer, so
                        // decoding writes from position 0.
                        if (mDecodedContentBuffer == null || mWidth != t_w || mHeight != t_h) {
                            mWidth = t_w;
                            mHeight = t_h;
                            int t_size = mDecoder.getOutputByteSize();
                            if (t_size == -1) {
                                // 媒体数据不可用
                                continue;
                            }
                            mDecodedContentBuffer = ByteBuffer.allocateDirect(t_size);
                            mDecoder.changeResolution();
                        } else {
                            ((Buffer) mDecodedContentBuffer).rewind();
                        }
                        long ret = mDecoder.decodeFrameToDirectBuffer(mDecodedContentBuffer);
                        if (ret == -1 || mDecodedDataCallback == null) {
                            // 媒体数据不可用
                            continue;
                        }
                        // The next frame of equal size overwrites this same buffer, so a callback
                        // that keeps the pixels must copy them before returning.
                        mDecodedDataCallback.onDecodedData(mChannelNo, avData.getTime_stamp(), mIntoType, mOutType, mDecodedContentBuffer, mWidth, mHeight);
                    }
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            releaseDecode();
        }
    }


    /**
     * Dropping the output buffer makes the next run allocate a new one on its first frame.
     */
    private synchronized void releaseDecode() {
        // 释放
        if (mDecoder != null) {
            mDecoder.destroy();
        }
        if (mBlockingQueue != null) {
            mBlockingQueue.clear();
        }
        if (mDecodedContentBuffer != null){
            ((Buffer) mDecodedContentBuffer).clear();
            mDecodedContentBuffer = null;
        }
    }

    @Override
    public void onDistributeAvData(String devcieId, AvData avData) {
        // Runs on the delivering thread for every frame, so a codec change swaps the decoder
        // before the frame is queued.
        compareAndSetType(avData.getData_code().intVal(), mOutType);
        // A null queue means start was never called, so the frame is dropped.
        if (mBlockingQueue != null) {
            try {
                mBlockingQueue.put(avData);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        stop();
    }

    @Override
    public void onStartRecord(String path, int type) {
        // The flag is set even when no usable decoder exists, so later start requests are ignored
        // until onStopRecord.
        if (!mIsRecording) {
            mIsRecording = true;
            if (mDecoder != null && mDecoder.canUse()) {
                mDecoder.startRecord(path, type);
            }
        }
    }

    @Override
    public void onStopRecord() {
        if (mIsRecording) {
            mIsRecording = false;
            if (mDecoder != null && mDecoder.canUse()) {
                mDecoder.stopRecord();
            }
        }
    }

    @Override
    public void onAudioDataReceive(String deviceId, MsgType msgType, AvData avData) {
        // Audio goes only into an active recording; it is never decoded or passed to the callback.
        if (mIsRecording) {
            if (mDecoder != null && mDecoder.canUse()) {
                mDecoder.writeAudioData(avData.getData());
            }
        }
    }
}
