package com.velravik.sdk.platform.share;

import java.util.List;

/** Stand-in for the Velravik SDK's UserDeviceShareResult: the outcome of each requested share. */
public class UserDeviceShareResult {
    private final List<UserDeviceShareResponseEntity> shareDevicesResult;

    public UserDeviceShareResult(List<UserDeviceShareResponseEntity> shareDevicesResult) {
        this.shareDevicesResult = shareDevicesResult;
    }

    public List<UserDeviceShareResponseEntity> getShareDevicesResult() {
        return shareDevicesResult;
    }

    public static class UserDeviceShareResponseEntity {
        public String device_id;
        public String user_name;
        public boolean isSuccessful;
        public String description;
    }
}
