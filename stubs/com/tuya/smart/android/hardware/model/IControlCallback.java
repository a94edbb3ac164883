package com.tuya.smart.android.hardware.model;

/** Stand-in for the Tuya SDK's answer to a device command or query. */
public interface IControlCallback {
    void onError(String code, String error);

    void onSuccess();
}
