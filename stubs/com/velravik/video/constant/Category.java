package com.velravik.video.constant;

/**
 * Stand-in for the video library's stream categories: a live stream, an SD card record, a cloud record.
 */
public enum Category {
    LIVE_VIDEO,
    SDCARD_VIDEO,
    CLOUD_VIDEO
}
