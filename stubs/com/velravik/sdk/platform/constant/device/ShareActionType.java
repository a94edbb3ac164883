package com.velravik.sdk.platform.constant.device;

/** Stand-in for the Velravik SDK's ShareActionType: what a share request does. */
public enum ShareActionType {
    ADD_PRIVATE_SHARE, CANCEL_SHARE;
}
