package com.tuya.smart.android.user.api;

import com.tuya.smart.sdk.bean.AddShareInfoBean;

/** Stand-in for the Tuya SDK's answer to sharing devices with an account. */
public interface IAddShareWithInfoCallback {
    void onSuccess(AddShareInfoBean bean);

    void onError(String code, String error);
}
