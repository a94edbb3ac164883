package com.velravik.video.sdk.device.constant;

/**
 * Stand-in for the video library's Wi-Fi security kinds, read from a scan result's capabilities string, with the
 * number the air-link sends.
 */
public enum WifiEnctype {
    NONE(0),
    WEP(1),
    WPA_PSK(2),
    WPA2_PSK(3);

    private final int num;

    WifiEnctype(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public static WifiEnctype getEnctype(String capabilities) {
        if (capabilities == null) {
            return NONE;
        }
        String c = capabilities.toUpperCase();
        if (c.contains("WPA2")) {
            return WPA2_PSK;
        } else if (c.contains("WPA")) {
            return WPA_PSK;
        } else if (c.contains("WEP")) {
            return WEP;
        }
        return NONE;
    }
}
