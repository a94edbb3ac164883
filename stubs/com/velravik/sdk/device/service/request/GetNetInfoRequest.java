package com.velravik.sdk.device.service.request;

/** Stand-in for the Velravik SDK's GetNetInfoRequest. */
public class GetNetInfoRequest {
    private int ch_no;

    public int getCh_no() {
        return ch_no;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }
}
