package com.zendevo.ati.whatiesdk.event;

/**
 * The device confirmed that a timer was set.
 */
public class MqttSetTimerSuccessEvent {
    private String devId;

    public MqttSetTimerSuccessEvent(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
