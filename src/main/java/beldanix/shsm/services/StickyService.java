/*
 * A started service that asks the system to recreate it after it is killed. When the user swipes
 * the app's task away from Recents, it cancels every notification this app has shown. It refuses
 * binding by returning null.
 */
package beldanix.shsm.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

public class StickyService extends Service {

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.i(this.getClass().getName(), "App just got removed from Recents!");
        NotificationManager notificationManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
