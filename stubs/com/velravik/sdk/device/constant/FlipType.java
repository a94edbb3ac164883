package com.velravik.sdk.device.constant;

/** Stand-in for the Velravik SDK's FlipType. */
public enum FlipType {
    UPRIGHT, HORIZONTAL, VERTICAL, TURN180;
}
