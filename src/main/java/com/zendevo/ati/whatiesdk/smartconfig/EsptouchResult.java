/*
 * Immutable answer of one device to Esptouch pairing, built by EsptouchTask. A success carries the
 * device's bssid and address. The single failure result, given when no device answered, has null
 * for both and records whether the task was interrupted.
 */
package com.zendevo.ati.whatiesdk.smartconfig;

import java.net.InetAddress;

class EsptouchResult implements IEsptouchResult {
    private final boolean suc;
    private final String bssid;
    private final InetAddress inetAddress;
    private final boolean cancelled;

    EsptouchResult(boolean suc, String bssid, InetAddress inetAddress, boolean cancelled) {
        this.suc = suc;
        this.bssid = bssid;
        this.inetAddress = inetAddress;
        this.cancelled = cancelled;
    }

    @Override
    public boolean isSuc() {
        return suc;
    }

    @Override
    public String getBssid() {
        return bssid;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public InetAddress getInetAddress() {
        return inetAddress;
    }
}
