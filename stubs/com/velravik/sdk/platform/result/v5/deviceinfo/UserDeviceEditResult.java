package com.velravik.sdk.platform.result.v5.deviceinfo;

/** Stand-in for the Velravik SDK's UserDeviceEditResult. */
public class UserDeviceEditResult {
}
