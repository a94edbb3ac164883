package beldanix.shsm.dal;

/**
 * The video quality chosen for each camera, in percent.
 */
public interface QualitySettings {
    void saveQuality(String deviceId, int qualityPercent);

    int loadQuality(String deviceId);
}
