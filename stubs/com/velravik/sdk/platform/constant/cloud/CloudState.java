package com.velravik.sdk.platform.constant.cloud;

/** Stand-in for the Velravik SDK's CloudState. */
public enum CloudState {
    NOT_SUPPERT, NOT_OPEN, OPENED;
}
