package beldanix.shsm.dal;

/**
 * The last on and off times ("H:mm") chosen for each timer.
 */
public interface TimersDal {
    String loadLatestDeviceOnTime(String timerId);

    String loadLatestDeviceOffTime(String timerId);

    void saveLatestDeviceOnTime(String timerId, String time);

    void saveLatestDeviceOffTime(String timerId, String time);
}
