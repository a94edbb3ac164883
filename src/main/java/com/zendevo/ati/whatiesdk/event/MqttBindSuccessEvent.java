package com.zendevo.ati.whatiesdk.event;

/**
 * A device that was paired has reached the cloud and is bound to the account.
 */
public class MqttBindSuccessEvent {
    private String devId;
    private String name;

    public MqttBindSuccessEvent(String devId, String name) {
        this.devId = devId;
        this.name = name;
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }
}
