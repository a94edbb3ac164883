/*
 * Reads a cloud answer as a BaseListResponse of DeviceVo, each holding a device with its function
 * values and whether the account owns it.
 */
package com.zendevo.ati.whatiesdk.callback;

import com.zendevo.ati.whatiesdk.bean.BaseListResponse;
import com.zendevo.ati.whatiesdk.bean.DeviceVo;
import com.alibaba.fastjson.TypeReference;

/**
 * A list of devices.
 */
public abstract class DevicesCallback extends JsonCallback<BaseListResponse<DeviceVo>> {

    public DevicesCallback() {
        super(new TypeReference<BaseListResponse<DeviceVo>>() {
        }.getType());
    }
}
