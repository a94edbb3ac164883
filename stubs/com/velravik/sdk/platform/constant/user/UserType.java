package com.velravik.sdk.platform.constant.user;

/** Stand-in for the Velravik SDK's UserType. */
public enum UserType {
    PHONE, EMAIL;
}
