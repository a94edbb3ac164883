package com.zendevo.ati.whatiesdk.callback;

import com.alibaba.fastjson.JSONObject;
import com.zendevo.ati.whatiesdk.bean.BaseListResponse;
import com.alibaba.fastjson.TypeReference;

/**
 * A list of the feedbacks, as the cloud sends them.
 */
public abstract class FeedbacksCallback extends JsonCallback<BaseListResponse<JSONObject>> {

    public FeedbacksCallback() {
        super(new TypeReference<BaseListResponse<JSONObject>>() {
        }.getType());
    }
}
