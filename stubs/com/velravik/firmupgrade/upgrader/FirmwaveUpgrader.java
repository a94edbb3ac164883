package com.velravik.firmupgrade.upgrader;

import android.content.Context;

import com.velravik.sdk.device.StandInCamera;
import com.velravik.sdk.platform.StandInPlatform;

/** Stand-in for the Velravik firmware library's FirmwaveUpgrader: the camera installs the newest firmware. */
public class FirmwaveUpgrader {

    public static void upgrade(Context context, String account, String deviceId, int type) {
        StandInPlatform.get().ownCamera(deviceId).firmware = StandInCamera.LATEST_FIRMWARE;
    }
}
