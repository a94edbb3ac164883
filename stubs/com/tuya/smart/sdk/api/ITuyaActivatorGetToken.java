package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK's answer with an activator token. */
public interface ITuyaActivatorGetToken {
    void onSuccess(String token);

    void onFailure(String code, String error);
}
