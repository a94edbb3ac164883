package com.velravik.video.callback;

import java.nio.ByteBuffer;

/**
 * Stand-in for the video library's decoded frame callback: one picture of a channel, as ARGB pixels.
 */
public interface OnDecodedDataCallback {

    void onDecodedData(int channelNo, long timestamp, int inType, int outType, ByteBuffer data, int width,
                       int height);
}
