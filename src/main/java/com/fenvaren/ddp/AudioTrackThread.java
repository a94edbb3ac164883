/*
 * Plays audio on an urgent-audio thread by taking 80-short arrays from the shared queue, writing
 * each to the AudioTrack and returning the same array with consumerPut for reuse. When stopWork
 * ends the loop, the thread releases the track.
 */
package com.fenvaren.ddp;

import android.media.AudioTrack;
import android.os.Process;

public class AudioTrackThread extends Thread {

    private AudioTrack mAudioTrack;
    private SyncQueue<short[]> mQueue;
    private volatile boolean mRunning;
    private Apm mApm;

    public void setApm(Apm apm) {
        mApm = apm;
    }

    public AudioTrackThread(AudioTrack audioTrack, SyncQueue<short[]> queue) {
        mAudioTrack = audioTrack;
        mQueue = queue;
    }

    public void startWork() {
        mRunning = true;
        this.start();
    }

    public void stopWork() {
        mRunning = false;
        try {
            this.join();
        } catch (InterruptedException e) {
        }
    }

    /**
     * Writes bytes from the caller's thread, bypassing the queue.
     */
    public void play(byte[] data) {
        mAudioTrack.write(data, 0, data.length);
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        while (mRunning) {
            short[] buffer = mQueue.consumerGet(50L);
            // A null result skips the write, so the loop goes back to check mRunning.
            if (buffer != null) {
                mAudioTrack.write(buffer, 0, buffer.length);
                mQueue.consumerPut(buffer);
            }
        }
        mAudioTrack.release();
    }
}
