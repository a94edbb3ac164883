package com.velravik.sdk.device.constant;

/** Stand-in for the Velravik SDK's DataCode: the encoding of an audio frame. */
public enum DataCode {
    PCM(1), PCM_NOT_CONVERT_G711A(2);

    private final int value;

    DataCode(int value) {
        this.value = value;
    }

    public int intVal() {
        return value;
    }
}
