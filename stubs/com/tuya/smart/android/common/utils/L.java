package com.tuya.smart.android.common.utils;

import android.util.Log;

/** Stand-in for the Tuya SDK's log helper: writes to the Android log. */
public final class L {
    private L() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
