package com.velravik.firmupgrade.entity;

/** Stand-in for the Velravik firmware library's DevFirmwaveInfo: a camera's firmware against the newest one. */
public class DevFirmwaveInfo {
    public final String deviceId;
    public final boolean needUpgrade;
    private final FirmwaveInfo currentFirmwaveInfo;
    private final FirmwaveInfo newestFirmwaveInfo;

    public DevFirmwaveInfo(String deviceId, String currentVersion, String newestVersion, String changeLog) {
        this.deviceId = deviceId;
        this.currentFirmwaveInfo = new FirmwaveInfo(currentVersion, "");
        this.newestFirmwaveInfo = new FirmwaveInfo(newestVersion, changeLog);
        this.needUpgrade = !currentVersion.equals(newestVersion);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public FirmwaveInfo getCurrentFirmwaveInfo() {
        return currentFirmwaveInfo;
    }

    public FirmwaveInfo getNewestFirmwaveInfo() {
        return newestFirmwaveInfo;
    }

    public static class FirmwaveInfo {
        private final String romVersion;
        private final String romChangeLog;

        FirmwaveInfo(String romVersion, String romChangeLog) {
            this.romVersion = romVersion;
            this.romChangeLog = romChangeLog;
        }

        public String getRomVersion() {
            return romVersion;
        }

        public String getRomChangeLog() {
            return romChangeLog;
        }
    }
}
