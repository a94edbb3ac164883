package com.zendevo.ati.whatiesdk.bean;

/**
 * The envelope of every answer of the cloud: whether the call succeeded and, when it did not, why.
 */
public class BaseResponse {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
