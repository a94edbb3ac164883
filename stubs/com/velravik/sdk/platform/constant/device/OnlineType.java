package com.velravik.sdk.platform.constant.device;

/** Stand-in for the Velravik SDK's OnlineType. */
public enum OnlineType {
    OFFLINE, ONLINE, SUSPEND;
}
