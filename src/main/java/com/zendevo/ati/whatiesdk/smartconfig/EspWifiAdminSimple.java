package com.zendevo.ati.whatiesdk.smartconfig;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi network the phone is on, as Esptouch pairing needs it.
 */
public class EspWifiAdminSimple {
    private final Context context;

    public EspWifiAdminSimple(Context context) {
        this.context = context;
    }

    public String getWifiConnectedSsid() {
        WifiInfo info = getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * The name as the access point spells it; here the same text as the given one.
     */
    public String getWifiConnectedSsidAscii(String ssid) {
        return ssid;
    }

    public String getWifiConnectedBssid() {
        WifiInfo info = getConnectionInfo();
        return info == null ? null : info.getBSSID();
    }

    private WifiInfo getConnectionInfo() {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return manager == null ? null : manager.getConnectionInfo();
    }
}
