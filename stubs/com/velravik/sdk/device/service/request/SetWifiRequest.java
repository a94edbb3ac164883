package com.velravik.sdk.device.service.request;

/** Stand-in for the Velravik SDK's SetWifiRequest. */
public class SetWifiRequest {
    private int ch_no;
    private String essid;
    private String auth_key;

    public int getCh_no() {
        return ch_no;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public String getEssid() {
        return essid;
    }

    public void setEssid(String essid) {
        this.essid = essid;
    }

    public String getAuth_key() {
        return auth_key;
    }

    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
    }
}
