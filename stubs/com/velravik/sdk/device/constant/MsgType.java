package com.velravik.sdk.device.constant;

/** Stand-in for the Velravik SDK's MsgType. */
public enum MsgType {
    VIDEO, AUDIO;
}
