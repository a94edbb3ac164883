package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK's owner of a received device. */
public class SharerInfoBean {
    private long id;
    private String email;

    public SharerInfoBean(long id, String email) {
        this.id = id;
        this.email = email;
    }

    public long getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }
}
