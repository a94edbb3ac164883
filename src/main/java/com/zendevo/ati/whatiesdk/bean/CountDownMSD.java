/*
 * Extends the MQTT command data (device id and data points) with a count-down's duration, mode,
 * user id and enabled flag. The full constructor hands devId and dps to BaseMQTTSendData and then
 * sets the other four fields.
 */
package com.zendevo.ati.whatiesdk.bean;

import java.util.HashMap;

/**
 * A count-down over MQTT: after duration minutes the device takes the data points; enabled false
 * cancels it.
 */
public class CountDownMSD extends BaseMQTTSendData {
    private int duration;
    private int mode;
    private int userId;
    private boolean enabled;

    /**
     * Leaves devId and dps null, and the four count-down fields at 0 and false, until the setters
     * fill them.
     */
    public CountDownMSD() {
    }

    public CountDownMSD(String devId, HashMap<String, Object> dps, int duration, int mode, int userId, boolean enabled) {
        super(devId, dps);
        this.duration = duration;
        this.mode = mode;
        this.userId = userId;
        this.enabled = enabled;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
