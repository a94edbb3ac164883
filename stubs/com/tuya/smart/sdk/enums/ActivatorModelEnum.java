package com.tuya.smart.sdk.enums;

/** Stand-in for the Tuya SDK's pairing modes: EZ (the device listens for the Wi-Fi data) and AP (the phone joins the device's network). */
public enum ActivatorModelEnum {
    TY_EZ, TY_AP
}
