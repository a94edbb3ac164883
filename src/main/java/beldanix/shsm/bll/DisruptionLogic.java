package beldanix.shsm.bll;

/**
 * Runs the disruption mode: lamps flash for the duration set for them, then go back to how they were.
 */
public interface DisruptionLogic {
    void startDisruptionMode(String deviceId);

    void stopDisruptionMode(String deviceId);

    void stopDisruptionMode();

    boolean isDisruptionStarted();
}
