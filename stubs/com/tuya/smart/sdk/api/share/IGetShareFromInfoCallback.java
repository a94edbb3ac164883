package com.tuya.smart.sdk.api.share;

import com.tuya.smart.sdk.bean.SharerInfoBean;

/** Stand-in for the Tuya SDK's answer with the owner of a received device. */
public interface IGetShareFromInfoCallback {
    void onSuccess(SharerInfoBean bean);

    void onError(String code, String error);
}
