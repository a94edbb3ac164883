package com.tuya.smart.sdk.bean;

import java.util.List;

/** Stand-in for the Tuya SDK's changed device list. */
public class TuyaListBean {
    private List<DeviceBean> deviceBeen;

    public TuyaListBean(List<DeviceBean> deviceBeen) {
        this.deviceBeen = deviceBeen;
    }

    public List<DeviceBean> getDeviceBeen() {
        return deviceBeen;
    }
}
