package com.velravik.sdk.platform.constant.cloud;

/** Stand-in for the Velravik SDK's ServiceRecordType. */
public enum ServiceRecordType {
    ALERT_RECORD, FULL_TIME_RECORD;
}
