package com.tuya.smart.android.user.api;

/** Stand-in for the Tuya SDK's answer to a logout. */
public interface ILogoutCallback {
    void onSuccess();

    void onError(String code, String error);
}
