package com.zendevo.ati.whatiesdk.event;

import java.util.HashMap;

/**
 * The device confirmed a count-down of duration minutes, to the power state or, for a power strip,
 * to its data points.
 */
public class MqttSetCdSuccessEvent {
    private String devId;
    private int duration;
    private boolean power;
    private HashMap<String, Object> dps;

    public MqttSetCdSuccessEvent(String devId, int duration, boolean power) {
        this.devId = devId;
        this.duration = duration;
        this.power = power;
    }

    public MqttSetCdSuccessEvent(String devId, int duration, HashMap<String, Object> dps) {
        this.devId = devId;
        this.duration = duration;
        this.dps = dps;
    }

    public String getDevId() {
        return devId;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isPower() {
        return power;
    }

    public HashMap<String, Object> getDps() {
        return dps;
    }
}
