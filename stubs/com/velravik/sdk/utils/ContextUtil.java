package com.velravik.sdk.utils;

import android.content.Context;

/** Stand-in for the Velravik SDK's ContextUtil: the application context the SDK was installed with. */
public class ContextUtil {
    private static final ContextUtil INSTANCE = new ContextUtil();
    private Context context;

    public static ContextUtil get() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
