/*
 * Reads a cloud answer as a BaseModelResponse holding one Home, with the generic type kept through
 * a TypeReference for JsonCallback.
 */
package com.zendevo.ati.whatiesdk.callback;

import com.zendevo.ati.whatiesdk.bean.BaseModelResponse;
import com.zendevo.ati.whatiesdk.bean.Home;
import com.alibaba.fastjson.TypeReference;

/**
 * A home.
 */
public abstract class HomeCallback extends JsonCallback<BaseModelResponse<Home>> {

    public HomeCallback() {
        super(new TypeReference<BaseModelResponse<Home>>() {
        }.getType());
    }
}
