package beldanix.shsm.api;

/**
 * Firmware version check and upgrade of one Velravik camera.
 */
public interface VelravikOTA {

    void loadFirmwaveVersion(String deviceId, VelravikOTAImpl.OtaView view);

    void upgradeFirmware(String deviceId);

    void startUpdateCheck(String deviceId, VelravikOTAImpl.OtaView callback);

    void cancelUpdateCheck();
}
