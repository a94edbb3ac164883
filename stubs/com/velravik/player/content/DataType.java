package com.velravik.player.content;

/**
 * Stand-in for the player library's live source kinds: a whole device, a channel list or a channel matrix.
 */
public enum DataType {
    Device,
    Channel,
    MultiChannel
}
