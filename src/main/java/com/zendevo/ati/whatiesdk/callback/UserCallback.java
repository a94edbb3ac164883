package com.zendevo.ati.whatiesdk.callback;

import com.zendevo.ati.whatiesdk.bean.BaseModelResponse;
import com.zendevo.ati.whatiesdk.bean.User;
import com.alibaba.fastjson.TypeReference;

/**
 * The answer of an account request, with the account (and on login its session token).
 */
public abstract class UserCallback extends JsonCallback<BaseModelResponse<User>> {

    public UserCallback() {
        super(new TypeReference<BaseModelResponse<User>>() {
        }.getType());
    }
}
