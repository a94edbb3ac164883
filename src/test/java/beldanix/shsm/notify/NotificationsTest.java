package beldanix.shsm.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.velravik.push.PushDog;
import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

import beldanix.shsm.JobRun;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.fragments.CloudEventsListFragment;
import beldanix.shsm.receivers.BootBroadcastReceiver;

import static beldanix.shsm.JobRun.launch;
import static beldanix.shsm.JobRun.until;
import static beldanix.shsm.activities.StartAndAccountsTest.signIn;
import static beldanix.shsm.activities.StartAndAccountsTest.newEmail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private SHSMApplication app;
    private LoginBLL loginBLL;
    private DevicesDal devicesDal;
    private String email;
    private String cameraId;
    private MenuActivity menu;

    @Before
    public void setUp() {
        JobRun.host();
        app = (SHSMApplication) RuntimeEnvironment.getApplication();
        loginBLL = app.component.loginBLL();
        devicesDal = app.component.devicesDal();
        email = newEmail(AccountType.VIVITAR_CAMERA);
        cameraId = "cam-" + UUID.randomUUID().toString().substring(0, 8);
        StandInPlatform.get().createAccount(email, "secret1");
        StandInPlatform.get().login(email, "secret1");
        StandInPlatform.get().addCamera(cameraId, "Porch");
        signIn(AccountType.VIVITAR_CAMERA, email, "secret1");
        menu = launch(MenuActivity.class, null).get();
        assertTrue(devicesDal.findById(cameraId) != null);
    }

    @Test
    public void aCameraAlarmPostsANotificationThatOpensTheCamerasEventsAndCountsIt() {
        StandInPlatform.get().camera(cameraId).alarm(PushMsgType.MOTION, System.currentTimeMillis(), 10);
        until("the alarm is notified", () -> notifications().size() == 1);

        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        MenuActivity menu = launch(MenuActivity.class, tap).get();
        JobRun.settle();
        assertTrue(menu.getSupportFragmentManager().findFragmentById(beldanix.shsm.R.id.fragment_container)
                instanceof CloudEventsListFragment);
        assertEquals(cameraId, menu.getLastCamera().getDeviceId());
    }

    @Test
    public void aSystemMessagePostsANotificationThatOpensTheMessagesAndCountsIt() {
        String friend = newEmail(AccountType.VIVITAR_CAMERA);
        StandInPlatform platform = StandInPlatform.get();
        platform.createAccount(friend, "secret1");
        platform.login(friend, "secret1");
        platform.addCamera("garage-" + cameraId, "Garage");
        platform.share("garage-" + cameraId, email);
        platform.login(email, "secret1");

        until("the message is notified", () -> notifications().size() == 1);
        until("the unread count rises", () -> menu.getSysmessagesCounter().getCurrentUnreadMessagesVelravik() == 1);
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        android.app.Activity messages = launch(beldanix.shsm.activities.AccountsActivity.class, tap).get();
        until("the message is listed", () -> JobRun.texts(messages).toString().contains("Garage"));
    }

    @Test
    public void signingInElsewhereLogsTheCameraAccountOut() {
        assertTrue(loginBLL.isOnline(AccountType.VIVITAR_CAMERA));
        StandInPlatform.get().loginElsewhere(email, "secret1");
        until("the camera account is logged out", () -> !loginBLL.isOnline(AccountType.VIVITAR_CAMERA));
    }

    @Test
    public void afterBootTheCameraAccountsPushIsRestored() {
        PushDog.unregisterAll();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, BootBroadcastReceiver.class));
        JobRun.settle();
        StandInPlatform.get().camera(cameraId).alarm(PushMsgType.SOUND, System.currentTimeMillis(), 10);
        until("the alarm is notified", () -> notifications().size() == 1);
    }

    @Test
    public void aCameraSwitchedOffShowsOfflineWithinThePollingInterval() {
        assertTrue(devicesDal.findById(cameraId).isOnline());
        StandInPlatform.get().camera(cameraId).online = false;
        until("the camera shows offline", () -> !devicesDal.findById(cameraId).isOnline());
        assertFalse(devicesDal.findById(cameraId).isOnline());
    }

    private List<Notification> notifications() {
        return shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
