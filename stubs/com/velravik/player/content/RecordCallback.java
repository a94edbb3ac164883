package com.velravik.player.content;

/**
 * Stand-in for the player library's audio data callback: each block of PCM bytes captured or received.
 */
public interface RecordCallback {

    void onRead(byte[] data, int length);
}
