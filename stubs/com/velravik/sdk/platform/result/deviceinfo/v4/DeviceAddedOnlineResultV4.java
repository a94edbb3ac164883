package com.velravik.sdk.platform.result.deviceinfo.v4;

import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import java.util.List;

/** Stand-in for the Velravik SDK's DeviceAddedOnlineResultV4: whether devices are added and online. */
public class DeviceAddedOnlineResultV4 {
    private List<DeviceAddedOnlineInfoV4> deviceAddedOnlineInfoList;

    public DeviceAddedOnlineResultV4(List<DeviceAddedOnlineInfoV4> deviceAddedOnlineInfoList) {
        this.deviceAddedOnlineInfoList = deviceAddedOnlineInfoList;
    }

    public List<DeviceAddedOnlineInfoV4> getDeviceAddedOnlineInfoList() {
        return deviceAddedOnlineInfoList;
    }
}
