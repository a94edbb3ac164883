package com.velravik.sdk.device.bean;

/** Stand-in for the Velravik SDK's RecordInfo: one recording on a camera's SD card (start in seconds, length in seconds, record_type 1 for an alarm). */
public class RecordInfo {
    private long start_time;
    private long length;
    private int record_type;

    public RecordInfo(long start_time, long length, int record_type) {
        this.start_time = start_time;
        this.length = length;
        this.record_type = record_type;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getRecord_type() {
        return record_type;
    }

    public void setRecord_type(int record_type) {
        this.record_type = record_type;
    }
}
