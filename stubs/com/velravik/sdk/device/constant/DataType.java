package com.velravik.sdk.device.constant;

/** Stand-in for the Velravik SDK's DataType. */
public enum DataType {
    VIDEO_DATA, AUDIO_DATA;
}
