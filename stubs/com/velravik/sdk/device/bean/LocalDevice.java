package com.velravik.sdk.device.bean;

/** Stand-in for the Velravik SDK's LocalDevice: a camera found on the local network. */
public class LocalDevice {
    private String device_id;
    private String ip;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
