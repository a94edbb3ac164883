package com.velravik.sdk.device.constant;

/** Stand-in for the Velravik SDK's DeviceType. */
public enum DeviceType {
    ALL, IPC, DV, IPC_HUB, FISH_EYE_IPC, RING, GARAGE_DOOR_OPENER_WITH_CAMERA, DVR, DVR_NO_MIX_MULTI_CHANNEL, DVR_NO_MIX_NO_MULTI_CHANNEL, DVR_SPLIT, NVR, NVR_NO_MIX_MULTI_CHANNEL, NVR_NO_MIX_NO_MULTI_CHANNEL, NVR_SPLIT;
}
