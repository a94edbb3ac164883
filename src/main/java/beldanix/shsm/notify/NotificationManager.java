package beldanix.shsm.notify;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;

import javax.inject.Inject;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.AccountsActivity;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.bll.DisruptionLogic;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.data.AccountType;

/**
 * Posts the app's notifications: a camera alarm (its tap opens the camera's events, and it may
 * start disruption mode), a system message (its tap opens the messages) and a sensor alert.
 */
public class NotificationManager {
    public static final String ARGS_EVENTS_CAMERA_ID = "ARGS_EVENTS_CAMERA_ID";
    private static final String CHANNEL = "alerts";

    @Inject
    VelravikApi velravikApi;
    @Inject
    AccountStorage accountStorage;
    @Inject
    SysmessagesCounter sysmessagesCounter;
    @Inject
    DisruptionLogic disruptionLogic;

    private final Application application;
    private int nextId;

    public NotificationManager(Application application) {
        this.application = application;
        ((SHSMApplication) application).component.inject(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            system().createNotificationChannel(new NotificationChannel(CHANNEL,
                    application.getString(R.string.app_name), android.app.NotificationManager.IMPORTANCE_HIGH));
        }
    }

    private android.app.NotificationManager system() {
        return (android.app.NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Only while the camera account is signed in.
     */
    public void notifyAlarm(PushMsg message) {
        if (accountStorage.loadUsername(AccountType.VIVITAR_CAMERA) == null) return;
        Intent intent = new Intent(application, MenuActivity.class)
                .putExtra(ARGS_EVENTS_CAMERA_ID, message.getDeviceId())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String title = application.getString(message.getMsgType() == PushMsgType.SOUND
                ? R.string.sound_detection : R.string.motion_detection);
        post(title, message.getDeviceId(), intent);
        sysmessagesCounter.updateCounter();
        disruptionLogic.startDisruptionMode(message.getDeviceId());
    }

    public void notifySystemMessage(SdkBaseSysMsg message) {
        if (accountStorage.loadUsername(AccountType.VIVITAR_CAMERA) == null) return;
        Intent intent = new Intent(application, AccountsActivity.class)
                .setAction("beldanix.shsm.ACTION_SYSMESSAGES")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        beldanix.shsm.api.SystemMessage appMessage = velravikApi.sdkMsg2AppMsg(message);
        post(application.getString(R.string.toolbar_h_messages),
                appMessage != null ? appMessage.getTitle() : "", intent);
        sysmessagesCounter.updateCounter();
    }

    public void notifySensorAlert(String title, String text) {
        Intent intent = new Intent(application, MenuActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        post(title, text, intent);
    }

    private void post(String title, String text, Intent intent) {
        int id = ++nextId;
        PendingIntent tap = PendingIntent.getActivity(application, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        system().notify(id, new NotificationCompat.Builder(application, CHANNEL)
                .setSmallIcon(R.drawable.ic_alarm)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
