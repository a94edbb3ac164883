package com.velravik.sdk.cloud.callback;

/** Stand-in for the Velravik SDK's OnCloudRecordObtainFramesListener: frames taken from a cloud record for a picture. */
public interface OnCloudRecordObtainFramesListener {
    void onObtainFailed(Throwable error);
}
