/*
 * Captures 80-sample frames on an urgent-audio thread, optionally runs each through Apm and drops
 * frames with no detected voice. Four kept frames are packed into a 640-byte packet that is sent
 * to the device through SdkManager. Each kept frame also goes, as 160 little-endian bytes, to the
 * record callback. setDevice and setApm must be called before startWork, and the loop ends on
 * stopWork or a short read, after which the thread releases the AudioRecord.
 */
package com.fenvaren.ddp;

import android.media.AudioRecord;
import android.os.Process;

import com.velravik.player.content.RecordCallback;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;
import com.velravik.sdk.device.service.request.SendMediaDataRequest;
import com.velravik.sdk.platform.entity.device.Device;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioRecordThread extends Thread {
    private AudioRecord mAudioRecord;
    private volatile boolean mRunning;
    private Apm mApm;
    private Device mDevice;
    /**
     * Static, so setGainLevel affects every capture thread; nothing here sets isAudioGain back to
     * false.
     */
    public static double audioGainLevel = 1.0;
    private static boolean isAudioGain = false;
    private RecordCallback mRecordCallback;
    private DataCode mDataCode = DataCode.PCM;

    public AudioRecordThread(AudioRecord record) {
        mAudioRecord = record;
    }

    /**
     * 设置增益值
     */
    public static void setGainLevel(double gainLevel) {
        isAudioGain = true;//设置增益标志
        audioGainLevel = gainLevel;
    }

    public void setRecordCallback(RecordCallback recordCallback) {
        mRecordCallback = recordCallback;
    }

    public void setDevice(Device device) {
        mDevice = device;
        // The default PCM code is replaced only when the device's record data asks for
        // PCM_NOT_CONVERT_G711A; run reads it once when it starts.
        if (mDevice != null
                && mDevice.getAudioRecordExtendData().getDataCode() == DataCode.PCM_NOT_CONVERT_G711A) {
            mDataCode = DataCode.PCM_NOT_CONVERT_G711A;
        }
    }

    public void setApm(Apm apm) {
        mApm = apm;
    }

    public void startWork() {
        mRunning = true;
        this.start();
    }

    /**
     * Clearing the flag lets the loop finish its current read, then join waits for the thread to
     * end; an interrupt during the join is swallowed.
     */
    public void stopWork() {
        mRunning = false;
        try {
            this.join();
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        short[] buffer = new short[80];
        byte rawBuffer[] = new byte[buffer.length * 2];
        ByteBuffer bb = ByteBuffer.wrap(rawBuffer);

        byte buffer2[] = new byte[640];

        //用于发送的数据
        AvData avData = new AvData();
        avData.setData_type(DataType.AUDIO_DATA);
        avData.setData_code(mDataCode);
        avData.setCh_no(1);

        SendMediaDataRequest sendMediaDataRequest = new SendMediaDataRequest();
        int count = 0;

        while (mRunning) {
            int ret = mAudioRecord.read(buffer, 0, buffer.length);
            if (ret == buffer.length) {
                if (mApm != null && mApm.apmEnabled()) {
                    mApm.SetStreamDelay(500);
                    // Processing is in place, so buffer holds the processed samples afterwards; a
                    // frame with no detected voice skips both the packet and the callback.
                    mApm.ProcessCaptureStream(buffer, 0);
                    boolean vad = mApm.VADHasVoice();
                    if (!vad) {
                        continue;
                    }
                }

                // Each new short view starts at index 0, so the 80 samples overwrite all 160 bytes
                // of rawBuffer.
                bb.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(buffer);

                // Frames fill buffer2 at offsets 0, 160, 320 and 480 for count 0 to 3; at count 3
                // the packet is full, count returns to 0 and the 640 bytes are sent.
                System.arraycopy(rawBuffer, 0, buffer2, count * 160, 160);
                if (count < 3) {
                    count++;
                } else {
                    count = 0;

                    byte[] sendData = buffer2;
                    if (isAudioGain) {
                        //如果开启增益模式，这里对数据进行增益处理之后再发送
                        sendData = audioGain(audioGainLevel, buffer2);
                    }

                    avData.setData(sendData);
                    // The size is 640 whether or not the gained copy is sent, as both arrays have
                    // that length.
                    avData.setSize(buffer2.length);
                    sendMediaDataRequest.setData(avData);
                    // Without a device the frames only reach the callback.
                    if (mDevice != null) {
                        SdkManager.get().command().
                                sendMediaDataDirect(mDevice.getCmdDeviceInfo(true), sendMediaDataRequest);
                    }
                }

                if (mRecordCallback != null) {
                    mRecordCallback.onRead(rawBuffer, rawBuffer.length);
                }
            } else {
                // A short read or a negative error code ends the loop.
                mRunning = false;
            }
        }
        mAudioRecord.release();
    }

    //音频增益处理的方法
    private byte[] audioGain(double gainLevel, byte[] readBuffer) {
        // Each 16-bit little-endian sample is scaled and clamped to -32767..32767 in a new array,
        // so buffer2 is unchanged. E.g. gain 2.0: 100 → 200, 20000 → 32767, -20000 → -32767.
        int length = readBuffer.length;
        byte[] buf = new byte[readBuffer.length];
        for (int i = 0; i + 1 < length; i += 2) {
            // The low byte is masked unsigned and the shifted high byte carries the sign, so bytes
            // 0x18, 0xFC become -1000 before scaling.
            int temp = (int) ((short) ((readBuffer[i] & 0xff) | (readBuffer[i + 1] << 8)) * gainLevel);
            //逐个采样放大后限制在16位范围内
            if (temp <= -32767) {
                temp = -32767;
            } else if (temp >= 32767) {
                temp = 32767;
            }
            buf[i] = (byte) temp;
            buf[i + 1] = (byte) (temp >> 8);
        }
        return buf;
    }
}
