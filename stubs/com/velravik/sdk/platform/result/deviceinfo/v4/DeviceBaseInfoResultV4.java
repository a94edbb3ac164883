package com.velravik.sdk.platform.result.deviceinfo.v4;

import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import java.util.List;

/** Stand-in for the Velravik SDK's DeviceBaseInfoResultV4: the base info of devices. */
public class DeviceBaseInfoResultV4 {
    private List<DeviceBaseInfo> deviceBaseInfoList;

    public DeviceBaseInfoResultV4(List<DeviceBaseInfo> deviceBaseInfoList) {
        this.deviceBaseInfoList = deviceBaseInfoList;
    }

    public List<DeviceBaseInfo> getDeviceBaseInfoList() {
        return deviceBaseInfoList;
    }
}
