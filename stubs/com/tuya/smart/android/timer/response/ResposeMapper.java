package com.tuya.smart.android.timer.response;

import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.tuya.smart.sdk.bean.TimerTaskStatus;

import java.util.ArrayList;

/** Stand-in for the Tuya SDK's mapping of the cloud's timer answers to timer tasks. */
public final class ResposeMapper {
    private ResposeMapper() {
    }

    public static ArrayList<TimerTask> timerTaskArrayList(ArrayList<DpTimerListBean> list) {
        ArrayList<TimerTask> tasks = new ArrayList<>();
        for (DpTimerListBean bean : list) {
            ArrayList<Timer> timers = bean.getTimers() == null ? null : new ArrayList<>(bean.getTimers());
            tasks.add(new TimerTask(new TimerTaskStatus(bean.getTimerName(), bean.getStatus() == 1), timers));
        }
        return tasks;
    }
}
