package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/** Stand-in for the Velravik SDK's GetBaseInfoResponse. */
public class GetBaseInfoResponse extends BaseCmdResponse {
    private int sdc_status;

    public int getSdc_status() {
        return sdc_status;
    }

    public void setSdc_status(int sdc_status) {
        this.sdc_status = sdc_status;
    }
}
