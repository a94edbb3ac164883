package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.UserShareInfoBean;

/** Stand-in for the Tuya SDK's answer with the user's devices and which are shared with one account. */
public interface IGetUserShareInfoCallback {
    void onSuccess(UserShareInfoBean bean);

    void onError(String code, String error);
}
