package com.velravik.player.listener;

import android.view.View;

/**
 * Stand-in for the player library's double tap listener.
 */
public interface OnDoubleClickListener {

    void onDoubleClick(View v);
}
