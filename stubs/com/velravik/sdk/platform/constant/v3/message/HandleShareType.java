package com.velravik.sdk.platform.constant.v3.message;

/** Stand-in for the Velravik SDK's HandleShareType: the receiver's answer to a share. */
public enum HandleShareType {
    AGREE, REFUSE;
}
