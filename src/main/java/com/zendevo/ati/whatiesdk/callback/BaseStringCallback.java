package com.zendevo.ati.whatiesdk.callback;

import com.zendevo.ati.whatiesdk.bean.BaseModelResponse;
import com.alibaba.fastjson.TypeReference;

/**
 * The answer of a request that gives a text (the configure token).
 */
public abstract class BaseStringCallback extends JsonCallback<BaseModelResponse<String>> {

    public BaseStringCallback() {
        super(new TypeReference<BaseModelResponse<String>>() {
        }.getType());
    }
}
