package com.velravik.sdk.cloud.callback;

/** Stand-in for the Velravik SDK's OnCloudRecordPlaybackStateListener. */
public interface OnCloudRecordPlaybackStateListener {
    void onPlaybackEnd();

    void onPlaybackError();
}
