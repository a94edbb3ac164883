package com.zendevo.ati.whatiesdk.event;

/**
 * A shared device at index changed its status (Online, Offline).
 */
public class MqttReceiveSharedStatusEvent {
    private int index;
    private String status;
    private String devId;

    public MqttReceiveSharedStatusEvent(int index, String status) {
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
