package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.TimerTask;

/** Stand-in for the Tuya SDK's answer with one timer task. */
public interface IGetTimerWithTaskCallback {
    void onSuccess(TimerTask timerTask);

    void onError(String code, String error);
}
