package beldanix.shsm.fragments;

import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.constant.cloud.CloudState;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.UUID;

import beldanix.shsm.AppRun;
import beldanix.shsm.R;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.vendor.FileUtils;

import static beldanix.shsm.AppRun.screen;
import static beldanix.shsm.AppRun.settle;
import static beldanix.shsm.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The camera screens, run from the launcher against the stand-in platform and camera.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h2000dp")
public class CameraJobsTest {

    private final String user = UUID.randomUUID() + "@example.com";
    private final String id = "cam" + UUID.randomUUID().toString().replace("-", "");

    private MenuActivity cameraList() {
        AppRun.start();
        StandInPlatform.get().createAccount(user, "secret1");
        StandInPlatform.get().login(user, "secret1");
        StandInPlatform.get().addCamera(id, "Front door");
        MenuActivity menu = AppRun.login(AccountType.VIVITAR_CAMERA, user, "secret1");
        tap(menu, "IP Cameras");
        return menu;
    }

    @Test
    public void liveViewTakesAPictureAndRecordsAClip() {
        MenuActivity menu = cameraList();
        tap(menu, R.id.camera_wrapper);
        CameraLiveFragment live = AppRun.shown(menu, CameraLiveFragment.class);
        settle(3000);
        assertTrue("controls enabled once playing", menu.findViewById(R.id.control_picture).isEnabled());

        tap(menu, R.id.control_picture);
        assertEquals("Picture saved on your phone.", ShadowToast.getTextOfLatestToast());
        File[] pictures = FileUtils.getSnapshotDir(user).listFiles();
        assertTrue(pictures != null && pictures.length == 1 && pictures[0].length() > 0);

        tap(menu, R.id.control_record);
        settle(2000);
        tap(menu, R.id.control_record);
        assertEquals("Video saved on your phone.", ShadowToast.getTextOfLatestToast());

        tap(menu, R.id.control_listen);
        assertTrue(menu.findViewById(R.id.control_listen).isSelected());
        tap(menu, R.id.fullscreen_button);
        assertTrue(screen(menu), live.isVisible());
    }

    @Test
    public void cameraRenamedAndRestartedFromItsSettings() {
        MenuActivity menu = cameraList();
        tap(menu, R.id.camera_wrapper);
        tap(menu, R.id.menu_camera_settings);
        assertTrue(screen(menu), screen(menu).contains("Front door"));
        tap(menu, "Name");
        ((EditText) menu.findViewById(R.id.name)).setText("Back yard");
        tap(menu, R.id.rename);
        assertEquals("Back yard", StandInPlatform.get().camera(id).name);

        tap(menu, "Restart");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, StandInPlatform.get().camera(id).reboots);
    }

    @Test
    public void cloudEventListedAndPlayedBack() {
        MenuActivity menu = cameraList();
        StandInPlatform.get().camera(id).cloudState = CloudState.OPENED;
        StandInPlatform.get().camera(id).alarm(PushMsgType.MOTION, System.currentTimeMillis() - 60_000, 10);
        tap(menu, R.id.camera_wrapper);
        tap(menu, R.id.menu_camera_events);
        RecyclerView list = menu.findViewById(R.id.devices_list);
        assertTrue(screen(menu), list.getChildCount() >= 2);
        list.getChildAt(list.getChildCount() - 1).performClick();
        settle(3000);
        AppRun.shown(menu, VideoPlaybackFragment.class);
    }
}
