package com.tuya.smart.sdk.api;

import com.tuya.smart.android.user.bean.PersonBean;

import java.util.List;

/** Stand-in for the Tuya SDK's answer with the accounts that the user shares devices with. */
public interface IQueryUserShareListCallback {
    void onSuccess(List<PersonBean> list);

    void onError(String code, String error);
}
