package com.zendevo.ati.whatiesdk.event;

import java.util.HashMap;

/**
 * The device confirmed that a count-down was cancelled; for a power strip, with its data points.
 */
public class MqttCancelCdSuccessEvent {
    private String devId;
    private HashMap<String, Object> dps;

    public MqttCancelCdSuccessEvent(String devId) {
        this.devId = devId;
    }

    public MqttCancelCdSuccessEvent(String devId, HashMap<String, Object> dps) {
        this.devId = devId;
        this.dps = dps;
    }

    public String getDevId() {
        return devId;
    }

    public HashMap<String, Object> getDps() {
        return dps;
    }
}
