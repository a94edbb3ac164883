package com.velravik.sdk.platform.constant.deviceinfo;

/** Stand-in for the Velravik SDK's AddedState: whether a device is added to an account. */
public enum AddedState {
    NOT_ADDED, SELF_ADDED, OTHER_ADDED;
}
