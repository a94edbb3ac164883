package com.zendevo.ati.whatiesdk.callback;

import com.alibaba.fastjson.JSONObject;
import com.zendevo.ati.whatiesdk.bean.BaseListResponse;
import com.alibaba.fastjson.TypeReference;

/**
 * A list of the power readings of a device over time, as the cloud sends them.
 */
public abstract class PowerInfoHistoryVOListCallback extends JsonCallback<BaseListResponse<JSONObject>> {

    public PowerInfoHistoryVOListCallback() {
        super(new TypeReference<BaseListResponse<JSONObject>>() {
        }.getType());
    }
}
