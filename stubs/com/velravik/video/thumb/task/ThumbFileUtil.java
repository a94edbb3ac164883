package com.velravik.video.thumb.task;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the video library's thumbnail files: an alarm record's picture, per account, in the app's cache.
 */
public final class ThumbFileUtil {

    private ThumbFileUtil() {
    }

    /** The record's thumbnail, or null while there is none. */
    public static String getRecordThumbPath(Context context, String pushId, String account) {
        File file = thumbFile(context, pushId, account);
        return file.isFile() ? file.getPath() : null;
    }

    public static File thumbFile(Context context, String pushId, String account) {
        File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(cache, "thumbs" + File.separator + account + File.separator + pushId + ".jpg");
    }
}
