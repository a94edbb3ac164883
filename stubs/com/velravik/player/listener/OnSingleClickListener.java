package com.velravik.player.listener;

import android.view.View;

/**
 * Stand-in for the player library's single tap listener.
 */
public interface OnSingleClickListener {

    void onSingleClick(View v);
}
