/*
 * Polls the device list on a timer and keeps the locally stored cameras' online flags in step with
 * it, broadcasting ONLINE_STATUS_CHANGED each time a flag flips. A client binds, gets the instance
 * through LocalBinder and calls startMonitoring. onCreate must inject the api, DAL and login
 * helper before any tick runs. A single Timer field is shared: a second startMonitoring call while
 * it runs is ignored, and stopMonitoring or onDestroy cancels it so that a later start builds a
 * new one.
 */
package beldanix.shsm.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.device.Device;

import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Camera;
import beldanix.shsm.util.WifiUtil;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class UpdateOnlineStatusService extends Service {
    private static final String TAG = UpdateOnlineStatusService.class.getSimpleName();

    /**
     * Polling period in milliseconds used by the no-argument startMonitoring: 10 seconds between
     * the starts of successive ticks.
     */
    public static final long DEFAULT_UPDATE_STATUS_INTERVAL = 10000L;

    /**
     * Action of the broadcast sent once for each camera whose flag changed. The intent carries no
     * extras, so receivers must reread the cameras to learn what changed.
     */
    public static final String ONLINE_STATUS_CHANGED = "beldanix.shsm.services.ONLINE_STATUS_CHANGED";

    @Inject
    VelravikApi api;

    @Inject
    DevicesDal devicesDal;

    @Inject
    LoginBLL loginBLL;

    private SHSMApplication application;

    /**
     * Null while not monitoring. startMonitoring checks this field, so repeated calls do not stack
     * timers.
     */
    private Timer monitorTimer;

    private final IBinder binder = new LocalBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        application = (SHSMApplication) getApplicationContext();
        application.getComponent().inject(this);
    }

    public void startMonitoring(long updateStatusInterval) {
        if (monitorTimer == null) {
            Log.d(TAG, "Start monitoring online status for cameras");
            monitorTimer = new Timer();
            // Fixed rate with zero delay: the first poll runs at once on the Timer's background
            // thread, then every updateStatusInterval ms.
            monitorTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // A tick is skipped, not retried, when there is no network or the camera
                    // account is not online; the next tick checks again.
                    if (!WifiUtil.isNetworkAvailable(application)) {
                        return;
                    }
                    if (loginBLL.isOnline(AccountType.VIVITAR_CAMERA)) {
                        Log.d(TAG, "Updating online status for cameras");
                        api.getDevices()
                                .subscribe(devices -> {
                                    for (Device device : devices) {
                                        // Devices the local store does not know are ignored. Only
                                        // a real change in state sends a broadcast, so a steady
                                        // state sends none.
                                        Camera camera = devicesDal.findById(device.getDeviceId());
                                        if (camera != null) {
                                            boolean deviceIsOnline = device.getOnlineType().equals(OnlineType.ONLINE);
                                            if (camera.isOnline() != deviceIsOnline) {
                                                Log.d(TAG, "Camera online status changed");
                                                camera.setOnline(deviceIsOnline);
                                                Intent intent = new Intent(ONLINE_STATUS_CHANGED);
                                                sendBroadcast(intent);
                                            }
                                        }
                                    }
                                }, err -> {
                                    // Errors are only logged. The timer keeps running, so the next
                                    // tick tries again.
                                    Log.e(TAG, "Could not update online status for device " + err.getClass().getCanonicalName() + " " + api.extractError(err));
                                });
                    }
                }
            }, 0, updateStatusInterval);
        }
    }

    public void startMonitoring() {
        this.startMonitoring(DEFAULT_UPDATE_STATUS_INTERVAL);
    }

    public void stopMonitoring() {
        if (monitorTimer != null) {
            Log.d(TAG, "Stop monitoring online status for cameras");
            monitorTimer.cancel();
            monitorTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        stopMonitoring();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class LocalBinder extends Binder {
        /**
         * Lets a component bound in the same process call startMonitoring and stopMonitoring
         * directly on the service.
         */
        public UpdateOnlineStatusService getService() {
            return UpdateOnlineStatusService.this;
        }
    }
}
