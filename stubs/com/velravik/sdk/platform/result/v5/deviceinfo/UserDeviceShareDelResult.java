package com.velravik.sdk.platform.result.v5.deviceinfo;

/** Stand-in for the Velravik SDK's UserDeviceShareDelResult. */
public class UserDeviceShareDelResult {
}
