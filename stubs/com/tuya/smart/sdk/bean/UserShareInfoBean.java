package com.tuya.smart.sdk.bean;

import java.util.List;

/** Stand-in for the Tuya SDK's user's devices and which are shared with one account. */
public class UserShareInfoBean {
    private List<DevShareBean> devices;

    public UserShareInfoBean(List<DevShareBean> devices) {
        this.devices = devices;
    }

    public List<DevShareBean> getDevices() {
        return devices;
    }
}
