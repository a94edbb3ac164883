package com.zendevo.ati.whatiesdk.callback;

import com.alibaba.fastjson.JSONObject;
import com.zendevo.ati.whatiesdk.bean.BaseModelResponse;
import com.alibaba.fastjson.TypeReference;

/**
 * The power summary of a device, as the cloud sends it.
 */
public abstract class PowerInfoVOCallback extends JsonCallback<BaseModelResponse<JSONObject>> {

    public PowerInfoVOCallback() {
        super(new TypeReference<BaseModelResponse<JSONObject>>() {
        }.getType());
    }
}
