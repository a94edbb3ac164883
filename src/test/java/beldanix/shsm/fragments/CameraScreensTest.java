/*
 * Drives MenuActivity's camera screens through the AppRun helpers against StandInPlatform. setUp
 * creates a random account and camera on the platform and logs in with them through the app's own
 * screens. Each test then taps by visible text or view id, and under the paused looper nothing
 * runs until settle is called. Results are checked in three ways: the text of shown views, the
 * latest toast or dialog, and the public fields StandInCamera records as the app calls it.
 * tearDown pops the whole back stack and closes AppRun, so no camera screen stays alive into the
 * next test.
 */
package beldanix.shsm.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velravik.player.SPlayer;
import com.velravik.sdk.device.StandInCamera;
import com.velravik.sdk.device.bean.RecordInfo;
import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.PowerFrequency;
import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.zakariya.stickyheaders.SectioningAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import beldanix.shsm.AppRun;
import beldanix.shsm.R;
import beldanix.shsm.activities.AccountsActivity;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.vendor.FileUtils;
import beldanix.shsm.fragments.tabbar.CamerasTabbarFragment;
import standins.VelravikRecordStorage;

import static beldanix.shsm.AppRun.screen;
import static beldanix.shsm.AppRun.settle;
import static beldanix.shsm.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera screens run from the main screen against the stand-in Velravik platform and camera.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CameraScreensTest {

    /**
     * This is the activity AppRun.login returns, and every tap and view lookup goes through it.
     */
    private MenuActivity menu;
    /**
     * The camera's public fields, such as name, areas, reboots, videoQuality and alarms, record
     * what the app sent, and tests also set them to shape its answers.
     */
    private StandInCamera camera;
    private String user;

    @Before
    public void setUp() {
        AppRun.start();
        // Random user and camera ids keep each test's account, camera and snapshot directory apart
        // from earlier tests.
        user = UUID.randomUUID() + "@example.com";
        String cameraId = "CAM" + UUID.randomUUID().toString().replace("-", "");
        StandInPlatform.get().createAccount(user, "secret1");
        StandInPlatform.get().login(user, "secret1");
        StandInPlatform.get().addCamera(cameraId, "Front door");
        camera = StandInPlatform.get().camera(cameraId);
        // The platform account is created and logged into, and the camera is added, before the app
        // itself logs in with the same credentials.
        menu = AppRun.login(AccountType.VIVITAR_CAMERA, user, "secret1");
    }

    /** Leaves the camera screens, so that no player or timer of theirs runs on into the next test. */
    @After
    public void tearDown() {
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack entry.
        // The settle that follows lets the fragments' teardown run before AppRun.close.
        menu.getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        settle();
        AppRun.close();
    }

    @Test
    public void camerasListOptionsAndLiveView() {
        tap(menu, "IP Cameras");
        // Listed after Front door, Garage comes first in the player's list: the live view still records Front door.
        StandInPlatform.get().addCamera("A" + UUID.randomUUID().toString().replace("-", ""), "Garage");
        // After a camera is added, the list is reloaded by calling onRefresh directly. settle is
        // given 3000 for the asynchronous load.
        AppRun.shown(menu, CamerasFragment.class).onRefresh();
        settle(3000);
        assertTrue(screen(menu), screen(menu).contains("Front door") && screen(menu).contains("Garage"));
        // The card's menu button opens an options dialog whose "live" entry leads to
        // CameraLiveFragment.
        tap(menu, R.id.menu_button);
        assertTrue(dialogText(), dialogText().contains("Cloud subscription"));
        ShadowDialog.getLatestDialog().findViewById(R.id.live).performClick();
        settle(3000);
        CameraLiveFragment live = AppRun.shown(menu, CameraLiveFragment.class);
        // Snapshots go into a directory keyed by the camera account's username. The records
        // directory checked below sits beside it.
        File snapshots = FileUtils.getSnapshotDir(live.accountStorage.loadUsername(AccountType.VIVITAR_CAMERA));

        tap(menu, R.id.control_picture);
        assertEquals("Picture saved on your phone.", ShadowToast.getTextOfLatestToast());
        File[] pictures = snapshots.listFiles();
        // Exactly one picture is expected, which relies on the random user name giving a fresh,
        // empty snapshot directory.
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].length() > 0);

        // The first tap starts recording, the second stops it, and one second of settle lies
        // between them.
        tap(menu, R.id.control_record);
        settle(1000);
        tap(menu, R.id.control_record);
        assertEquals("Video saved on your phone.", ShadowToast.getTextOfLatestToast());
        File[] clips = new File(snapshots.getParentFile(), "records").listFiles();
        assertEquals(1, clips.length);
        // The clip name starts with the camera name, with its space turned into an underscore.
        assertTrue(clips[0].getName(), clips[0].getName().startsWith("Front_door_") && clips[0].length() > 0);

        tap(menu, R.id.control_listen);
        // Listen and speak report being switched on through the selected state of their buttons.
        assertTrue(menu.findViewById(R.id.control_listen).isSelected());
        tap(menu, R.id.control_speak);
        assertTrue(menu.findViewById(R.id.control_speak).isSelected());
        tap(menu, R.id.fullscreen_button);
        // Full screen is requested as a landscape orientation on the activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, menu.getRequestedOrientation());
    }

    @Test
    public void emergencyCallFromTheLiveViewsExtraOptions() {
        tap(menu, "IP Cameras");
        tap(menu, R.id.menu_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.live).performClick();
        settle(3000);
        // "More" reveals the extra options, including Emergency, and "Less" below hides them
        // again.
        tap(menu, "More");
        tap(menu, "Emergency");
        Activity emergency = AppRun.next(menu);
        assertEquals("No emergency number set", ShadowToast.getTextOfLatestToast());
        // With no number saved, the emergency screen shows a toast and finishes at once.
        assertTrue(emergency.isFinishing());

        // The contacts editor is opened on AccountsActivity through its action. Leaving it with
        // AppRun.leave is what makes the police number and the contact available to the next
        // Emergency tap.
        Activity contacts = AppRun.launch(new Intent(AccountsActivity.ACTION_EMERG_CONTACTS).setClass(menu, AccountsActivity.class));
        AppRun.type(contacts, R.id.police_field, "112");
        tap(contacts, "Add contact");
        ((EditText) ShadowDialog.getLatestDialog().getCurrentFocus()).setText("Neighbour");
        AppRun.pressDialog(DialogInterface.BUTTON_POSITIVE);
        AppRun.leave(contacts);
        tap(menu, "Emergency");
        emergency = AppRun.next(menu);
        assertTrue(AppRun.dialog(), AppRun.dialog().contains("Police\n112\n"));
        // A contact saved with no phone is not dialled.
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_contacts)).getChildAt(0).performClick();
        settle();
        assertEquals("Enter a phone number", ShadowToast.getTextOfLatestToast());
        // Tapping a contact with no phone starts no activity and only shows a toast.
        assertNull(org.robolectric.Shadows.shadowOf(emergency).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.police).performClick();
        settle();
        // The police entry opens the dialer with ACTION_DIAL instead of placing the call itself.
        Intent dial = org.robolectric.Shadows.shadowOf(emergency).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:112", dial.getDataString());
        tap(menu, "Less");
        assertFalse(menu.findViewById(R.id.emergency).isShown());
    }

    @Test
    public void aNetworkChangeRefreshesTheCamerasList() {
        tap(menu, "IP Cameras");
        StandInPlatform.get().addCamera("cam" + UUID.randomUUID().toString().replace("-", ""), "Garage");
        // Turning the network off and then on is enough to reload the list. onRefresh is never
        // called here.
        AppRun.network(false);
        AppRun.network(true);
        assertTrue(screen(menu), screen(menu).contains("Garage"));
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void cameraSettings() {
        tap(menu, "IP Cameras");
        tap(menu, R.id.menu_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.settings).performClick();
        settle(3000);
        // screen joins the text of each shown TextView with newlines, so a label and its value
        // appear as adjacent lines.
        assertTrue(screen(menu), screen(menu).contains("Owner\n" + user + "\nModel\nIPC\n"));
        tap(menu, "Name");
        ((EditText) menu.findViewById(R.id.name)).setText("Back door");
        tap(menu, R.id.rename);
        // Renaming reaches the camera's name field at once, and the settings row shows the new
        // name.
        assertEquals("Back door", camera.name);
        assertTrue(screen(menu), screen(menu).contains("Name\nBack door\n"));
        tap(menu, "Room");
        tap(menu, "Kitchen");
        // The chosen room is stored in the camera's areas map.
        assertEquals("Kitchen", camera.areas.values().iterator().next());
        assertTrue(screen(menu), screen(menu).contains("Room\nKitchen\n"));
        tap(menu, "Restart");
        confirm();
        assertEquals(1, camera.reboots);
        // Video quality is set to 20 so that the factory reset's change to 60 can be seen.
        camera.videoQuality = 20;
        tap(menu, "Restore factory settings");
        confirm();
        assertEquals(60, camera.videoQuality);

        // The detection levels follow the Home/Away profile; at home its home levels go to the camera.
        tap(menu, "Home/Away");
        tap(menu, "Motion detection");
        tap(menu, "High");
        tap(menu, "Sound detection");
        tap(menu, "Low");
        // At home, the levels picked in Home/Away are sent to the camera right away.
        assertEquals(AlarmLevel.High, camera.motion);
        assertEquals(AlarmLevel.Low, camera.sound);
        menu.onBackPressed();
        settle();

        RecordPlan plan = new RecordPlan();
        // An open recording plan is put on the camera before Advanced settings opens, because
        // opening that screen is what switches it off.
        plan.setStatus_open(true);
        camera.recordPlans.add(plan);
        tap(menu, "Advanced settings");
        settle(3000);
        assertFalse("an active SD recording plan is switched off", camera.recordPlans.get(0).isStatus_open());
        // Advanced settings shows the same levels that were picked in Home/Away.
        assertTrue(screen(menu), screen(menu).contains("Motion detection\nHigh\nSound detection\nLow\n"));
        tap(menu, "Frequency");
        tap(menu, "60 Hz");
        // "60 Hz" maps to PowerFrequency._60HZ, "Mirror" to FlipType.HORIZONTAL, and "High"
        // quality to 75.
        assertEquals(PowerFrequency._60HZ, camera.powerFrequency);
        assertTrue(screen(menu), screen(menu).contains("Frequency\n60 Hz\n"));
        tap(menu, "Flip and mirror");
        tap(menu, "Mirror");
        assertEquals(FlipType.HORIZONTAL, camera.flip);
        tap(menu, "Video quality");
        tap(menu, "High");
        assertEquals(75, camera.videoQuality);
        assertTrue(screen(menu), screen(menu).contains("Flip and mirror\nMirror\nVideo quality\nHigh\n"));
        // The record's start is given in seconds. Formatting the SD card empties the camera's
        // record list and confirms with a toast.
        camera.sdRecords.add(new RecordInfo(System.currentTimeMillis() / 1000, 20, 1));
        tap(menu, "Format SD card");
        confirm();
        assertTrue(camera.sdRecords.isEmpty());
        assertEquals("SD card formatted", ShadowToast.getTextOfLatestToast());

        menu.onBackPressed();
        settle();
        tap(menu, "Remove device");
        confirm();
        settle(3000);
        // Removing the device clears its owner on the platform, and it disappears from the cameras
        // list.
        assertEquals(null, StandInPlatform.get().camera(camera.deviceId).owner);
        tap(menu, "IP Cameras");
        assertFalse(screen(menu), screen(menu).contains("Back door"));
    }

    @Test
    public void aRoomsCameraCardReusedForACameraWithNoPreviewShowsThePlaceholder() throws Exception {
        // Both cameras are put in the Kitchen room for this user, so the rooms list shows two
        // cards.
        String garage = "CAM" + UUID.randomUUID().toString().replace("-", "");
        StandInPlatform.get().addCamera(garage, "Garage");
        camera.areas.put(user, "Kitchen");
        StandInPlatform.get().camera(garage).areas.put(user, "Kitchen");
        tap(menu, "IP Cameras");
        AppRun.shown(menu, CamerasFragment.class).onRefresh();
        settle(3000);
        // Front door has a saved preview, Garage none; Front door's preview is still loading (held) when it is removed.
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.getSnapshotDir(user), "preview_" + camera.deviceId + ".jpg"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        List<Runnable> loads = new ArrayList<>();
        // The AsyncTask executor is replaced by a list, so preview loads queue up instead of
        // running. Front door's load is therefore still pending when the camera is removed.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        tap(menu, R.id.menu_rooms);
        tap(menu, "Kitchen");
        // Card 0 belongs to Front door before the removal, and after it the same view is reused
        // for Garage.
        View card = ((RecyclerView) menu.findViewById(R.id.rv_devices)).getChildAt(0);
        card.findViewById(R.id.menu_button).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.remove).performClick();
        settle();
        confirm();
        settle(3000);
        // The executor is restored first, and then the held loads run late, into the card that now
        // shows Garage.
        ShadowPausedAsyncTask.overrideExecutor(null);
        loads.forEach(Runnable::run);
        settle();
        assertEquals(screen(menu), "Garage", ((TextView) card.findViewById(com.velravik.sdk.R.id.title)).getText().toString());
        // The reused card must keep Garage's placeholder drawable instead of taking the
        // late-arriving Front door bitmap.
        assertEquals("Garage's card shows the placeholder, not Front door's preview", R.drawable.camera_placeholder_layered,
                shadowOf(((ImageView) card.findViewById(R.id.camera)).getDrawable()).getCreatedFromResId());
    }

    @Test
    @Config(qualifiers = "w411dp-h6000dp")
    public void eventsSubscriptionAndPlayback() {
        long now = System.currentTimeMillis();
        // The alarm is one hour old and its record lasts 20 seconds.
        camera.alarm(PushMsgType.MOTION, now - 3_600_000L, 20);
        tap(menu, "IP Cameras");
        tap(menu, R.id.menu_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.events).performClick();
        settle(3000);
        tap(menu, "Motion detected");
        assertTrue(dialogText(), dialogText().contains("This needs a cloud subscription."));
        confirm();
        settle(3000);
        // Confirming the subscription prompt while the cloud state is unopened shows the camera id
        // with NOT_OPEN.
        assertTrue(dialogText(), dialogText().contains(camera.deviceId + ": NOT_OPEN"));
        ShadowDialog.getLatestDialog().dismiss();

        camera.cloudState = CloudState.OPENED;
        // After the cloud is opened, 25 more alarms are added at one-minute steps, for 26 in
        // total.
        for (int i = 25; i > 0; i--) camera.alarm(PushMsgType.MOTION, now - i * 60_000L, 20);
        tap(menu, R.id.menu_camera_live);
        // Switching to live and back to events reloads the event list under the new cloud state.
        tap(menu, R.id.menu_camera_events);
        settle(3000);
        // Splitting on the row text gives one more piece than the number of matches, so 26 rows
        // give 27 pieces.
        assertEquals("all pages of events listed", 27, screen(menu).split("Motion detected").length);
        tap(menu, "Motion detected");
        settle(3000);
        VideoPlaybackFragment playback = AppRun.shown(menu, VideoPlaybackFragment.class);
        assertPlaying(playback);
        // A record stopped at once, before the clock's first second, is saved and its clock goes.
        shadowOf(menu.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The start click is not followed by a settle, so recording stops before the clock's first
        // second has passed.
        menu.findViewById(R.id.control_record).performClick();
        tap(menu, R.id.control_record);
        assertEquals("Video saved on your phone.", ShadowToast.getTextOfLatestToast());
        assertFalse("the recording clock stops", playback.getView().findViewById(R.id.recording_timestamp).isShown());
        menu.onBackPressed();
        settle();
        tap(menu, R.id.sd_card_button);
        settle(3000);
        // The SD card list also shows 26 rows, which split into 27 pieces.
        assertEquals(27, screen(menu).split("Scheduled recording").length);
        tap(menu, "Scheduled recording");
        settle(3000);
        assertPlaying(AppRun.shown(menu, VideoPlaybackFragment.class));
    }

    @Test
    public void eventsPageBackToTheFirstAlarm() {
        long now = System.currentTimeMillis();
        // 130 alarms, one minute apart, are more than the first page of events holds.
        for (int i = 130; i > 0; i--) camera.alarm(PushMsgType.MOTION, now - i * 60_000L, 20);
        tap(menu, "IP Cameras");
        tap(menu, R.id.menu_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.events).performClick();
        settle(3000);
        RecyclerView list = menu.findViewById(R.id.devices_list);
        SectioningAdapter events = (SectioningAdapter) list.getAdapter();
        // Scrolling to the last row is what makes the list fetch the next page.
        list.scrollToPosition(events.getItemCount() - 1);
        settle(3000);
        int rows = 0;
        for (int section = 0; section < events.getNumberOfSections(); section++) {
            rows += events.getNumberOfItemsInSection(section);
        }
        // Rows are counted across every date section, so all 130 alarms must be listed once the
        // second page arrives.
        assertEquals("the second page follows the first", 130, rows);
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void seekingPlaysCloudAndSdRecordsFromThatSecond() {
        // The alarm is one hour old and its record lasts 12 seconds.
        long time = System.currentTimeMillis() - 3_600_000L;
        camera.cloudState = CloudState.OPENED;
        camera.alarm(PushMsgType.MOTION, time, 12);
        tap(menu, "IP Cameras");
        tap(menu, R.id.menu_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.events).performClick();
        settle(3000);
        tap(menu, "Motion detected");
        settle(3000);
        seekTo(7);
        String record = camera.alarms.get(0).getMsgId();
        // Seeking to 7 seconds must make the cloud record download start at 7000 ms.
        assertTrue(VelravikRecordStorage.RANGE_STARTS.get(record).toString(),
                VelravikRecordStorage.RANGE_STARTS.get(record).contains(7000));

        menu.onBackPressed();
        settle();
        tap(menu, R.id.sd_card_button);
        settle(3000);
        assertTrue("the SD card list keeps the camera's tabs", AppRun.shown(menu, CamerasTabbarFragment.class).getView().isShown());
        tap(menu, "Scheduled recording");
        settle(3000);
        seekTo(7);
        // SD playback starts at the alarm time in seconds plus the 7 seconds sought.
        assertEquals(time / 1000 + 7, camera.sdPlaybackFrom);

        menu.onBackPressed();
        menu.onBackPressed();
        settle();
        AppRun.shown(menu, CamerasFragment.class);
        // Two Back presses return to the camera list. The fragment container must then hold a
        // single child, with no SD card list left behind.
        assertEquals("the SD card list, swapped in for the events, goes with Back", 1,
                ((ViewGroup) menu.findViewById(R.id.fragment_container)).getChildCount());
    }

    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void timelineOfADay() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // midnight is the start of today in the default time zone.
        long midnight = day.getTimeInMillis();
        camera.cloudState = CloudState.OPENED;
        camera.alarm(PushMsgType.MOTION, midnight + 3_600_000L, 20);
        camera.alarm(PushMsgType.MOTION, midnight + 7_200_000L, 1800);
        // Records sit at 01:00 (20 s), 02:00 (1800 s, ending at 02:30) and 03:20 (20 s), since
        // 12,000,000 ms is 3 h 20 min.
        camera.alarm(PushMsgType.MOTION, midnight + 12_000_000L, 20);
        // A fisheye device type is what makes the fisheye button appear on both player screens.
        camera.deviceType = DeviceType.FISH_EYE_IPC;
        tap(menu, "IP Cameras");
        AppRun.shown(menu, CamerasFragment.class).onRefresh();
        settle(3000);
        tap(menu, R.id.menu_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.timeline).performClick();
        settle(3000);
        AppRun.shown(menu, TimelineVideoPlaybackFragment.class);
        // The ruler shows 200 px an hour; the cursor stands over the record that plays, the day's first.
        View scroll = menu.findViewById(R.id.timeline_scroll);
        // At 200 px per hour, 01:00 lies at 200 px, so the cursor starts over the day's first
        // record.
        assertEquals(200, scroll.getScrollX());
        // A fisheye camera's view turns from the wall to the ceiling scene.
        SPlayer player = menu.findViewById(R.id.splayer);
        String scene = player.getCurrConfigText(null);
        assertTrue(menu.findViewById(R.id.fisheye_button).isShown());
        tap(menu, R.id.fisheye_button);
        assertNotEquals(scene, player.getCurrConfigText(null));

        // A release at 02:12 lies 12 minutes into the second record, which plays from there.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // 440 px divided by 200 px per hour is 2.2 h, or 02:12, which is 12 minutes (720,000 ms)
        // into the second record.
        scroll.scrollTo(440, 0);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        settle(3000);
        // AppRun.until waits for the named condition, here the second record's download starting
        // at 720,000 ms.
        AppRun.until("the second record downloads from 02:12", () -> VelravikRecordStorage.RANGE_STARTS
                .getOrDefault(camera.alarms.get(1).getMsgId(), Collections.emptyList()).contains(720_000));

        // A tap at 02:50 lies 20 minutes after the second record's end and 30 minutes before the third's start.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // 567 px is about 02:50, which falls in the gap 20 minutes after the second record ends
        // and 30 minutes before the third starts.
        scroll.scrollTo(567, 0);
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        settle(3000);
        // The scroll snaps back to 400 px, or 02:00, the start of the second record, which is the
        // nearer one.
        assertEquals(400, scroll.getScrollX());

        // The live view's first fisheye tap turns its scene too.
        menu.onBackPressed();
        settle();
        tap(menu, R.id.menu_button);
        ShadowDialog.getLatestDialog().findViewById(R.id.live).performClick();
        settle(3000);
        // The live view creates its own player, so it is looked up again before the scene is
        // compared.
        player = menu.findViewById(R.id.splayer);
        scene = player.getCurrConfigText(null);
        tap(menu, R.id.fisheye_button);
        assertNotEquals(scene, player.getCurrConfigText(null));
    }

    /** Drags the playback's seek bar to the second and lets it go. */
    private void seekTo(int second) {
        SeekBar bar = menu.findViewById(R.id.playback_progress);
        // x is the left padding plus the track width scaled by second over max. For example, a 600
        // px track with max 12 and second 7 puts x 350 px past the padding.
        float x = bar.getPaddingLeft()
                + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * second / (float) bar.getMax();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        // The drag must land exactly on the wanted second, or the playback checks that follow
        // would test another position.
        assertEquals(second, bar.getProgress());
        settle(3000);
    }

    /** The player reports the 20 s record running: pause, record and picture are enabled. */
    private static void assertPlaying(VideoPlaybackFragment playback) {
        View screen = playback.getView();
        // A playing 20-second record shows the replay button at full alpha, record and picture
        // enabled, and an end time of 0:00:20.
        assertEquals(1f, screen.findViewById(R.id.replay_button).getAlpha(), 0f);
        assertTrue(screen.findViewById(R.id.control_record).isEnabled());
        assertTrue(screen.findViewById(R.id.control_picture).isEnabled());
        assertEquals("0:00:20", ((android.widget.TextView) screen.findViewById(R.id.end_time)).getText().toString());
    }

    private static void confirm() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialogs come from either the support or the platform AlertDialog class, and both offer
        // the positive button through getButton.
        View button = dialog instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
        settle();
    }

    private static String dialogText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // The text starts with "DIALOG:", and "no dialog" comes back when none has been shown, so
        // assertion messages show what was on screen.
        return d == null ? "no dialog" : "DIALOG:" + screenOf(d.getWindow().getDecorView());
    }

    private static String screenOf(View v) {
        StringBuilder b = new StringBuilder();
        // Walks the view tree depth first and adds the text of each shown TextView followed by a
        // newline. Hidden views are skipped.
        if (v instanceof android.widget.TextView && v.isShown()) b.append(((android.widget.TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(screenOf(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
