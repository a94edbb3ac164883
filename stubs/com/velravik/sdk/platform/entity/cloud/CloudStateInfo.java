package com.velravik.sdk.platform.entity.cloud;

import com.velravik.sdk.platform.constant.cloud.CloudState;

/** Stand-in for the Velravik SDK's CloudStateInfo: the cloud state of one device channel. */
public class CloudStateInfo {
    private String deviceId;
    private int channel;
    private CloudState cloudState;

    public CloudStateInfo(String deviceId, int channel, CloudState cloudState) {
        this.deviceId = deviceId;
        this.channel = channel;
        this.cloudState = cloudState;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public CloudState getCloudState() {
        return cloudState;
    }
}
