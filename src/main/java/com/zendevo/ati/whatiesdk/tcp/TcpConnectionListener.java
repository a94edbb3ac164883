/*
 * Callbacks a TcpConnection uses to report connect success, failure, heartbeat loss and device
 * reports.
 */
package com.zendevo.ati.whatiesdk.tcp;

import com.zendevo.ati.whatiesdk.bean.DeviceTcp;

public interface TcpConnectionListener {
    void onTcpConnected(TcpConnection connection);//连接成功
    void onTcpConnectFailed(TcpConnection connection);//连接失败
    void onTcpConnectLost(TcpConnection connection);//收不到心跳包
    void onDeviceTcp(DeviceTcp value);//收到设备TCP信息

}
