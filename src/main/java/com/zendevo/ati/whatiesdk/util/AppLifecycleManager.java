/*
 * Tracks how many activities are started but not yet stopped, and uses the count to detect
 * switches between foreground and background. On each switch it starts or stops the SDK's UDP and
 * TCP services through EHome. It must be registered as the application's
 * ActivityLifecycleCallbacks. Only onActivityStarted and onActivityStopped change state; the other
 * callbacks log or do nothing. The static isForeGround flag is shared with UdpService, which
 * checks it before starting the UDP server.
 */
package com.zendevo.ati.whatiesdk.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.zendevo.ati.whatiesdk.ehome.EHome;

public class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "AppLifecycleManager";


    public static boolean isForeGround = false;


    /**
     * Per instance, so the count is only meaningful if a single instance receives all callbacks.
     */
    private int foregroundActivityCount = 0;

    /**
     * Services start only on a background-to-foreground switch, and only those not already on. A
     * count of zero or less stops both services on every call. For example, starting A gives 1 and
     * starts services, starting B gives 2 with no action, stopping A gives 1 with no action, and
     * stopping B gives 0 and stops both.
     */
    private void doSomething() {
        Log.d(TAG, "doSomething:     foregroundActivityCount =" + foregroundActivityCount);
        if (foregroundActivityCount > 0) {
            // 由后台切换到前台
            if (!isForeGround) {
                if (!EHome.getInstance().isUdpServiceOn()) {
                    EHome.getInstance().startUdpService();
                    Log.d(TAG, "doSomething:     startUdpService");
                }
                if (!EHome.getInstance().isTcpServiceOn()) {
                    EHome.getInstance().startTcpService();
                    Log.d(TAG, "doSomething:     startTcpService");
                }
                Log.d(TAG, "doSomething:     init");
            }
            isForeGround = true;
        } else {
            // 切换到后台
            EHome.getInstance().stopUdpService();
            EHome.getInstance().stopTcpService();
            isForeGround = false;
            Log.d(TAG, "doSomething:     background");
        }
    }

    public static boolean isForeGround() {
        return isForeGround;
    }

    public static void setForeGround(boolean foreGround) {
        isForeGround = foreGround;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(TAG, "onActivityStarted:   " + activity.getLocalClassName());
        // Android starts the next activity before stopping the previous one, so switching screens
        // goes 1, 2, 1 and never reaches zero.
        foregroundActivityCount++;
        doSomething();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(TAG, "onActivityResumed:   " + activity.getLocalClassName());

    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(TAG, "onActivityPaused: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(TAG, "onActivityStopped:   " + activity.getLocalClassName());
        foregroundActivityCount--;
        doSomething();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "onActivityDestroyed: " + activity.getLocalClassName());
    }
}
