package beldanix.shsm.notify.firebase;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import javax.inject.Inject;

import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.QuavonexGCMTokensManager;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.Device;
import beldanix.shsm.notify.NotificationManager;
import beldanix.shsm.notify.SysmessagesCounter;

/**
 * Sensor alerts pushed through Firebase: a notification, a new count, and the
 * "beldanix.shsm.notify" broadcast on which the sensor screens reload. A new push token goes to the
 * sensor cloud.
 */
public class FirebaseMessageService extends FirebaseMessagingService {
    public static final String ACTION_NOTIFY = "beldanix.shsm.notify";

    @Inject
    DevicesDal devicesDal;
    @Inject
    SysmessagesCounter sysmessagesCounter;
    @Inject
    NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        ((SHSMApplication) getApplication()).component.inject(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Device sensor = devicesDal.findSensorById(data.get("deviceId"));
        String title = sensor != null ? sensor.getTitle() : data.get("title");
        notificationManager.notifySensorAlert(title, data.get("body"));
        sysmessagesCounter.updateCounter();
        sendBroadcast(new Intent(ACTION_NOTIFY));
    }

    @Override
    public void onNewToken(String token) {
        QuavonexGCMTokensManager tokens = new QuavonexGCMTokensManager(this);
        tokens.loadTokens();
        tokens.setLocalToken(token);
        tokens.saveTokens();
        tokens.syncTokens();
    }
}
