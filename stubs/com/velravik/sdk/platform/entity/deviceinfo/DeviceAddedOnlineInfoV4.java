package com.velravik.sdk.platform.entity.deviceinfo;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;

/** Stand-in for the Velravik SDK's DeviceAddedOnlineInfoV4: whether one device is added, by whom, and online. */
public class DeviceAddedOnlineInfoV4 {
    private String deviceId;
    private AddedState addedState;
    private String ownerName;
    private OnlineType onlineType;

    public DeviceAddedOnlineInfoV4(String deviceId, AddedState addedState, String ownerName, OnlineType onlineType) {
        this.deviceId = deviceId;
        this.addedState = addedState;
        this.ownerName = ownerName;
        this.onlineType = onlineType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public AddedState getAddedState() {
        return addedState;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }
}
