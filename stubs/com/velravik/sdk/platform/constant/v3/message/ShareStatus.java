package com.velravik.sdk.platform.constant.v3.message;

/** Stand-in for the Velravik SDK's ShareStatus: the state of a share offered to the user. */
public enum ShareStatus {
    UNHANDLED, AGREED, REFUSED, TIMEOUT;
}
