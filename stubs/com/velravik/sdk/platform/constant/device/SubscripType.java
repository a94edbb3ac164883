package com.velravik.sdk.platform.constant.device;

/** Stand-in for the Velravik SDK's SubscripType. */
public enum SubscripType {
    NOT_SUPPORT_SUBSCRIPTION, SUPPORT_SUBSCRIPTION;
}
