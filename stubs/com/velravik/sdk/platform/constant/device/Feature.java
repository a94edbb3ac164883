package com.velravik.sdk.platform.constant.device;

/** Stand-in for the Velravik SDK's Feature. */
public enum Feature {
    EAPIL_720_FISH_EYE, FISH_EYE_EXTERNAL;
}
