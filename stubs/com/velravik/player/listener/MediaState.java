package com.velravik.player.listener;

/**
 * Stand-in for the player library's media states, reported for video, audio, talk, capture and recording.
 */
public enum MediaState {
    IDLE,
    STARTING,
    STARTED,
    RUNNING,
    PAUSE,
    STOPPING,
    STOPPED,
    END,
    START_FAIL,
    TIME_OUT,
    DIS_CONNECTED,
    OTHER_ERROR
}
