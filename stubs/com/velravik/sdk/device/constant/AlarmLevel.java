package com.velravik.sdk.device.constant;

/** Stand-in for the Velravik SDK's AlarmLevel. */
public enum AlarmLevel {
    Close, Low, Medium, High;
}
