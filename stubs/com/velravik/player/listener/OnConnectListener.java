package com.velravik.player.listener;

/**
 * Stand-in for the player library's window retry listener: the user asked to retry, or a window timed out.
 */
public interface OnConnectListener {

    void onRetry(int position);

    void onTimeout(int position);
}
