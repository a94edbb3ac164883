package com.zendevo.ati.whatiesdk.event;

/**
 * An owned device at index changed its status (Online, Offline).
 */
public class MqttReceiveStatusEvent {
    private int index;
    private String status;
    private String devId;

    public MqttReceiveStatusEvent(int index, String status) {
        this.index = index;
        this.status = status;
    }

    public int getIndex() {
        return index;
    }

    public String getStatus() {
        return status;
    }

    public String getDevId() {
        return devId;
    }
}
