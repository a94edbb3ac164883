package com.zendevo.ati.whatiesdk.callback;

import com.alibaba.fastjson.JSONObject;
import com.zendevo.ati.whatiesdk.bean.BaseListResponse;
import com.alibaba.fastjson.TypeReference;

/**
 * A list of the devices of a scene, as the cloud sends them.
 */
public abstract class SceneDevicesVoCallback extends JsonCallback<BaseListResponse<JSONObject>> {

    public SceneDevicesVoCallback() {
        super(new TypeReference<BaseListResponse<JSONObject>>() {
        }.getType());
    }
}
