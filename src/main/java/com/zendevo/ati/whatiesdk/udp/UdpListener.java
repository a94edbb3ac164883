/*
 * Callbacks for the UDP bind result, for shutdown, and for each received datagram's text.
 */
package com.zendevo.ati.whatiesdk.udp;

public interface UdpListener {
    void onBindSuccess();

    void onBindFailed();

    void onUnbind();

    void onMessage(String message);
}
