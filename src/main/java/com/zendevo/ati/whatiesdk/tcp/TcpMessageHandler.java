/*
 * Implemented by TcpConnection to receive device reports and heartbeat restarts.
 */
package com.zendevo.ati.whatiesdk.tcp;

import com.zendevo.ati.whatiesdk.bean.DeviceTcp;

public interface TcpMessageHandler {
    void onDeviceTcp(DeviceTcp value);
    void startTimeout();
}
