package com.velravik.sdk.device.helper;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the Velravik SDK's StateMonitor: which streams of which device channel are being played. */
public class StateMonitor {
    private static final StateMonitor INSTANCE = new StateMonitor();
    private final Set<String> watched = new HashSet<>();

    public enum Type {
        LIVE_VIDEO, LIVE_AUDIO, LIVE_TALKBACK, CLOUD_RECORD, SD_RECORD
    }

    public static StateMonitor getInstance() {
        return INSTANCE;
    }

    private static String key(Type type, String id, int channel) {
        return type + "/" + id + "/" + channel;
    }

    public synchronized void watch(Type type, String id, int channel) {
        watched.add(key(type, id, channel));
    }

    public synchronized void unwatch(Type type, String id, int channel) {
        watched.remove(key(type, id, channel));
    }

    public synchronized boolean isPlayingLiveVideo(String deviceId, int channel) {
        return watched.contains(key(Type.LIVE_VIDEO, deviceId, channel));
    }

    public synchronized boolean isPlayingLiveAudio(String deviceId, int channel) {
        return watched.contains(key(Type.LIVE_AUDIO, deviceId, channel));
    }

    public synchronized boolean isPlayingLiveTalkback(String deviceId, int channel) {
        return watched.contains(key(Type.LIVE_TALKBACK, deviceId, channel));
    }
}
