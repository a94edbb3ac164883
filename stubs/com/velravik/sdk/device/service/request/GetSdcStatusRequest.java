package com.velravik.sdk.device.service.request;

/** Stand-in for the Velravik SDK's GetSdcStatusRequest. */
public class GetSdcStatusRequest {
    private int channelNo;

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }
}
