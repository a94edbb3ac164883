package com.tuya.smart.android.timer.business;

import com.tuya.smart.android.network.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.timer.response.DpTimerListBean;

import java.util.ArrayList;

/** Stand-in for the Tuya SDK's cloud calls on timers. */
public class NewTimerBusiness extends Business {

    public void getAllTimerTask(String devId, Business.ResultListener<ArrayList<DpTimerListBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.timer.all.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, DpTimerListBean.class, listener);
    }
}
