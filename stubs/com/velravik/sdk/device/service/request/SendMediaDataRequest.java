package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.AvData;

/** Stand-in for the Velravik SDK's SendMediaDataRequest. */
public class SendMediaDataRequest {
    private int ch_no;
    private AvData data;

    public int getCh_no() {
        return ch_no;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public AvData getData() {
        return data;
    }

    public void setData(AvData data) {
        this.data = data;
    }
}
