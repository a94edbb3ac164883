package com.zendevo.ati.whatiesdk.bean;

import java.util.HashMap;

/**
 * The data of a command sent to a device over MQTT: the device id and the data points to set.
 */
public class BaseMQTTSendData {
    private String devId;
    private HashMap<String, Object> dps;

    public BaseMQTTSendData() {
    }

    public BaseMQTTSendData(String devId) {
        this.devId = devId;
    }

    public BaseMQTTSendData(String devId, HashMap<String, Object> dps) {
        this.devId = devId;
        this.dps = dps;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public HashMap<String, Object> getDps() {
        return dps;
    }

    public void setDps(HashMap<String, Object> dps) {
        this.dps = dps;
    }
}
