package com.zendevo.ati.whatiesdk.bean;

import java.util.HashMap;

/**
 * A timer that the cloud keeps for a device, with the fields as addTimer and editTimer sent them:
 * its type (the tag), the timer and repeat texts, its name, the data points to set, and whether it
 * is active.
 */
public class ClockVo {
    private int id;
    private int deviceId;
    private String timerType;
    private String timer;
    private String repeat;
    private String name;
    private boolean status;
    private HashMap<String, Object> dps = new HashMap<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getTimerType() {
        return timerType;
    }

    public void setTimerType(String timerType) {
        this.timerType = timerType;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public HashMap<String, Object> getDps() {
        return dps;
    }

    public void setDps(HashMap<String, Object> dps) {
        this.dps = dps;
    }
}
