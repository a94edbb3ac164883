package com.velravik.sdk.platform.constant.cloud;

/** Stand-in for the Velravik SDK's RecordType: why a camera recorded (the record_type of a record). */
public enum RecordType {
    PLAN_RECORD(0), ALARM_RECORD(1);

    private final int type;

    RecordType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static RecordType getType(int type) {
        for (RecordType recordType : values()) {
            if (recordType.type == type) {
                return recordType;
            }
        }
        return PLAN_RECORD;
    }
}
