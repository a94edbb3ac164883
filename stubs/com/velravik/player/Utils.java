package com.velravik.player;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the player library's helpers: the screen size in pixels.
 */
public final class Utils {

    private Utils() {
    }

    public static int screenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
