package com.tuya.smart.android.user.api;

/** Stand-in for the Tuya SDK's answer to an e-mail validation code request. */
public interface IValidateCallback {
    void onSuccess();

    void onError(String code, String error);
}
