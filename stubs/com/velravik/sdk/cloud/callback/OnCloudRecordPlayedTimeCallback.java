package com.velravik.sdk.cloud.callback;

/** Stand-in for the Velravik SDK's OnCloudRecordPlayedTimeCallback: how far a cloud record has played. */
public interface OnCloudRecordPlayedTimeCallback {
    void onPlayedTime(long playedTimeMillis);
}
