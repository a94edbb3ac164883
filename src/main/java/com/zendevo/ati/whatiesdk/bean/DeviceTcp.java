package com.zendevo.ati.whatiesdk.bean;

import java.util.HashMap;

/**
 * A message to or from a device over the local TCP link: the device id and its data points.
 */
public class DeviceTcp {
    private String devId;
    private HashMap<String, Object> dps = new HashMap<>();

    public DeviceTcp() {
    }

    public DeviceTcp(String devId, HashMap<String, Object> dps) {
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
