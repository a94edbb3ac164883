package com.velravik.player.entity;

import com.velravik.sdk.platform.entity.device.Device;

/**
 * Stand-in for the player library's multi-channel source: a recorder and the channels to show.
 */
public class ChannelDevice {

    private final Device device;
    private final int[] channels;

    public ChannelDevice(Device device, int[] channels) {
        this.device = device;
        this.channels = channels;
    }

    public Device getDevice() {
        return device;
    }

    public int[] getChannels() {
        return channels;
    }
}
