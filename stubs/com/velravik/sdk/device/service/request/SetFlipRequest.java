package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.FlipType;

/** Stand-in for the Velravik SDK's SetFlipRequest. */
public class SetFlipRequest {
    private int ch_no;
    private FlipType flip_type;

    public int getCh_no() {
        return ch_no;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public FlipType getFlip_type() {
        return flip_type;
    }

    public void setFlip_type(FlipType flip_type) {
        this.flip_type = flip_type;
    }
}
