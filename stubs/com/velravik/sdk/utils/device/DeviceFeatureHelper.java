package com.velravik.sdk.utils.device;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;

/** Stand-in for the Velravik SDK's DeviceFeatureHelper. */
public class DeviceFeatureHelper {

    public static boolean isSuspend(Device device) {
        return device != null && device.getOnlineType() == OnlineType.SUSPEND;
    }
}
