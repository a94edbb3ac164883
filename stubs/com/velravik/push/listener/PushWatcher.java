package com.velravik.push.listener;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the Velravik push library's PushWatcher: receives each pushed message. */
public interface PushWatcher {
    void onReceive(Context context, Intent intent);
}
