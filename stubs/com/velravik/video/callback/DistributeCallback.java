package com.velravik.video.callback;

import com.velravik.sdk.device.bean.AvData;
import com.velravik.sdk.device.constant.MsgType;

/**
 * Stand-in for the video library's stream sink: each video unit of a device's stream, and its audio blocks.
 */
public interface DistributeCallback {

    void onDistributeAvData(String deviceId, AvData avData);

    void onAudioDataReceive(String deviceId, MsgType msgType, AvData avData);

    void release();
}
