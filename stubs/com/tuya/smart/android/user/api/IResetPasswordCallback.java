package com.tuya.smart.android.user.api;

/** Stand-in for the Tuya SDK's answer to a password reset. */
public interface IResetPasswordCallback {
    void onSuccess();

    void onError(String code, String error);
}
