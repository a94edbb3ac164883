package com.galvotra.fisheye.util;

import android.util.Log;

/**
 * Stand-in for the fisheye library's logger.
 */
public final class Logger {

    private static final String TAG = "FishEye";
    public static boolean debug;

    private Logger() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
