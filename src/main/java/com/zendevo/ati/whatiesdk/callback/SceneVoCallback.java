package com.zendevo.ati.whatiesdk.callback;

import com.alibaba.fastjson.JSONObject;
import com.zendevo.ati.whatiesdk.bean.BaseListResponse;
import com.alibaba.fastjson.TypeReference;

/**
 * A list of the scenes of a home, as the cloud sends them.
 */
public abstract class SceneVoCallback extends JsonCallback<BaseListResponse<JSONObject>> {

    public SceneVoCallback() {
        super(new TypeReference<BaseListResponse<JSONObject>>() {
        }.getType());
    }
}
