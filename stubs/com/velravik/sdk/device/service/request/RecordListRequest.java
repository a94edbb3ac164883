package com.velravik.sdk.device.service.request;

/** Stand-in for the Velravik SDK's RecordListRequest: a page of SD card records (last_time in seconds; get_type 1 pages forward from it, else backward). */
public class RecordListRequest {
    private int ch_no;
    private int get_num;
    private int get_type;
    private long last_time;

    public int getCh_no() {
        return ch_no;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public int getGet_num() {
        return get_num;
    }

    public void setGet_num(int get_num) {
        this.get_num = get_num;
    }

    public int getGet_type() {
        return get_type;
    }

    public void setGet_type(int get_type) {
        this.get_type = get_type;
    }

    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }
}
