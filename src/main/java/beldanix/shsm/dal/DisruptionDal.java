package beldanix.shsm.dal;

/**
 * Per-device settings of the disruption mode (a lamp flashing for a number of minutes) and of
 * the randomly mode.
 */
public interface DisruptionDal {
    boolean isDisruptionModeEnabled(String deviceId);

    void setMode(String deviceId, boolean enabled);

    int getDuration(String deviceId);

    void setDuration(String deviceId, int minutes);

    boolean isRandomlyModeEnabled(String deviceId);

    void setRandomlyMode(String deviceId, boolean enabled);
}
