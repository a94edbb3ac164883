package com.velravik.player.entity;

/**
 * Stand-in for the player library's SD card record: one recording on a camera's card, by channel, start time
 * (seconds, as the camera counts them) and length in seconds.
 */
public class SdRecord {

    private final String id;
    private final int channelNum;
    private final long startTime;
    private final long length;

    public SdRecord(String id, int channelNum, long startTime, long length) {
        this.id = id;
        this.channelNum = channelNum;
        this.startTime = startTime;
        this.length = length;
    }

    public String getId() {
        return id;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getLength() {
        return length;
    }
}
