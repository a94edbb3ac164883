package com.velravik.video.jni;

import com.velravik.sdk.cloud.callback.OnCloudRecordPlaybackStateListener;
import com.velravik.sdk.cloud.callback.OnCloudRecordPlayedTimeCallback;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the video library's native cloud record player (a device codec, not rebuilt here). It takes the
 * record's bytes as they are downloaded and plays them at 10 units a second: each 100 bytes of a written block (one
 * picture of the stand-in camera's record) become one video unit (a 640x360 picture, stamped with the time) and
 * 100 ms of silent 8 kHz PCM. A full queue refuses a block,
 * so the writer waits. The download's closing block (hasCache) ends the record: once the queue is played out the
 * state listener hears onPlaybackEnd.
 */
public class CloudPlayback {

    private static final long UNIT_MS = 100;
    private static final int AUDIO_BYTES = 1600;
    private static final int UNIT_BYTES = 100;
    private static final byte[] END = new byte[0];

    public interface ErrorListener {
        void onError(CloudPlayback playback);
    }

    public interface VideoRawReceiver {
        void onReceive(int pixformat, int channels, long timestamp, boolean isKeyFrame, byte[] data);
    }

    public interface AudioReceiver {
        void onReceiveAudio(byte[] data);
    }

    private final BlockingQueue<byte[]> blocks = new ArrayBlockingQueue<>(8);
    private ErrorListener errorListener;
    private volatile OnCloudRecordPlaybackStateListener stateListener;
    private OnCloudRecordPlayedTimeCallback playedTimeCallback;
    private volatile boolean paused;
    private volatile boolean ended;
    private Thread player;

    public void setOnErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public void setOnPlaybackStateListener(OnCloudRecordPlaybackStateListener listener) {
        stateListener = listener;
    }

    public void setOnCloudRecordPlayedTimeCallback(OnCloudRecordPlayedTimeCallback callback) {
        playedTimeCallback = callback;
    }

    public synchronized void init(int storageType) {
        blocks.clear();
        ended = false;
        paused = false;
    }

    public synchronized int playByVideoRaw(boolean onlyIFrame, VideoRawReceiver video, AudioReceiver audio) {
        stop();
        player = new Thread(() -> play(video, audio), "cloud playback");
        player.setDaemon(true);
        player.start();
        return 0;
    }

    private void play(VideoRawReceiver video, AudioReceiver audio) {
        byte[] silence = new byte[AUDIO_BYTES];
        int bytes = 0; // written and not yet played; a picture may span two blocks
        try {
            while (!Thread.currentThread().isInterrupted()) {
                if (paused) {
                    Thread.sleep(UNIT_MS);
                    continue;
                }
                byte[] block = blocks.poll(UNIT_MS, TimeUnit.MILLISECONDS);
                if (block == END) {
                    OnCloudRecordPlaybackStateListener listener = stateListener;
                    if (listener != null) {
                        listener.onPlaybackEnd();
                    }
                    return;
                }
                for (bytes += block == null ? 0 : block.length; bytes >= UNIT_BYTES; bytes -= UNIT_BYTES) {
                    while (paused) {
                        Thread.sleep(UNIT_MS);
                    }
                    long now = System.currentTimeMillis();
                    video.onReceive(0, 1, now, true,
                            ByteBuffer.allocate(16).putInt(640).putInt(360).putLong(now).array());
                    if (audio != null) {
                        audio.onReceiveAudio(silence);
                    }
                    Thread.sleep(UNIT_MS);
                }
            }
        } catch (InterruptedException e) {
            // stopped
        }
    }

    /** Queues a downloaded block; false when the queue is full and the block must be written again. */
    public boolean writeDataBytes(String path, int offset, int dataOffset, byte[] data, int totalLen, boolean isFIFO,
                                  boolean hasCache) {
        if (ended) {
            return true;
        }
        if (hasCache) {
            ended = blocks.offer(END);
            return ended;
        }
        byte[] block = new byte[Math.max(0, Math.min(totalLen, data.length))];
        System.arraycopy(data, 0, block, 0, block.length);
        return blocks.offer(block);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public synchronized void stop() {
        if (player != null) {
            player.interrupt();
            player = null;
        }
    }

    public synchronized void uninit() {
        stop();
        blocks.clear();
    }
}
