package com.velravik.sdk.device.bean;

import com.velravik.sdk.device.constant.DataCode;

/** Stand-in for the Velravik SDK's AudioRecordExtendData: how a device wants talk-back audio encoded. */
public class AudioRecordExtendData {
    private DataCode dataCode = DataCode.PCM;

    public DataCode getDataCode() {
        return dataCode;
    }

    public void setDataCode(DataCode dataCode) {
        this.dataCode = dataCode;
    }
}
