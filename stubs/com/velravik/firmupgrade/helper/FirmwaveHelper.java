package com.velravik.firmupgrade.helper;

import android.content.Context;

import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.sdk.device.StandInCamera;
import com.velravik.sdk.platform.StandInPlatform;

/** Stand-in for the Velravik firmware library's FirmwaveHelper: a camera's firmware info from the stand-in platform. */
public class FirmwaveHelper {

    public static DevFirmwaveInfo getDevFirmwaveInfoByType(Context context, String account, String deviceId, int type) {
        StandInCamera camera = StandInPlatform.get().visibleCamera(deviceId);
        return new DevFirmwaveInfo(deviceId, camera.firmware, StandInCamera.LATEST_FIRMWARE, "Firmware " + StandInCamera.LATEST_FIRMWARE);
    }
}
