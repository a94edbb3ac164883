package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/** Stand-in for the Velravik SDK's GetSdcStatusResponse: the SD card state (0 normal, 1 no card, 3 formatting) and space in MB. */
public class GetSdcStatusResponse extends BaseCmdResponse {
    private int status;
    private long sd_size;
    private long sd_free;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSd_size() {
        return sd_size;
    }

    public void setSd_size(long sd_size) {
        this.sd_size = sd_size;
    }

    public long getSd_free() {
        return sd_free;
    }

    public void setSd_free(long sd_free) {
        this.sd_free = sd_free;
    }
}
