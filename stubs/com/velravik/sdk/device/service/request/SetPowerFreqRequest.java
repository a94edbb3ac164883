package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.PowerFrequency;

/** Stand-in for the Velravik SDK's SetPowerFreqRequest. */
public class SetPowerFreqRequest {
    private int ch_no;
    private PowerFrequency freq;

    public int getCh_no() {
        return ch_no;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public PowerFrequency getFreq() {
        return freq;
    }

    public void setFreq(PowerFrequency freq) {
        this.freq = freq;
    }
}
