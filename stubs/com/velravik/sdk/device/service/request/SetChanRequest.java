package com.velravik.sdk.device.service.request;

/** Stand-in for the Velravik SDK's SetChanRequest. */
public class SetChanRequest {
    private int ch_no;
    private int[] chans;
    private int chans_count;

    public int getCh_no() {
        return ch_no;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public int[] getChans() {
        return chans;
    }

    public void setChans(int[] chans) {
        this.chans = chans;
    }

    public int getChans_count() {
        return chans_count;
    }

    public void setChans_count(int chans_count) {
        this.chans_count = chans_count;
    }
}
