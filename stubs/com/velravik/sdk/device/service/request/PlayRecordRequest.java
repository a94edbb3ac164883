package com.velravik.sdk.device.service.request;

/** Stand-in for the Velravik SDK's PlayRecordRequest. */
public class PlayRecordRequest {
    private int ch_no;
    private long time_stamp;

    public int getCh_no() {
        return ch_no;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public long getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }
}
