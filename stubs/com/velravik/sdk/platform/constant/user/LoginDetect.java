package com.velravik.sdk.platform.constant.user;

/** Stand-in for the Velravik SDK's LoginDetect. */
public enum LoginDetect {
    CLOSE, OPEN;
}
