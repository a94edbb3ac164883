package com.velravik.sdk.device.service;

/** Stand-in for the Velravik SDK's BaseCmdResponse: the answer of a device command (0 is success). */
public class BaseCmdResponse {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
