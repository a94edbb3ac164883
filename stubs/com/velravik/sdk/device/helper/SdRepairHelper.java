package com.velravik.sdk.device.helper;

import com.velravik.sdk.device.bean.CmdDeviceInfo;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Velravik SDK's SdRepairHelper: keeps the SD playback position of each device channel being played. */
public class SdRepairHelper {
    private static final SdRepairHelper INSTANCE = new SdRepairHelper();
    private final Map<String, Long> playing = new HashMap<>();

    public static SdRepairHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void start(String deviceId, int channel, long startTime, long offset, CmdDeviceInfo cmdDeviceInfo) {
        playing.put(deviceId + "/" + channel, startTime + offset);
    }

    public synchronized void stop(String deviceId, int channel) {
        playing.remove(deviceId + "/" + channel);
    }
}
