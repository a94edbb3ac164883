package com.velravik.sdk.platform.result.romupdate;

import java.util.Map;

/** Stand-in for the Velravik SDK's CheckDeviceRomVersionResult: the firmware of devices. */
public class CheckDeviceRomVersionResult {
    private Map<String, String> romVersions;

    public CheckDeviceRomVersionResult(Map<String, String> romVersions) {
        this.romVersions = romVersions;
    }
}
