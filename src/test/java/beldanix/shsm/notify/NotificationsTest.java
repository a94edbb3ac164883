/*
 * Exercises pushes and background work by triggering events on TuyaCloud, StandInPlatform cameras
 * and QuavonexServer sensors. It then reads the notifications posted to the shadow
 * NotificationManager and opens their content intents in the app. Before each test, the Quavonex
 * port property is set when absent, and Robolectric is handed an UpdateOnlineStatusService binder
 * so the app's bindService call connects. cameraAccount creates a platform account with one camera
 * under a per-test random id and logs the app in; most tests start from it.
 */
package beldanix.shsm.notify;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.standin.TuyaCloud;
import com.velravik.push.PushDog;
import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

import beldanix.shsm.AppRun;
import beldanix.shsm.R;
import beldanix.shsm.activities.AccountsActivity;
import beldanix.shsm.api.QuavonexGCMTokensManager;
import beldanix.shsm.activities.StartAndAccountsTest;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.dal.DisruptionDalImpl;
import beldanix.shsm.dal.HomeAwaySwitch;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Camera;
import beldanix.shsm.fragments.AccountsFragment;
import beldanix.shsm.fragments.CamerasFragment;
import beldanix.shsm.fragments.CloudEventsListFragment;
import beldanix.shsm.fragments.SensorsFragment;
import beldanix.shsm.fragments.SystemMessagesFragment;
import beldanix.shsm.notify.firebase.FirebaseMessageService;
import beldanix.shsm.services.UpdateOnlineStatusService;
import quavonex.netifysdk.API.QuavonexPair;
import standins.QuavonexServer;

import static beldanix.shsm.AppRun.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes, notifications and background work, run from the launcher against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A random id per test instance keeps cameras from different tests apart on the platform.
     */
    private final String cameraId = "cam-" + UUID.randomUUID();
    /**
     * Set by cameraAccount; it stays null in tests that never call it.
     */
    private String user;

    @Before
    public void bindOnlineStatusService() {
        // A port of its own: another run on this machine may hold the default one.
        if (System.getProperty("quavonex.port") == null)
            System.setProperty("quavonex.port", "0");
        // Android creates a bound service itself; Robolectric needs it handed over.
        UpdateOnlineStatusService service = Robolectric.buildService(UpdateOnlineStatusService.class).create().get();
        // Ties the service's intent to the created instance's binder, so binding returns it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, UpdateOnlineStatusService.class),
                new ComponentName(app, UpdateOnlineStatusService.class), service.onBind(null));
    }

    private MenuActivity cameraAccount() {
        AppRun.start();
        user = UUID.randomUUID() + "@example.com";
        StandInPlatform platform = StandInPlatform.get();
        platform.createAccount(user, "secret1");
        platform.login(user, "secret1");
        platform.addCamera(cameraId, "Porch");
        // The platform session is closed before the app logs in with the same credentials through
        // its own login screen.
        platform.logout();
        return AppRun.login(AccountType.VIVITAR_CAMERA, user, "secret1");
    }

    private Notification lastNotification() {
        List<Notification> all = shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Fails with "no notification" on an empty list; otherwise the last entry posted is
        // returned.
        assertFalse("no notification", all.isEmpty());
        return all.get(all.size() - 1);
    }

    private int notifications() {
        return shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void cameraAlarmNotificationOpensItsEventsAndStartsDisruption() throws Exception {
        String smart = UUID.randomUUID() + "@example.com";
        TuyaCloud tuya = TuyaCloud.get();
        tuya.register(smart, "secret3");
        tuya.login(smart, "secret3");
        tuya.waitForPairing("lamp");
        String lamp = tuya.pair(tuya.activatorToken(), "Home").getDevId();
        tuya.logout();
        cameraAccount();
        MenuActivity menu = AppRun.login(AccountType.VIVITAR_SMART, smart, "secret3");
        // Setting the home switch to away and turning on disruption mode for the lamp are the
        // conditions under which a camera motion alarm is expected to start disruption.
        menu.homeAwaySwitch.save(HomeAwaySwitch.State.AWAY);
        new DisruptionDalImpl(app).setMode(lamp, true);
        assertFalse(menu.disruptionLogic.isDisruptionStarted());

        StandInPlatform.get().camera(cameraId).alarm(PushMsgType.MOTION, System.currentTimeMillis(), 10);
        settle();
        assertTrue("disruption mode started", menu.disruptionLogic.isDisruptionStarted());
        assertTrue(menu.findViewById(R.id.disruption_mode_warning).isShown());
        // Tapping the warning's button stops the disruption again.
        AppRun.tap(menu, R.id.disruption_mode_warning_bt);
        assertFalse(menu.disruptionLogic.isDisruptionStarted());
        Notification notification = lastNotification();
        assertEquals(app.getString(R.string.motion_detection), shadowOf(notification).getContentTitle());
        // Following the notification's saved intent opens a MenuActivity whose events list carries
        // this camera as its ARGS_DEVICE argument.
        MenuActivity opened = AppRun.launch(shadowOf(notification.contentIntent).getSavedIntent());
        Camera camera = (Camera) AppRun.shown(opened, CloudEventsListFragment.class).getArguments()
                .getSerializable(CloudEventsListFragment.ARGS_DEVICE);
        assertEquals(cameraId, camera.getDeviceId());
    }

    @Test
    public void systemMessageNotificationOpensMessagesAndCounts() {
        MenuActivity menu = cameraAccount();
        String owner = UUID.randomUUID() + "@example.com";
        StandInPlatform platform = StandInPlatform.get();
        platform.createAccount(owner, "secret2");
        platform.login(owner, "secret2");
        platform.addCamera("cam-" + UUID.randomUUID(), "Garden");
        // A second account shares its newest camera with the app's user, which is expected to
        // arrive as one system message.
        platform.share(platform.cameras().get(platform.cameras().size() - 1).deviceId, user);
        platform.login(user, "secret1");
        settle();
        shadowOf(menu).clickMenuItem(MenuActivity.MENU_ACCOUNTS);
        AccountsActivity accounts = AppRun.next(menu);
        // The count bubble reads 1 both on the accounts menu and on the account's row.
        assertEquals("1", ((TextView) accounts.findViewById(R.id.bubble)).getText().toString());
        AppRun.tap(accounts, user);
        assertEquals("1", ((TextView) AppRun.shown(accounts, AccountsFragment.class).getView().findViewById(R.id.bubble)).getText().toString());
        AccountsActivity opened = AppRun.launch(shadowOf(lastNotification().contentIntent).getSavedIntent());
        AppRun.shown(opened, SystemMessagesFragment.class);
    }

    @Test
    public void sensorAlertPostsNotificationAndRefreshesSensorsList() throws Exception {
        AppRun.start();
        String email = UUID.randomUUID() + "@example.com";
        StartAndAccountsTest.createAccount(AccountType.VIVITAR_SENSORS, email);
        String door = "QS" + UUID.randomUUID();
        QuavonexServer.makeSensor(door, "DOOR");
        // Pairs the door sensor with empty callbacks; only the settle that follows lets pairing
        // finish.
        new QuavonexPair(app, door, false, 4, new QuavonexPair.PairInterface() {
            public void onSuccess() {
            }

            public void onFail(String message) {
            }
        }).startPairing("home", "wifi-pass");
        settle();
        MenuActivity menu = AppRun.login(AccountType.VIVITAR_SENSORS, email, "secret1");
        AppRun.tap(menu, R.id.device_sensors);
        SensorsFragment sensors = AppRun.shown(menu, SensorsFragment.class);
        View warning = sensors.getView().findViewById(R.id.warning);
        assertFalse(warning.isShown());

        QuavonexServer.reportState(door, "ON");
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).create().get();
        // A push shaped like an incoming message for the door is handed straight to the messaging
        // service.
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("deviceId", door).putExtra("body", "Opened"));
        settle();
        // The sensor notification's title is the device id sent in the push.
        assertEquals(door, shadowOf(lastNotification()).getContentTitle());
        assertTrue("the warning shows without a refresh", warning.isShown());

        // A new-token intent stores its token under SERVER_TOKEN; the empty default would fail the
        // check if nothing were written.
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-new"));
        settle();
        assertEquals("fcm-new", app.getSharedPreferences(QuavonexGCMTokensManager.QUAVONEX_GCM, Context.MODE_PRIVATE)
                .getString(QuavonexGCMTokensManager.SERVER_TOKEN, ""));
    }

    @Test
    public void removingTheTaskCancelsTheNotifications() {
        cameraAccount();
        // The started services run so the alarm below posts exactly one notification.
        AppRun.runStartedServices();
        StandInPlatform.get().camera(cameraId).alarm(PushMsgType.MOTION, System.currentTimeMillis(), 10);
        settle();
        assertEquals(1, notifications());
        AppRun.removeTask();
        assertEquals(0, notifications());
        // This test closes the app run itself, as the class has no @After step.
        AppRun.close();
    }

    @Test
    public void loginElsewhereLogsCameraAccountOut() {
        MenuActivity menu = cameraAccount();
        // A second login with the same credentials must take the app's camera account offline and
        // show the logged-in-elsewhere toast.
        StandInPlatform.get().loginElsewhere(user, "secret1");
        settle();
        assertFalse(menu.loginBLL.isOnline(AccountType.VIVITAR_CAMERA));
        assertEquals(app.getString(R.string.message_logged_in_elsewhere), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bootRestoresCameraPush() {
        cameraAccount();
        // With every push registration dropped, the first alarm posts nothing; only the boot
        // broadcast restores delivery for the second alarm.
        PushDog.unregisterAll();
        StandInPlatform.get().camera(cameraId).alarm(PushMsgType.SOUND, System.currentTimeMillis(), 10);
        settle();
        assertEquals(0, notifications());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        StandInPlatform.get().camera(cameraId).alarm(PushMsgType.SOUND, System.currentTimeMillis(), 10);
        settle();
        assertEquals(app.getString(R.string.sound_detection), shadowOf(lastNotification()).getContentTitle());
    }

    @Test
    public void cameraSwitchedOffShowsOfflineWithinPollingInterval() throws InterruptedException {
        MenuActivity menu = cameraAccount();
        AppRun.tap(menu, R.id.device_camera);
        View next = AppRun.shown(menu, CamerasFragment.class).getView().findViewById(R.id.next);
        assertTrue(next.isShown());
        StandInPlatform.get().camera(cameraId).online = false;
        // Waits in real time for up to the polling interval plus 2000 ms, settling and sleeping in
        // turns so the service's timed poll can run. The loop ends early once the next control is
        // hidden.
        long end = System.currentTimeMillis() + UpdateOnlineStatusService.DEFAULT_UPDATE_STATUS_INTERVAL + 2000;
        while (next.isShown() && System.currentTimeMillis() < end) {
            settle(100);
            Thread.sleep(200);
        }
        assertFalse("the camera shows offline", next.isShown());
        assertFalse(menu.devicesDal.findById(cameraId).isOnline());
    }
}
