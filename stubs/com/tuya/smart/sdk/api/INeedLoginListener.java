package com.tuya.smart.sdk.api;

import android.content.Context;

/** Stand-in for the Tuya SDK's listener told that the session is lost. */
public interface INeedLoginListener {
    void onNeedLogin(Context context);
}
