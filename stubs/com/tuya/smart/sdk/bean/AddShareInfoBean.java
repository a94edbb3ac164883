package com.tuya.smart.sdk.bean;

import java.util.List;

/** Stand-in for the Tuya SDK's result of sharing devices with an account. */
public class AddShareInfoBean {
    private String account;
    private List<String> devIds;

    public AddShareInfoBean(String account, List<String> devIds) {
        this.account = account;
        this.devIds = devIds;
    }

    public String getAccount() {
        return account;
    }

    public List<String> getDevIds() {
        return devIds;
    }
}
