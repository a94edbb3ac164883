package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.bean.RecordPlan;

/** Stand-in for the Velravik SDK's SetRecordPlanRequest. */
public class SetRecordPlanRequest {
    private int ch_no;
    private RecordPlan recordPlan;

    public int getCh_no() {
        return ch_no;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public RecordPlan getRecordPlan() {
        return recordPlan;
    }

    public void setRecordPlan(RecordPlan recordPlan) {
        this.recordPlan = recordPlan;
    }
}
