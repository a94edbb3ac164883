package com.zendevo.ati.whatiesdk.event;

import com.zendevo.ati.whatiesdk.bean.DeviceTcp;

/**
 * Asks the TCP service to send a command to a device over its local link.
 */
public class TcpSendInstEvent {
    private DeviceTcp deviceTcp;

    public TcpSendInstEvent(DeviceTcp deviceTcp) {
        this.deviceTcp = deviceTcp;
    }

    public DeviceTcp getDeviceTcp() {
        return deviceTcp;
    }
}
