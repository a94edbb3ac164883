package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK's name and state of a timer task. */
public class TimerTaskStatus {
    private String timerName;
    private boolean open;

    public TimerTaskStatus(String timerName, boolean open) {
        this.timerName = timerName;
        this.open = open;
    }

    public String getTimerName() {
        return timerName;
    }

    public boolean isOpen() {
        return open;
    }
}
