package com.tuya.smart.android.device.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** Stand-in for the Tuya SDK's Wi-Fi helper: the SSID of the current Wi-Fi network, without quotes. */
public final class WiFiUtil {
    private WiFiUtil() {
    }

    public static String getCurrentSSID(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID();
        return ssid.replaceAll("^\"|\"$", "");
    }
}
