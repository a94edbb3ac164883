package com.velravik.player.entity;

import com.velravik.sdk.platform.entity.device.Device;

/**
 * Stand-in for the player library's split-screen source: a recorder and its channels as a matrix of rows.
 */
public class MultiChannelDevice {

    private final Device device;
    private final int[][] matrix;

    public MultiChannelDevice(Device device, int[][] matrix) {
        this.device = device;
        this.matrix = matrix;
    }

    public Device getDevice() {
        return device;
    }

    public int[][] getMatrix() {
        return matrix;
    }
}
