package com.zendevo.ati.whatiesdk.util;

import android.util.Log;

/**
 * The SDK's debug log.
 */
public class LogUtil {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
