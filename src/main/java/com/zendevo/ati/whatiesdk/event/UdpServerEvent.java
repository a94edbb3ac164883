package com.zendevo.ati.whatiesdk.event;

/**
 * A device announced itself on the local network over UDP, with its id and address.
 */
public class UdpServerEvent {
    private String devId;
    private String ip;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
