/*
 * Mutable holder that pairs a camera's id and platform Device with its cloud service info from the
 * platform and the CloudDetailState derived from it. DeviceCloudCache stores these objects, and
 * OnCallbackListener hands them to the app.
 */
package beldanix.shsm.vendor;

import com.velravik.sdk.platform.entity.cloud.UserCloudInfo;
import com.velravik.sdk.platform.entity.device.Device;

/**
 * A camera with its cloud recording service: the platform's info and the state the app derives from it.
 */
public class DeviceCloudInfo {
    /**
     * DeviceCloudCache files each info under this id, so set it before updateCache; changing it
     * later leaves the entry under the old key.
     */
    private String deviceId;
    private Device device;
    private boolean used;
    /**
     * Null until set.
     */
    private CloudDetailState cloudState;
    private UserCloudInfo cloudInfo;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public CloudDetailState getCloudState() {
        return cloudState;
    }

    public void setCloudState(CloudDetailState cloudState) {
        this.cloudState = cloudState;
    }

    public UserCloudInfo getCloudInfo() {
        return cloudInfo;
    }

    public void setCloudInfo(UserCloudInfo cloudInfo) {
        this.cloudInfo = cloudInfo;
    }
}
