package com.velravik.sdk.device.service.response;

import com.velravik.sdk.device.bean.OsdInfo;
import com.velravik.sdk.device.service.BaseCmdResponse;

/** Stand-in for the Velravik SDK's GetOsdResponse. */
public class GetOsdResponse extends BaseCmdResponse {
    private OsdInfo osd;

    public OsdInfo getOsd() {
        return osd;
    }

    public void setOsd(OsdInfo osd) {
        this.osd = osd;
    }
}
