package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.bean.RecordInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;

/** Stand-in for the Velravik SDK's RecordListResponse. */
public class RecordListResponse extends BaseCmdResponse {
    private RecordInfo[] rec_lists;

    public RecordInfo[] getRec_lists() {
        return rec_lists;
    }

    public void setRec_lists(RecordInfo[] rec_lists) {
        this.rec_lists = rec_lists;
    }
}
