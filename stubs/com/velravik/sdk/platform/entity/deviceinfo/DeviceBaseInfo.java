package com.velravik.sdk.platform.entity.deviceinfo;

/** Stand-in for the Velravik SDK's DeviceBaseInfo: a device's name, model and photo. */
public class DeviceBaseInfo {
    private String deviceId;
    private String deviceName;
    private String productMode;
    private String photoPath;

    public DeviceBaseInfo(String deviceId, String deviceName, String productMode, String photoPath) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.productMode = productMode;
        this.photoPath = photoPath;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getProductMode() {
        return productMode;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
