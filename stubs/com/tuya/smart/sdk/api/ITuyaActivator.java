package com.tuya.smart.sdk.api;

/** Stand-in for the Tuya SDK's running pairing of a device. */
public interface ITuyaActivator {
    void start();

    void stop();
}
