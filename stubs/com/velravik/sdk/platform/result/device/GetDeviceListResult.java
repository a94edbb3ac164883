package com.velravik.sdk.platform.result.device;

import com.velravik.sdk.platform.entity.device.Device;
import java.util.List;

/** Stand-in for the Velravik SDK's GetDeviceListResult: the user's device list. */
public class GetDeviceListResult {
    private List<Device> deviceList;

    public GetDeviceListResult(List<Device> deviceList) {
        this.deviceList = deviceList;
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }
}
