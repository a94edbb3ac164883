/*
 * Reads a cloud answer as a BaseModelResponse whose value stays a fastjson JSONObject, so callers
 * pick the scene's fields out by key.
 */
package com.zendevo.ati.whatiesdk.callback;

import com.alibaba.fastjson.JSONObject;
import com.zendevo.ati.whatiesdk.bean.BaseModelResponse;
import com.alibaba.fastjson.TypeReference;

/**
 * The scene, as the cloud sends it.
 */
public abstract class SceneCallback extends JsonCallback<BaseModelResponse<JSONObject>> {

    public SceneCallback() {
        super(new TypeReference<BaseModelResponse<JSONObject>>() {
        }.getType());
    }
}
