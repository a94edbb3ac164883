package com.zendevo.ati.whatiesdk.callback;

import com.alibaba.fastjson.JSONObject;
import com.zendevo.ati.whatiesdk.bean.BaseModelResponse;
import com.alibaba.fastjson.TypeReference;

/**
 * The current power reading of a device, as the cloud sends it.
 */
public abstract class PowerInfoCallback extends JsonCallback<BaseModelResponse<JSONObject>> {

    public PowerInfoCallback() {
        super(new TypeReference<BaseModelResponse<JSONObject>>() {
        }.getType());
    }
}
