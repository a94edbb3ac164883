package com.velravik.video.controller;

import android.content.Context;

import com.velravik.player.content.RecordCallback;
import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;
import com.velravik.sdk.device.constant.MsgType;
import com.velravik.video.constant.Category;
import com.velravik.video.decode.DecoderHelper;
import com.velravik.video.sdk.player.VelravikPlayer;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the video library's play helper, which links a device's media stream to a render view. A stream is
 * kept per category and device: a DecoderHelper that hands frames to the view, and an audio sink. A live or SD
 * card stream comes from the stand-in camera (a device, not rebuilt here): every 100 ms it sends one video unit,
 * a 640x360 picture stamped with the time, and 100 ms of silent 8 kHz PCM. A cloud record's data is handed in
 * through distribute(). Recording goes to the decoder of the device's stream.
 */
public class DevicePlayHelper {

    private static final DevicePlayHelper INSTANCE = new DevicePlayHelper();
    private static final long UNIT_MS = 100;
    private static final int AUDIO_BYTES = 1600;

    private final Map<String, Stream> streams = new HashMap<>();

    public static DevicePlayHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Binds the view to the device's stream, opening the stream when there is none. Returns true when the stream
     * was already running, so no start command is needed.
     */
    public synchronized boolean playDevice(Context context, Category category, String deviceId, int[] channels,
                                           boolean isFish, boolean isDvrOrNvr, VelravikPlayer player) {
        String key = key(category, deviceId);
        Stream stream = streams.get(key);
        boolean running = stream != null;
        if (!running) {
            stream = new Stream(context, deviceId, channels.length > 0 ? channels[0] : 0,
                    category != Category.CLOUD_VIDEO);
            streams.put(key, stream);
        }
        stream.player = player;
        stream.decoder.setOnDecodedDataCallback(player);
        player.setChannels(channels.length > 0 ? channels[0] : 0);
        return running;
    }

    public synchronized void stopPlayDevice(Category category, String deviceId) {
        Stream stream = streams.remove(key(category, deviceId));
        if (stream != null) {
            stream.close();
        }
    }

    /** Stops the stream only while it still shows in this view. */
    public synchronized void stopPlayDevice(Category category, String deviceId, VelravikPlayer player) {
        Stream stream = streams.get(key(category, deviceId));
        if (stream != null && stream.player == player) {
            stopPlayDevice(category, deviceId);
        }
    }

    /** Sets where the stream's audio goes, or stops it with null. */
    public synchronized void insertAudioDataCallback(Category category, String deviceId, int channel,
                                                     RecordCallback callback) {
        Stream stream = streams.get(key(category, deviceId));
        if (stream != null) {
            stream.audio = callback;
        }
    }

    /** Hands a video unit or an audio block of the device's cloud record to its stream. */
    public void distribute(Category category, String deviceId, byte[] data, long time, boolean audio) {
        Stream stream;
        synchronized (this) {
            stream = streams.get(key(category, deviceId));
        }
        if (stream != null) {
            stream.deliver(stream.unit(data, time, audio), audio);
        }
    }

    public synchronized void startRecord(String deviceId, String path) {
        for (Stream stream : streams.values()) {
            if (stream.deviceId.equals(deviceId)) {
                stream.decoder.onStartRecord(path, 0);
                return;
            }
        }
    }

    public synchronized void stopRecord(String deviceId) {
        for (Stream stream : streams.values()) {
            if (stream.deviceId.equals(deviceId)) {
                stream.decoder.onStopRecord();
            }
        }
    }

    private static String key(Category category, String deviceId) {
        return category + "/" + deviceId;
    }

    private static final class Stream {
        final String deviceId;
        final int channel;
        final DecoderHelper decoder;
        volatile VelravikPlayer player;
        volatile RecordCallback audio;
        private final Thread camera;

        Stream(Context context, String deviceId, int channel, boolean fromCamera) {
            this.deviceId = deviceId;
            this.channel = channel;
            decoder = new DecoderHelper(context, channel);
            decoder.start();
            if (fromCamera) {
                camera = new Thread(this::camera, "stand-in camera " + deviceId);
                camera.setDaemon(true);
                camera.start();
            } else {
                camera = null;
            }
        }

        private void camera() {
            byte[] silence = new byte[AUDIO_BYTES];
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    long now = System.currentTimeMillis();
                    deliver(unit(ByteBuffer.allocate(16).putInt(640).putInt(360).putLong(now).array(), now, false),
                            false);
                    deliver(unit(silence, now, true), true);
                    Thread.sleep(UNIT_MS);
                }
            } catch (InterruptedException e) {
                // closed
            }
        }

        /** The SDK names only audio codes; the stand-in decoder takes any, so video units carry PCM too. */
        AvData unit(byte[] data, long time, boolean isAudio) {
            AvData avData = new AvData();
            avData.setDeviceId(deviceId);
            avData.setCh_no(channel);
            avData.setData_type(isAudio ? DataType.AUDIO_DATA : DataType.VIDEO_DATA);
            avData.setData_code(DataCode.PCM);
            avData.setData(data);
            avData.setSize(data.length);
            avData.setTime_stamp(time);
            avData.setKey_frame(1);
            return avData;
        }

        void deliver(AvData avData, boolean isAudio) {
            if (isAudio) {
                RecordCallback sink = audio;
                if (sink != null) {
                    sink.onRead(avData.getData(), avData.getSize());
                }
                decoder.onAudioDataReceive(deviceId, MsgType.AUDIO, avData);
            } else {
                decoder.onDistributeAvData(deviceId, avData);
            }
        }

        void close() {
            if (camera != null) {
                camera.interrupt();
            }
            decoder.release();
        }
    }
}
