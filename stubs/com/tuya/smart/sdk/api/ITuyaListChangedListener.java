package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.TuyaListBean;

/** Stand-in for the Tuya SDK's listener of the device list. */
public interface ITuyaListChangedListener {
    void onDeviceChanged(TuyaListBean bean);
}
