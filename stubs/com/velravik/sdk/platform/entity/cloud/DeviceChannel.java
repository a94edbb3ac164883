package com.velravik.sdk.platform.entity.cloud;

/** Stand-in for the Velravik SDK's DeviceChannel: a channel of a device. */
public class DeviceChannel {
    private String deviceId;
    private int channel;

    public DeviceChannel(String deviceId, int channel) {
        this.deviceId = deviceId;
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }
}
