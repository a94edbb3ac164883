package com.velravik.sdk.device.bean;

/** Stand-in for the Velravik SDK's CmdDeviceInfo: the address of a device command (device id, and whether it goes over the media link). */
public class CmdDeviceInfo {
    private final String deviceId;
    private final boolean media;

    public CmdDeviceInfo(String deviceId, boolean media) {
        this.deviceId = deviceId;
        this.media = media;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isMedia() {
        return media;
    }
}
