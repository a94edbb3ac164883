package com.tuya.smart.android.user.bean;

/** Stand-in for the Tuya SDK's logged-in user. */
public class User {
    private String uid;
    private String email;

    public User(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }
}
