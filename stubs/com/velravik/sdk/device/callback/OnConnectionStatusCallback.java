package com.velravik.sdk.device.callback;

/** Stand-in for the Velravik SDK's OnConnectionStatusCallback: a device connection changed. */
public interface OnConnectionStatusCallback {
    int onChanged(String deviceId, int connStatus);
}
