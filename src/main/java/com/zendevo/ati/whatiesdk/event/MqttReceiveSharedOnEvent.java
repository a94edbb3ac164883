package com.zendevo.ati.whatiesdk.event;

/**
 * A shared device at index reported that it is on.
 */
public class MqttReceiveSharedOnEvent {
    private int index;
    private String devId;

    public MqttReceiveSharedOnEvent(int index, String devId) {
        this.index = index;
        this.devId = devId;
    }

    public int getIndex() {
        return index;
    }

    public String getDevId() {
        return devId;
    }
}
