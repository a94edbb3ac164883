package com.zendevo.ati.whatiesdk.bean;

/**
 * An answer that carries one value; a login also hands back the session token.
 */
public class BaseModelResponse<T> extends BaseResponse {
    private T value;
    private String token;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
