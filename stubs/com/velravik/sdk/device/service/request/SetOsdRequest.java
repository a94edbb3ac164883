package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.OsdInfo;

/** Stand-in for the Velravik SDK's SetOsdRequest. */
public class SetOsdRequest {
    private int ch_no;
    private OsdInfo osd;

    public int getCh_no() {
        return ch_no;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public OsdInfo getOsd() {
        return osd;
    }

    public void setOsd(OsdInfo osd) {
        this.osd = osd;
    }
}
