package com.zendevo.ati.whatiesdk.callback;

import com.alibaba.fastjson.JSONObject;
import com.zendevo.ati.whatiesdk.bean.BaseListResponse;
import com.alibaba.fastjson.TypeReference;

/**
 * A list of the background pictures, as the cloud sends them.
 */
public abstract class PictureCallback extends JsonCallback<BaseListResponse<JSONObject>> {

    public PictureCallback() {
        super(new TypeReference<BaseListResponse<JSONObject>>() {
        }.getType());
    }
}
