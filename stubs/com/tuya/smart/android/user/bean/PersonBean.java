package com.tuya.smart.android.user.bean;

/** Stand-in for the Tuya SDK's account that the user shares devices with. */
public class PersonBean {
    private long id;
    private String username;

    public PersonBean(long id, String username) {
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
