package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK's account that a device is shared with. */
public class DevShareUserBean {
    private long id;
    private String username;

    public DevShareUserBean(long id, String username) {
        this.id = id;
        this.username = username;
    }

    public long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }
}
