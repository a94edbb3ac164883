package com.zendevo.ati.whatiesdk.event;

/**
 * An owned device at index reported that it is off.
 */
public class MqttReceiveOffEvent {
    private int index;
    private String devId;

    public MqttReceiveOffEvent(int index, String devId) {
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
