package beldanix.shsm.data;

import beldanix.shsm.util.TimerUtils;

import java.io.Serializable;

/**
 * A device timer of either smart account: at time ("H:mm") on the weekdays ("1111111" from
 * Sunday), it switches the device on or off. dp holds the data points it sets (power strips).
 */
public class Timer implements Serializable {
    private String timerId;
    private String tag;
    private String time;
    private String weekdays;
    private String dp;
    private boolean on;
    private boolean deviceOn;
    private Device device;

    /**
     * The app's form of a Tuya timer of this device; status 1 means the timer is enabled.
     */
    public static Timer fromTuyaTimer(com.tuya.smart.sdk.bean.Timer tuyaTimer, Device device) {
        Timer timer = new Timer();
        timer.setTimerId(tuyaTimer.getTimerId());
        timer.setTime(tuyaTimer.getTime());
        timer.setWeekdays(tuyaTimer.getLoops());
        timer.setDp(tuyaTimer.getValue());
        timer.setOn(tuyaTimer.getStatus() == 1);
        timer.setDeviceOn(TimerUtils.getDeviceStateFromTimer(tuyaTimer));
        timer.setDevice(device);
        return timer;
    }

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getHour() {
        return Integer.parseInt(time.substring(0, time.indexOf(':')));
    }

    public int getMinute() {
        return Integer.parseInt(time.substring(time.indexOf(':') + 1));
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    /**
     * Whether the timer is enabled.
     */
    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    /**
     * Whether the timer switches its device on (else off).
     */
    public boolean isDeviceOn() {
        return deviceOn;
    }

    public void setDeviceOn(boolean deviceOn) {
        this.deviceOn = deviceOn;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public boolean isTuya() {
        return device != null && device.isTuyaDevice();
    }

    public boolean isAti() {
        return device != null && device.isAti();
    }
}
