package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;

/** Stand-in for the Tuya SDK's answer with a device's timer tasks. */
public interface IGetAllTimerWithDevIdCallback {
    void onSuccess(ArrayList<TimerTask> timerTasks);

    void onError(String code, String error);
}
