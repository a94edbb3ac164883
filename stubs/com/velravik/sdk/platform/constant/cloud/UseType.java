package com.velravik.sdk.platform.constant.cloud;

/** Stand-in for the Velravik SDK's UseType. */
public enum UseType {
    NOT_USED, USED;
}
