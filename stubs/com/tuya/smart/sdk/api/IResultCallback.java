package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK's answer to a request without result. */
public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
