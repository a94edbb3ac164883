package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/** Stand-in for the Velravik SDK's GetWifiApResponse. */
public class GetWifiApResponse extends BaseCmdResponse {
    private String essid;

    public String getEssid() {
        return essid;
    }

    public void setEssid(String essid) {
        this.essid = essid;
    }
}
