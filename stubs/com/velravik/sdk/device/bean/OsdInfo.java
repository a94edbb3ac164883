package com.velravik.sdk.device.bean;

/** Stand-in for the Velravik SDK's OsdInfo: what a camera draws over its picture. */
public class OsdInfo {
    private int datetime_show;
    private int chan_name_show;

    public int getDatetime_show() {
        return datetime_show;
    }

    public void setDatetime_show(int datetime_show) {
        this.datetime_show = datetime_show;
    }

    public int getChan_name_show() {
        return chan_name_show;
    }

    public void setChan_name_show(int chan_name_show) {
        this.chan_name_show = chan_name_show;
    }
}
