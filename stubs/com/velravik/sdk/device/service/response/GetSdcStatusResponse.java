package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.service.BaseCmdResponse;

/** Stand-in for the Velravik SDK's GetSdcStatusResponse: the SD card state (0 normal, 1 no card, 3 formatting) and space in MB. */
public class GetSdcStatusResponse extends BaseCmdResponse {
    private int status;
    private int sd_size;
    private int sd_free;

    public boolean isHasSdSize() {
        return sd_size > 0;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSdSize() {
        return sd_size;
    }

    public void setSd_size(int sd_size) {
        this.sd_size = sd_size;
    }

    public int getSdFree() {
        return sd_free;
    }

    public void setSd_free(int sd_free) {
        this.sd_free = sd_free;
    }
}
