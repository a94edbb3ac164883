package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK's answer to a timer change. */
public interface IResultStatusCallback {
    void onSuccess();

    void onError(String code, String error);
}
