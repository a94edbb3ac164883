package com.velravik.sdk.platform.result.device;

/** Stand-in for the Velravik SDK's ShareDeviceResult: the answer to a share or unshare. */
public class ShareDeviceResult {
    private String deviceId;

    public ShareDeviceResult(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
