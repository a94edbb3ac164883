package beldanix.shsm.bll;

/**
 * The randomly mode: random on/off timers for a device while away.
 */
public interface RandomlyModeLogic {
    void createRandomTimers(String deviceId);

    void removeRandomTimers(String deviceId);

    boolean isEnabled(String deviceId);

    void switchMode(String deviceId, boolean enabled);
}
