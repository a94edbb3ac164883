package com.zendevo.ati.whatiesdk.callback;

import com.alibaba.fastjson.JSONObject;
import com.zendevo.ati.whatiesdk.bean.BaseModelResponse;
import com.alibaba.fastjson.TypeReference;

/**
 * The latest firmware version of a device, as the cloud sends it.
 */
public abstract class VersionCallback extends JsonCallback<BaseModelResponse<JSONObject>> {

    public VersionCallback() {
        super(new TypeReference<BaseModelResponse<JSONObject>>() {
        }.getType());
    }
}
