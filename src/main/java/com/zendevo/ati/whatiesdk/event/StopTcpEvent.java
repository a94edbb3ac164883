package com.zendevo.ati.whatiesdk.event;

/**
 * Asks the TCP service to close the local link to a device.
 */
public class StopTcpEvent {
    private String devId;

    public StopTcpEvent(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }
}
