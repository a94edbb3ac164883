package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK's timer: a week loop ("1111111", Sunday first), a time and the data points it sets (value, a JSON object). */
public class Timer {
    private String timerId;
    private String time;
    private String loops;
    private String dpId;
    private String value;
    private int status;

    public Timer() {
    }

    public Timer(String timerId, String time, String loops, String dpId, String value, int status) {
        this.timerId = timerId;
        this.time = time;
        this.loops = loops;
        this.dpId = dpId;
        this.value = value;
        this.status = status;
    }

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
