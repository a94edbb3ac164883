package com.zendevo.ati.whatiesdk.event;

/**
 * The device confirmed that a timer was cancelled.
 */
public class MqttCancelTimerSuccessEvent {
    private String devId;

    public MqttCancelTimerSuccessEvent(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
