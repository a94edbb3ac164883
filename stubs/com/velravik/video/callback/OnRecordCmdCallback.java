package com.velravik.video.callback;

/**
 * Stand-in for the video library's recording commands, sent to whoever decodes a stream.
 */
public interface OnRecordCmdCallback {

    void onStartRecord(String path, int type);

    void onStopRecord();
}
