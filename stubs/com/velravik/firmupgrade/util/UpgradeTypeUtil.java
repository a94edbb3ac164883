package com.velravik.firmupgrade.util;

/** Stand-in for the Velravik firmware library's UpgradeTypeUtil: the stand-in cameras are all IoT cameras (type 1). */
public class UpgradeTypeUtil {

    public static int getUpgradeType(String deviceId) {
        return 1;
    }
}
