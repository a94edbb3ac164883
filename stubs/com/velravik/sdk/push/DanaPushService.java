package com.velravik.sdk.push;

import android.content.Context;

import com.velravik.push.PushDog;

/** Stand-in for the Velravik SDK's push service: stopping it stops the delivery of pushed messages. */
public class DanaPushService {

    public static void stopService(Context context) {
        PushDog.unregisterAll();
    }
}
