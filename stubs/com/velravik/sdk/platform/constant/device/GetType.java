package com.velravik.sdk.platform.constant.device;

/** Stand-in for the Velravik SDK's GetType: whether a listed device is the user's own or shared with the user. */
public enum GetType {
    MINE, SHARED;
}
