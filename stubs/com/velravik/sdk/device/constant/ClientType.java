package com.velravik.sdk.device.constant;

/** Stand-in for the Velravik SDK's ClientType. */
public enum ClientType {
    PHONE_ANDROID;
}
