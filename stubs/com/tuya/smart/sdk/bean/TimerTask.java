package com.tuya.smart.sdk.bean;

import java.util.ArrayList;

/** Stand-in for the Tuya SDK's timer task with its timers. */
public class TimerTask {
    private TimerTaskStatus timerTaskStatus;
    private ArrayList<Timer> timerList;

    public TimerTask(TimerTaskStatus timerTaskStatus, ArrayList<Timer> timerList) {
        this.timerTaskStatus = timerTaskStatus;
        this.timerList = timerList;
    }

    public TimerTaskStatus getTimerTaskStatus() {
        return timerTaskStatus;
    }

    public ArrayList<Timer> getTimerList() {
        return timerList;
    }
}
