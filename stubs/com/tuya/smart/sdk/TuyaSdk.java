package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.sdk.api.INeedLoginListener;

/** Stand-in for the Tuya SDK's entry: keeps the application and tells the app when the session is lost. */
public final class TuyaSdk {
    private static Application application;
    private static INeedLoginListener needLoginListener;

    private TuyaSdk() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }

    public static void setDebugMode(boolean debug) {
    }

    /** Called by the stand-in cloud when a request finds the session lost. */
    public static void needLogin() {
        if (needLoginListener != null) needLoginListener.onNeedLogin(application);
    }
}
