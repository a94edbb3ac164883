package com.tuya.smart.sdk;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.timer.business.NewTimerBusiness;
import com.tuya.smart.android.timer.response.DpTimerListBean;
import com.tuya.smart.android.timer.response.ResposeMapper;
import com.tuya.smart.sdk.api.IGetAllTimerWithDevIdCallback;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.standin.TuyaCloud;

import java.util.ArrayList;

/**
 * Stand-in for the Tuya SDK's timer manager. A device's timers are grouped in named tasks; each
 * timer has a week loop ("1111111"), a time ("HH:mm") and the data points that it sets. Timer
 * instructions are JSON lists of points {"time": ..., "dps": {...}}.
 */
public class TuyaTimerManager {
    private NewTimerBusiness business = new NewTimerBusiness();

    public void getAllTimerWithDeviceId(String devId, final IGetAllTimerWithDevIdCallback callback) {
        business.getAllTimerTask(devId, new Business.ResultListener<ArrayList<DpTimerListBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DpTimerListBean> data, String errorMessage) {
                callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DpTimerListBean> data, String errorMessage) {
                callback.onSuccess(ResposeMapper.timerTaskArrayList(data));
            }
        });
    }

    public void getTimerWithTask(String taskName, String devId, IGetTimerWithTaskCallback callback) {
        TuyaCloud.reply(() -> callback.onSuccess(TuyaCloud.get().timerTask(taskName, devId)), callback::onError);
    }

    /** One timer that sets data point dps (or the data point object dps) at time. */
    public void addTimerWithTask(String taskName, String devId, String loops, String dps, String time,
                                 IResultStatusCallback callback) {
        TuyaCloud.reply(() -> {
            TuyaCloud.get().addTimer(taskName, devId, loops, dps, time);
            callback.onSuccess();
        }, callback::onError);
    }

    /** One timer for each point of the instruction. */
    public void addTimer(String taskName, String devId, String loops, String instruct, IResultStatusCallback callback) {
        TuyaCloud.reply(() -> {
            TuyaCloud.get().addTimers(taskName, devId, loops, instruct);
            callback.onSuccess();
        }, callback::onError);
    }

    /** Sets the timer's loops, and its time and data points from the instruction's first point. */
    public void updateTimerStatus(String taskName, String devId, String timerId, String loops, String instruct,
                                  IResultStatusCallback callback) {
        TuyaCloud.reply(() -> {
            TuyaCloud.get().updateTimer(taskName, devId, timerId, loops, instruct);
            callback.onSuccess();
        }, callback::onError);
    }

    public void removeTimer(String taskName, String devId, String timerId, IResultStatusCallback callback) {
        TuyaCloud.reply(() -> {
            TuyaCloud.get().removeTimer(taskName, devId, timerId);
            callback.onSuccess();
        }, callback::onError);
    }

    public void operateTimer(String taskName, String devId, String timerId, boolean open, IResultStatusCallback callback) {
        TuyaCloud.reply(() -> {
            TuyaCloud.get().setTimerOpen(taskName, devId, timerId, open);
            callback.onSuccess();
        }, callback::onError);
    }

    public void operateTimerInTask(String taskName, String devId, boolean open, IResultStatusCallback callback) {
        TuyaCloud.reply(() -> {
            TuyaCloud.get().setTaskOpen(taskName, devId, open);
            callback.onSuccess();
        }, callback::onError);
    }

    public void onDestroy() {
    }
}
