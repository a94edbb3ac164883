package com.velravik.sdk.platform.constant.cloud;

/** Stand-in for the Velravik SDK's CloudRecordStorageType: how the cloud stores a record. */
public enum CloudRecordStorageType {
    FILE_STORAGE(1), PANDORA_STONE(2);

    private final int type;

    CloudRecordStorageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
