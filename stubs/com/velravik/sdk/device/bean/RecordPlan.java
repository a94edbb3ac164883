package com.velravik.sdk.device.bean;

import com.velravik.sdk.device.constant.Weekday;
import java.util.List;

/** Stand-in for the Velravik SDK's RecordPlan: one recording schedule of a camera. */
public class RecordPlan {
    private int record_no;
    private String start_time;
    private String end_time;
    private boolean status_open;
    private List<Weekday> week;

    public int getRecord_no() {
        return record_no;
    }

    public void setRecord_no(int record_no) {
        this.record_no = record_no;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public boolean isStatus_open() {
        return status_open;
    }

    public void setStatus_open(boolean status_open) {
        this.status_open = status_open;
    }

    public List<Weekday> getWeek() {
        return week;
    }

    public void setWeek(List<Weekday> week) {
        this.week = week;
    }

    @Override
    public String toString() {
        return record_no + " " + start_time + "-" + end_time + " " + week + (status_open ? " on" : " off");
    }
}
