package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/** Stand-in for the Velravik SDK's GetWifiApResponse. */
public class GetWifiApResponse extends BaseCmdResponse {
    /** A network the camera sees, with its signal quality in percent. */
    public static class Ap {
        private final String essid;
        private final int quality;

        public Ap(String essid, int quality) {
            this.essid = essid;
            this.quality = quality;
        }

        public String getEssid() {
            return essid;
        }

        public int getQuality() {
            return quality;
        }
    }

    private String essid;
    private Ap[] wifi_list = new Ap[0];

    public Ap[] getWifi_list() {
        return wifi_list;
    }

    public void setWifi_list(Ap[] wifi_list) {
        this.wifi_list = wifi_list;
    }

    public String getEssid() {
        return essid;
    }

    public void setEssid(String essid) {
        this.essid = essid;
    }
}
