/*
 * Keeps one process-wide instance that starts and stops an AudioTrack playback thread and an
 * AudioRecord capture thread. The constructor fills a shared queue with 30 arrays of 80 shorts,
 * and the playback thread takes arrays from it, writes them and puts them back. initApm builds the
 * Apm that each thread receives when it is started, so it has to run before startAudioTrack or
 * startAudioRecord for that thread to use it.
 */
package com.fenvaren.ddp;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.velravik.player.content.RecordCallback;
import com.velravik.sdk.platform.entity.device.Device;

/**
 * AudioControlManager
 * 开启关闭音频消息处理类，对外开放接口，统一管理
 */
public class AudioControlManager {
    private final static int QUEUE_SIZE = 30;
    private static AudioControlManager sManager;
    private AudioTrack mAudioTrack;
    private AudioRecord mAudioRecord;
    private AudioTrackThread mAudioTrackThread;
    private AudioRecordThread mAudioRecordThread;
    private Apm mApm;
    /**
     * Static, so getQueue and every playback thread share the one queue the constructor filled.
     */
    private static SyncQueue<short[]> sQueue;

    static {
        sManager = new AudioControlManager();
    }


    private AudioControlManager() {
        sQueue = new SyncQueue<>(QUEUE_SIZE);
        for (int i = 0; i < QUEUE_SIZE; i++) {
            short[] buffer = new short[80];
            sQueue.consumerPut(buffer);
        }
    }

    public static AudioControlManager get() {
        return sManager;
    }

    public AudioTrackThread getThread() {
        return mAudioTrackThread;
    }

    /**
     * @param frequency —— 采样率
     * @param channelConfiguration —— 音轨
     * @param audioEncoding
     */
    public void startAudioTrack(int frequency, int channelConfiguration, int audioEncoding) {
        // While a previous thread object is held and not interrupted, the call does nothing;
        // stopAudioTrack clears the field so a later call can start a new thread.
        if (mAudioTrackThread != null && !mAudioTrackThread.isInterrupted()) return;

        int bufferSizeInBytes = AudioTrack.getMinBufferSize(frequency,
                channelConfiguration,
                audioEncoding);

        mAudioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                frequency,
                channelConfiguration,
                audioEncoding,
                bufferSizeInBytes,
                AudioTrack.MODE_STREAM);

        // A track that failed to initialize is released and nulled before throwing, so no thread
        // is created and setSilence then sees null.
        if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            mAudioTrack.release();
            mAudioTrack = null;
            throw new IllegalStateException("uninitialized AudioTrack.");
        }

        mAudioTrackThread = new AudioTrackThread(mAudioTrack, sQueue);
        mAudioTrackThread.setApm(mApm);
        // Playback starts before the thread begins writing, so its first writes go to a playing
        // track.
        mAudioTrack.play();
        mAudioTrackThread.startWork();
    }

    public void stopAudioTrack() {
        if (mAudioTrackThread != null) {
            mAudioTrackThread.stopWork();
            mAudioTrackThread = null;
        }
        sQueue.reset();
    }

    public void startAudioRecord(Device device, int frequency, int channelConfiguration, int audioEncoding) {
        if (mAudioRecordThread != null && !mAudioRecordThread.isInterrupted()) return;

        int bufferSizeInBytes = AudioRecord.getMinBufferSize(frequency,
                channelConfiguration,
                audioEncoding);

        // getMinBufferSize reports failure as a negative code, so max with 0 turns e.g. -2 into -4
        // and then 0, while a minimum of 640 becomes 1280.
        bufferSizeInBytes = Math.max(bufferSizeInBytes * 2, 0);

        mAudioRecord = new AudioRecord(
                MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                frequency,
                channelConfiguration,
                audioEncoding,
                bufferSizeInBytes);

        if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mAudioRecord.release();
            mAudioRecord = null;
            throw new IllegalStateException("uninitialized AudioRecord.");
        }

        // The thread releases the AudioRecord when its loop ends, so this class releases it only
        // on the failed-init path above.
        mAudioRecordThread = new AudioRecordThread(mAudioRecord);
        mAudioRecordThread.setDevice(device);
        mAudioRecordThread.setApm(mApm);
        mAudioRecord.startRecording();
        mAudioRecordThread.startWork();
    }

    public void stopAudioRecord() {
        if (mAudioRecordThread != null) {
            mAudioRecordThread.stopWork();
            mAudioRecordThread = null;
        }
    }

    /**
     * Only reaches a running thread; a callback set before startAudioRecord is lost because each
     * start creates a new thread.
     */
    public void setRecordCallback(RecordCallback recordCallback) {
        if (mAudioRecordThread != null) {
            mAudioRecordThread.setRecordCallback(recordCallback);
        }
    }

    public void setSilence(boolean silence) {
        if (mAudioTrack != null) {
            if (silence) {
                // Unmuting sets both channels to the platform maximum, not to any earlier level.
                mAudioTrack.setStereoVolume(0.0f, 0.0f);
            } else {
                mAudioTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());
            }
        }
    }


    public SyncQueue<short[]> getQueue() {
        return sQueue;
    }

    /**
     * 进入音频消息处理流程前必须先init一次
     *
     * @param context
     */
    public void initApm(Context context) {

        //初始化默认配置
        mApm = new Apm(context, true, true, false, false, false, true, true);

        // When Apm reports itself disabled, none of the stages below are configured.
        if (!mApm.apmEnabled()) return;

        mApm.HighPassFilter(true);
        mApm.AECMSetSuppressionLevel(Apm.AECM_RoutingMode.Speakerphone);
        mApm.AECM(true);

        mApm.NSSetLevel(Apm.NS_Level.High);
        mApm.NS(true);

        mApm.AGCSetAnalogLevelLimits(0, 255);
        mApm.AGCSetMode(Apm.AGC_Mode.FixedDigital);
        mApm.AGCSetTargetLevelDbfs(6);
        mApm.AGCSetcompressionGainDb(11);
        mApm.AGCEnableLimiter(true);
        mApm.AGC(true);

        mApm.VADSetLikeHood(Apm.VAD_Likelihood.LowLikelihood);
        mApm.VAD(true);

    }

    public void closeApm() {
        if (mApm != null) {
            mApm.close();
            mApm = null;
        }
    }
}
