package com.tuya.smart.android.network.http;

/** Stand-in for the Tuya SDK's response of a cloud API call: its error code and message. */
public class BusinessResponse {
    private final String errorCode;
    private final String errorMsg;

    public BusinessResponse(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return errorCode == null;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
