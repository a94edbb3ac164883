package com.velravik.player.entity;

import com.velravik.sdk.platform.entity.device.Device;

import java.util.List;

/**
 * Stand-in for the player library's SD card source: a camera and the card records to play, first one first.
 */
public class SdRecordDevice {

    private final Device device;
    private final List<SdRecord> sdRecords;

    public SdRecordDevice(Device device, List<SdRecord> sdRecords) {
        this.device = device;
        this.sdRecords = sdRecords;
    }

    public Device getDevice() {
        return device;
    }

    public List<SdRecord> getSdRecords() {
        return sdRecords;
    }
}
