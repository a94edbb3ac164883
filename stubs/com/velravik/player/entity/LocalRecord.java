package com.velravik.player.entity;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for the player library's local recording: a file on this device, by path or by content Uri.
 */
public class LocalRecord {

    private String id;
    private String filePath;
    private Uri uri;
    private Context context;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Uri getUri() {
        return uri;
    }

    public Context getContext() {
        return context;
    }

    public void setUri(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }
}
