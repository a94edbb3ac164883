package com.zendevo.ati.whatiesdk.callback;

import com.zendevo.ati.whatiesdk.bean.BaseResponse;
import com.alibaba.fastjson.TypeReference;

/**
 * The answer of a request that only succeeds or fails.
 */
public abstract class BaseCallback extends JsonCallback<BaseResponse> {

    public BaseCallback() {
        super(new TypeReference<BaseResponse>() {
        }.getType());
    }
}
