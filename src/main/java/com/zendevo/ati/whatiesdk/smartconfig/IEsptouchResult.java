package com.zendevo.ati.whatiesdk.smartconfig;

import java.net.InetAddress;

/**
 * What one device answered to Esptouch pairing.
 */
public interface IEsptouchResult {
    boolean isSuc();

    String getBssid();

    boolean isCancelled();

    InetAddress getInetAddress();
}
