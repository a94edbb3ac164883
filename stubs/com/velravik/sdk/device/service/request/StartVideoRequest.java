package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.ClientType;

/** Stand-in for the Velravik SDK's StartVideoRequest. */
public class StartVideoRequest {
    private int ch_no;
    private int video_quality;
    private ClientType client_type;
    private int vstrm;

    public int getCh_no() {
        return ch_no;
    }

    public void setCh_no(int ch_no) {
        this.ch_no = ch_no;
    }

    public int getVideo_quality() {
        return video_quality;
    }

    public void setVideo_quality(int video_quality) {
        this.video_quality = video_quality;
    }

    public ClientType getClient_type() {
        return client_type;
    }

    public void setClient_type(ClientType client_type) {
        this.client_type = client_type;
    }

    public int getVstrm() {
        return vstrm;
    }

    public void setVstrm(int vstrm) {
        this.vstrm = vstrm;
    }
}
