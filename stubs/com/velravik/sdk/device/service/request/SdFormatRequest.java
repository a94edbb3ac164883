package com.velravik.sdk.device.service.request;

/** Stand-in for the Velravik SDK's SdFormatRequest. */
public class SdFormatRequest {
    private int ch_no;

    public int getCh_no() {
        return ch_no;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
