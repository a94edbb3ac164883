package com.velravik.sdk.device.constant;

/** Stand-in for the Velravik SDK's PowerFrequency. */
public enum PowerFrequency {
    _50HZ, _60HZ;
}
