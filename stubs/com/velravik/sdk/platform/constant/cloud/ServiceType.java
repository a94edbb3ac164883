package com.velravik.sdk.platform.constant.cloud;

/** Stand-in for the Velravik SDK's ServiceType. */
public enum ServiceType {
    ALL, IPCAM, DVR_NVR, DOORBELL, GARAGE_DOOR;
}
