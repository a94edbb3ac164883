package com.tuya.smart.android.timer.response;

import com.tuya.smart.sdk.bean.Timer;

import java.util.List;

/** Stand-in for the Tuya SDK's cloud's answer for one timer task (status 1 when open). */
public class DpTimerListBean {
    private String timerName;
    private int status;
    private List<Timer> timers;

    public DpTimerListBean() {
    }

    public DpTimerListBean(String timerName, int status, List<Timer> timers) {
        this.timerName = timerName;
        this.status = status;
        this.timers = timers;
    }

    public String getTimerName() {
        return timerName;
    }

    public void setTimerName(String timerName) {
        this.timerName = timerName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Timer> getTimers() {
        return timers;
    }

    public void setTimers(List<Timer> timers) {
        this.timers = timers;
    }
}
