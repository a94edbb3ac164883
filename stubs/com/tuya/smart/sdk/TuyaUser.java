package com.tuya.smart.sdk;

import com.tuya.smart.android.user.TuyaSmartUserManager;

/** Stand-in for the Tuya SDK's entry to the account and to the home's device list. */
public final class TuyaUser {
    private static final TuyaDeviceList DEVICES = new TuyaDeviceList();

    private TuyaUser() {
    }

    public static TuyaSmartUserManager getUserInstance() {
        return TuyaSmartUserManager.getInstance();
    }

    public static TuyaDeviceList getDeviceInstance() {
        return DEVICES;
    }
}
