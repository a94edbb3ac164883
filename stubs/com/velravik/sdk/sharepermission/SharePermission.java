package com.velravik.sdk.sharepermission;

/** Stand-in for the Velravik SDK's SharePermission: what an owner grants on a shared device. */
public enum SharePermission {
    LIVE_TALK(1), CLOUD_RECORD(2), SD_CARD_RECORD(3), LIVE_CONTROL(4), ALARM_PUSH(5), DEV_SETTINGS(6), GARAGE_CONTROL(7);

    private final int value;

    SharePermission(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
