/*
 * Runs lamp and power-strip screens end to end under Robolectric, checking each effect in the
 * device's data points in TuyaCloud or in the status read through AtiDeviceStatuses. Each test
 * signs in and opens the device from the dashboard. Sliders are moved by slide, which plays a
 * finger drag on the shown fragment's seek bar. tapNth picks one of several views with the same
 * text. sockets reads a strip's five switch points in order, and tuya starts the app and signs in
 * with the listed products. AppRun.close runs after every test.
 */
package beldanix.shsm.fragments;

import android.widget.CompoundButton;
import android.support.v4.app.Fragment;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;

import com.tuya.smart.standin.TuyaCloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import beldanix.shsm.AppRun;
import beldanix.shsm.R;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.api.converters.AtiDeviceStatuses;
import beldanix.shsm.data.Device;
import beldanix.shsm.fragments.settings.StreamingSettings;
import beldanix.shsm.data.AccountType;

import static beldanix.shsm.AppRun.screen;
import static beldanix.shsm.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A lamp's colour, white light and moods, an Ati lamp's flow mode and a power strip's sockets, run from the launcher
 * against the Tuya and Ati stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h2000dp")
public class LampJobsTest {

    @After
    public void tearDown() {
        AppRun.close();
    }

    @Test
    public void tuyaLampColouredWhitenedAndGivenAMood() throws Exception {
        // tuya("lamp") leaves one device on the account, so index 0 is the lamp's id.
        MenuActivity menu = tuya("lamp");
        String id = TuyaCloud.get().devices().get(0).getDevId();
        // A lamp must not be listed under Power Strips; Back then returns to the dashboard.
        tap(menu, "Power Strips");
        assertFalse("no strip listed", screen(menu).contains("Smart Lamp"));
        menu.onBackPressed();
        AppRun.settle();
        tap(menu, "Lights");
        tap(menu, "Smart Lamp");
        AppRun.press(menu, R.id.on_off);
        // The details are laid over the list in this container. A tap at the centre of the list
        // row's title, sent through the window as a real touch, must not open anything new, so the
        // container keeps its two children.
        ViewGroup container = menu.findViewById(R.id.fragment_container);
        Rect row = new Rect();
        AppRun.shown(menu, LightsFragment.class).getView().findViewById(R.id.device_title).getGlobalVisibleRect(row);
        View window = menu.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.centerX(), row.centerY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, row.centerX(), row.centerY(), 0));
        AppRun.settle();
        assertEquals("the list beneath the details takes no tap", 2, container.getChildCount());

        tap(menu, R.id.menu_color);
        Fragment screen = AppRun.shown(menu, ColorsFragment.class);
        // Hue 120 reaches data point "5" as a hex string whose characters 6 to 9 hold the hue: 120
        // is 0x78, written "0078". Data point "2" switches to "colour".
        slide(screen, R.id.color, 120);
        assertEquals("colour", TuyaCloud.get().dps(id).get("2"));
        assertEquals("hue 120", "0078", ((String) TuyaCloud.get().dps(id).get("5")).substring(6, 10));

        tap(menu, R.id.menu_white);
        screen = AppRun.shown(menu, WhiteFragment.class);
        // Switching to White hides the bottom toolbar and sets data point "2" to "white".
        assertEquals("White swapped in hides the main bars", View.GONE, menu.findViewById(R.id.bottom_toolbar).getVisibility());
        assertEquals("white", TuyaCloud.get().dps(id).get("2"));
        // The test expects brightness progress 100 to arrive as 125 in data point "3", and
        // temperature 40 as 40 in data point "4".
        slide(screen, R.id.brightness, 100);
        slide(screen, R.id.temperature, 40);
        assertEquals(125, TuyaCloud.get().dps(id).get("3"));
        assertEquals(40, TuyaCloud.get().dps(id).get("4"));
        // Back from White returns to LampFragment, whose view must be the top child of the
        // container, with the lamp's name in the toolbar.
        menu.onBackPressed();
        AppRun.settle();
        assertEquals("Back from White goes to the details", AppRun.shown(menu, LampFragment.class).getView(),
                container.getChildAt(container.getChildCount() - 1));
        assertEquals("Smart Lamp", ((TextView) menu.findViewById(R.id.toolbar_title)).getText().toString());

        tap(menu, R.id.menu_moods);
        AppRun.shown(menu, MoodsFragment.class);
        // The Relax mood writes its colour into the first six characters of data point "5". ff8c00
        // is red 255, green 140, blue 0, the same colour the Ati test waits for as 255_140_0.
        tap(menu, "Relax");
        assertEquals("ff8c00", ((String) TuyaCloud.get().dps(id).get("5")).substring(0, 6));
        assertTrue(screen(menu), screen(menu).contains("Relax"));

        // Two Backs leave the lamp for the lights list; only one child is left in the container,
        // so the tabs added with Color are gone too.
        menu.onBackPressed();
        menu.onBackPressed();
        AppRun.settle();
        AppRun.shown(menu, LightsFragment.class);
        assertEquals("the tabs swapped in for Color go with Back", 1, container.getChildCount());
    }

    @Test
    public void atiLampAddedColouredGivenAMoodAndStreamed() throws Exception {
        // atiAccount signs in and pairAti adds a colour lamp under Lights; its title is then read
        // from devicesDal rather than typed.
        MenuActivity menu = AppRun.atiAccount();
        AppRun.pairAti(menu, "RgbLight", "Lights", "Smart Color Lamp");

        tap(menu, "Lights");
        tap(menu, menu.devicesDal.getAti().get(0).getTitle());
        AppRun.press(menu, R.id.on_off);
        // The Device held by the details fragment; each poll below builds AtiDeviceStatuses from
        // it to read the current status.
        Device lamp = AppRun.shown(menu, SmartDeviceDetailsFragment.class).device;
        tap(menu, R.id.menu_color);
        // Hue 240 is pure blue, which the lamp reports as 0_0_255; AppRun.until repeats the check
        // because the status arrives later.
        slide(AppRun.shown(menu, ColorsFragment.class), R.id.color, 240);
        AppRun.until("the lamp turns blue", () -> "0_0_255".equals(new AtiDeviceStatuses(lamp).getFromCurrentVo().rgb));
        tap(menu, R.id.menu_moods);
        tap(menu, "Relax");
        AppRun.until("the lamp turns orange", () -> "255_140_0".equals(new AtiDeviceStatuses(lamp).getFromCurrentVo().rgb));
        tap(menu, R.id.menu_white);
        // The test expects progress 49 to read back as brightness 50, just as it expects speed
        // progress 4 below to read back as 5000, that is 5 s.
        slide(AppRun.shown(menu, WhiteFragment.class), R.id.brightness, 49);
        AppRun.until("the lamp dims to 50", () -> new AtiDeviceStatuses(lamp).getFromCurrentVo().bright == 50);

        menu.onBackPressed();
        AppRun.settle();
        // Streaming is switched on the details screen, so Back first leaves White; the lamp's
        // light mode must then become FLOW.
        AppRun.press(menu, R.id.sw_streaming);
        AppRun.until("the lamp streams", () -> new AtiDeviceStatuses(lamp).getFromCurrentVo().lightMode == AtiDeviceStatuses.LightMode.FLOW);
        tap(menu, R.id.streaming_settings);
        slide(AppRun.shown(menu, StreamingSettings.class), R.id.speed, 4);
        AppRun.until("the lamp streams at 5 s", () -> new AtiDeviceStatuses(lamp).getFromCurrentVo().speed == 5000);
    }

    @Test
    public void powerStripSocketsAndUsbSwitched() throws Exception {
        MenuActivity menu = tuya("strip");
        String id = TuyaCloud.get().devices().get(0).getDevId();
        tap(menu, "Power Strips");
        tap(menu, "Smart Power Strip");
        tap(menu, R.id.menu_sockets);
        AppRun.shown(menu, SocketsFragment.class);
        // Socket 2 and the USB switch go on; the expected list places socket 2 in data point "2"
        // and the USB switch in data point "5".
        AppRun.press(menu, R.id.switch_2);
        AppRun.press(menu, R.id.switch_all_usb);
        assertEquals(Arrays.asList(false, true, false, false, true), sockets(id));

        // All on sets every point true and the switches on screen follow; All off clears them all
        // and the USB switch shows off.
        tap(menu, R.id.all_on);
        assertEquals(Arrays.asList(true, true, true, true, true), sockets(id));
        assertTrue(((CompoundButton) menu.findViewById(R.id.switch_4)).isChecked());
        tap(menu, R.id.all_off);
        assertEquals(Arrays.asList(false, false, false, false, false), sockets(id));
        assertFalse(((CompoundButton) menu.findViewById(R.id.switch_all_usb)).isChecked());
    }

    @Test
    public void colourLampFlashesWhenACameraAlarmsWhileAwayAndIsRestoredWhenStopped() throws Exception {
        AppRun.start();
        String cameraUser = UUID.randomUUID() + "@example.com";
        String cameraId = "cam-" + UUID.randomUUID();
        // A camera account with one camera is made on the platform and signed in first, then the
        // lamp account is signed in through smartAccount.
        StandInPlatform platform = StandInPlatform.get();
        platform.createAccount(cameraUser, "secret1");
        platform.login(cameraUser, "secret1");
        platform.addCamera(cameraId, "Porch");
        platform.logout();
        AppRun.login(AccountType.VIVITAR_CAMERA, cameraUser, "secret1");
        MenuActivity menu = AppRun.smartAccount("lamp");
        String id = TuyaCloud.get().devices().get(0).getDevId();
        tap(menu, "Lights");
        tap(menu, "Smart Lamp");
        AppRun.press(menu, R.id.on_off);
        tap(menu, R.id.menu_color);
        slide(AppRun.shown(menu, ColorsFragment.class), R.id.color, 200);
        // The lamp's data points after colouring; a flash is detected as any change from them, and
        // the restore as equality with them.
        Map<String, Object> coloured = TuyaCloud.get().dps(id);
        menu.onBackPressed();
        AppRun.settle();

        // Disruption mode is set to Away for 2 minutes; "Away" appears more than once on that
        // screen, so tapNth takes the second one.
        tap(menu, R.id.btn_settings);
        tap(menu, "Home/Away");
        tap(menu, "Disruption mode");
        tapNth(menu, "Away", 1);
        tap(menu, "2 minutes");
        assertTrue(screen(menu), screen(menu).contains("2 minutes"));
        tap(menu, R.id.away_button);

        // The motion alarm is raised only after Away is tapped, so the mode is already on when it
        // arrives.
        platform.camera(cameraId).alarm(PushMsgType.MOTION, System.currentTimeMillis(), 10);
        AppRun.until("the lamp flashes", () -> !coloured.equals(TuyaCloud.get().dps(id)));
        assertTrue("the banner shows", menu.findViewById(R.id.disruption_mode_warning).isShown());
        // Stopping from the banner hides it and must bring the colour back; after a further 1.5 s
        // sleep the colour must still be unchanged, showing the flashing has stopped.
        tap(menu, R.id.disruption_mode_warning_bt);
        assertFalse(menu.findViewById(R.id.disruption_mode_warning).isShown());
        AppRun.until("the lamp's colour comes back", () -> coloured.equals(TuyaCloud.get().dps(id)));
        Thread.sleep(1500);
        AppRun.until("the lamp's colour stays", () -> coloured.equals(TuyaCloud.get().dps(id)));
    }

    /** Taps the n-th (from 0) shown view with this text, as a list of repeated titles needs. */
    private static void tapNth(MenuActivity menu, String text, int n) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case, so the
        // list is narrowed to shown views with exactly this text before index n is taken.
        menu.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !view.isShown() || !text.contentEquals(((TextView) view).getText()));
        View view = found.get(n);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        AppRun.settle();
    }

    private static List<Object> sockets(String id) {
        List<Object> values = new ArrayList<>();
        // Reads points "1" to "5" in that order; a point the device lacks gives null.
        for (String dp : new String[]{"1", "2", "3", "4", "5"}) values.add(TuyaCloud.get().dps(id).get(dp));
        return values;
    }

    private static MenuActivity tuya(String... products) throws Exception {
        AppRun.start();
        return AppRun.smartAccount(products);
    }

    /** A finger drags the slider to this value and lifts. */
    static void slide(Fragment screen, int id, int progress) {
        // Each slider is a compound view whose SeekBar is its child view_seekbar.
        SeekBar bar = screen.getView().findViewById(id).findViewById(R.id.view_seekbar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // Start and stop tracking around setProgress mimic a drag, so code that acts when the
        // finger lifts sees the new progress; settle then runs whatever that queued.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
        AppRun.settle();
    }
}
