package com.velravik.sdk.device.bean;

import com.velravik.sdk.device.constant.DataCode;
import com.velravik.sdk.device.constant.DataType;

/** Stand-in for the Velravik SDK's AvData: a frame of audio or video. */
public class AvData {
    private String deviceId;
    private int ch_no;
    private DataType data_type;
    private DataCode data_code;
    private byte[] data;
    private int size;
    private long time_stamp;
    private int key_frame;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getCh_no() {
        return ch_no;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public DataType getData_type() {
        return data_type;
    }

    public void setData_type(DataType data_type) {
        this.data_type = data_type;
    }

    public DataCode getData_code() {
        return data_code;
    }

    public void setData_code(DataCode data_code) {
        this.data_code = data_code;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public long getTime_stamp() {
        return time_stamp;
    }

    public void setTime_stamp(long time_stamp) {
        this.time_stamp = time_stamp;
    }

    public int getKey_frame() {
        return key_frame;
    }

    public void setKey_frame(int key_frame) {
        this.key_frame = key_frame;
    }
}
