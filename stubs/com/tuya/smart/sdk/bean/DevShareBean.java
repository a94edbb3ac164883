package com.tuya.smart.sdk.bean;

/** Stand-in for the Tuya SDK's user's device, marked when shared with one account. */
public class DevShareBean {
    private String id;
    private String name;
    private boolean share;

    public DevShareBean(String id, String name, boolean share) {
        this.id = id;
        this.name = name;
        this.share = share;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isShare() {
        return share;
    }
}
