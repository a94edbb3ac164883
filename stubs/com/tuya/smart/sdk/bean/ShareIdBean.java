package com.tuya.smart.sdk.bean;

import java.util.List;

/** Stand-in for the Tuya SDK's ids of the devices to share. */
public class ShareIdBean {
    private List<String> devIds;

    public ShareIdBean() {
    }

    public ShareIdBean(List<String> devIds) {
        this.devIds = devIds;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }
}
