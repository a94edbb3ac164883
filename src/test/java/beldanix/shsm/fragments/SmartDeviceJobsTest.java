/*
 * Drives the app through MenuActivity with the AppRun helpers: taps on labels or view ids, switch
 * presses, and settle calls that run the paused looper. It then checks what reached the devices:
 * TuyaCloud data points and timer lists, Ati device statuses, and rendered screen text. Tapping
 * add creates the timer in the cloud at once, and the editor's changes land only after
 * onBackPressed followed by settle, so timer assertions follow that pair. Ati flows answer later
 * and are polled with AppRun.until. tearDown closes AppRun after every test so each starts a fresh
 * run.
 */
package beldanix.shsm.fragments;

import com.tuya.smart.standin.TuyaCloud;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tuya.smart.sdk.bean.Timer;
import com.zendevo.ati.whatiesdk.ehome.EHome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import beldanix.shsm.AppRun;
import beldanix.shsm.R;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.api.converters.AtiDeviceStatuses;
import beldanix.shsm.data.Device;
import beldanix.shsm.fragments.settings.PowerstripHomeAwaySettingsFragment;
import standins.ati.AtiStandIns;

import static beldanix.shsm.AppRun.screen;
import static beldanix.shsm.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plugs, lamps and their timers, run from the launcher against the Tuya stand-in (and an Ati plug's timers against
 * the Ati stand-ins).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h2000dp")
public class SmartDeviceJobsTest {

    /**
     * Runs after each test, pass or fail, so no app run or account carries over into the next
     * test.
     */
    @After
    public void tearDown() {
        AppRun.close();
    }

    @Test
    public void lampSwitchedItsTimerAddedAndDeletedAndItsHomeAwayProfileApplied() throws Exception {
        AppRun.start();
        MenuActivity menu = AppRun.smartAccount("lamp");
        // The account's first device is the lamp; its id keys the data-point and timer lookups
        // below.
        String id = TuyaCloud.get().devices().get(0).getDevId();

        tap(menu, "Lights");
        assertTrue(screen(menu), screen(menu).contains("Smart Lamp"));
        tap(menu, "Smart Lamp");
        AppRun.shown(menu, SmartDeviceDetailsFragment.class);
        AppRun.press(menu, R.id.on_off);
        // Data point "1" carries the on/off state, as the single press of on_off turns it true.
        assertEquals(true, TuyaCloud.get().dps(id).get("1"));

        tap(menu, R.id.btn_add_timer);
        // The timer exists under the "UserTimer" task as soon as add is tapped, before any field
        // is edited.
        assertEquals(1, TuyaCloud.get().timerTask("UserTimer", id).getTimerList().size());
        AppRun.shown(menu, TimerEditFragment.class);
        TimePicker picker = menu.findViewById(R.id.timer_picker);
        picker.setHour(7);
        picker.setMinute(30);
        // Pressing the status switch disables the new timer, which is read back below as status 0.
        AppRun.press(menu, R.id.sw_timer_status);
        menu.onBackPressed();
        AppRun.settle();
        Timer timer = TuyaCloud.get().timerTask("UserTimer", id).getTimerList().get(0);
        assertEquals("07:30", timer.getTime());
        assertEquals(0, timer.getStatus());
        // The list row reads the action and the time, so "On at 07:30" identifies the timer just
        // saved and reopens its editor.
        tap(menu, "On at 07:30");
        AppRun.shown(menu, TimerEditFragment.class);
        tap(menu, R.id.btn_delete);
        assertEquals(0, TuyaCloud.get().timerTask("UserTimer", id).getTimerList().size());

        // Adds a midnight timer, then a second one, to check that the editor opens on the newly
        // added timer rather than the existing one and that the list shows each timer once.
        tap(menu, R.id.btn_add_timer);
        ((TimePicker) menu.findViewById(R.id.timer_picker)).setHour(0);
        ((TimePicker) menu.findViewById(R.id.timer_picker)).setMinute(0);
        menu.onBackPressed();
        AppRun.settle();
        tap(menu, R.id.btn_add_timer);
        AppRun.shown(menu, TimerEditFragment.class);
        ((TimePicker) menu.findViewById(R.id.timer_picker)).setHour(7);
        menu.onBackPressed();
        AppRun.settle();
        List<Timer> timers = TuyaCloud.get().timerTask("UserTimer", id).getTimerList();
        assertEquals("the editor opens on the new timer, the midnight one is kept",
                Arrays.asList("00:00", "07:00"), Arrays.asList(timers.get(0).getTime(), timers.get(1).getTime()));
        // With no day changed, a timer is listed with all seven days on the line below it.
        String daily = "Sun, Mon, Tue, Wed, Thu, Fri, Sat\n";
        assertEquals("each timer listed once", "On at 00:00\n" + daily + "On at 07:00\n" + daily,
                screen(menu.findViewById(R.id.list_timers)));

        // With the Home/Away profile set to On/Off, away switches data point "1" off and home
        // switches it back on.
        tap(menu, R.id.btn_settings);
        tap(menu, "Home/Away");
        tap(menu, "On/Off");
        tap(menu, R.id.away_button);
        assertEquals(false, TuyaCloud.get().dps(id).get("1"));
        tap(menu, R.id.home_button);
        assertEquals(true, TuyaCloud.get().dps(id).get("1"));
    }

    @Test
    public void powerStripTimerGivenItsDaysActionAndOutletAndReadBack() throws Exception {
        AppRun.start();
        MenuActivity menu = AppRun.smartAccount("strip");
        String id = TuyaCloud.get().devices().get(0).getDevId();

        tap(menu, "Power Strips");
        tap(menu, "Smart Power Strip");
        tap(menu, R.id.btn_add_timer);
        // The off checkbox makes the timer an Off action, read back as the false value and the
        // "Off at" row.
        tap(menu, R.id.device_set_timer_off_checkbox);
        TimePicker picker = menu.findViewById(R.id.timer_picker);
        picker.setHour(22);
        picker.setMinute(15);
        // Tapping Sunday clears it from the all-days default; the expected loop string has its
        // first place cleared, matching the listing order that starts at Sunday.
        tap(menu, "Sunday");
        // set_switches opens the outlet chooser; picking "Outlet 2" returns to the editor, which
        // then names that outlet.
        tap(menu, R.id.set_switches);
        tap(menu, "Outlet 2");
        AppRun.shown(menu, TimerEditFragment.class);
        assertTrue(screen(menu), screen(menu).contains("Outlet 2"));
        menu.onBackPressed();
        AppRun.settle();

        Timer timer = TuyaCloud.get().timerTask("UserTimer", id).getTimerList().get(0);
        assertEquals("22:15", timer.getTime());
        assertEquals("0111111", timer.getLoops());
        // The value is keyed by outlet 2's data point "2", and false is the Off action.
        assertEquals("{\"2\":false}", timer.getValue());
        assertTrue(screen(menu), screen(menu).contains("Off at 22:15"));
    }

    @Test
    public void energySavingAsksForLocationAndSetsSunsetAndSunriseTimers() throws Exception {
        AppRun.start();
        MenuActivity menu = AppRun.smartAccount("plug");
        String id = TuyaCloud.get().devices().get(0).getDevId();
        // Both providers are enabled with the same last known position, so whichever provider the
        // app queries returns a location for the sunset and sunrise times.
        LocationManager location = (LocationManager) menu.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(location).setProviderEnabled(provider, true);
            shadowOf(location).setLastKnownLocation(provider, here);
        }

        tap(menu, "Outlets");
        tap(menu, "Smart Plug");
        AppRun.press(menu, R.id.sw_energy_saving);
        // Turning energy saving on asks for location permissions. The test grants them and calls
        // onRequestPermissionsResult itself, as no dialog answers under Robolectric.
        ShadowActivity.PermissionsRequest asked = shadowOf(menu).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(menu.getApplication()).grantPermissions(asked.requestedPermissions);
        menu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        AppRun.settle();

        // Energy saving writes two timers under the "ENE" task, and the second one's time is shown
        // as the sunrise end.
        List<Timer> timers = TuyaCloud.get().timerTask("ENE", id).getTimerList();
        assertEquals(2, timers.size());
        assertTrue(screen(menu), screen(menu).contains("(sunset) to " + timers.get(1).getTime() + " (sunrise)"));
        AppRun.press(menu, R.id.sw_energy_saving);
        // Switching off closes the task but keeps its timers. Switching on again must not add
        // another pair, which the count of 2 checks.
        assertFalse(TuyaCloud.get().timerTask("ENE", id).getTimerTaskStatus().isOpen());
        AppRun.press(menu, R.id.sw_energy_saving);
        AppRun.settle();
        assertEquals("switched on again, the same two timers", 2, TuyaCloud.get().timerTask("ENE", id).getTimerList().size());
        // Leaving the details returns to LightsFragment with the tab bar visible again.
        menu.onBackPressed();
        AppRun.settle();
        AppRun.shown(menu, LightsFragment.class);
        assertTrue("the tab bar shows again after the plug's details", menu.findViewById(R.id.tabbar_container).isShown());
    }

    @Test
    public void powerStripOutletProfileEditedAndAppliedWhenAway() throws Exception {
        AppRun.start();
        MenuActivity menu = AppRun.smartAccount("strip");
        String id = TuyaCloud.get().devices().get(0).getDevId();

        tap(menu, "Power Strips");
        tap(menu, "Smart Power Strip");
        tap(menu, R.id.btn_settings);
        tap(menu, "Home/Away");
        AppRun.shown(menu, PowerstripHomeAwaySettingsFragment.class);
        tap(menu, "Outlet 2");
        // The third shown "Away" label (n counts from 0) is tapped, since the profile repeats that
        // title and a plain tap could not tell the copies apart.
        tapNth(menu, "Away", 2);
        tap(menu, "On");
        tap(menu, R.id.away_button);
        // Applying away turns outlet 2 on and outlet 1 off, each on its own data point.
        assertEquals(true, TuyaCloud.get().dps(id).get("2"));
        assertEquals(false, TuyaCloud.get().dps(id).get("1"));
    }

    @Test
    public void atiPlugTimersAddedEditedAndDeletedThenItsHomeAwayAndALampsColourApplied() throws Exception {
        // Pairs an Ati plug and a colour lamp, each given by its type, its tab and its listed
        // name.
        MenuActivity menu = AppRun.atiAccount();
        AppRun.pairAti(menu, "Plug", "Outlets", "Smart Plug");
        AppRun.pairAti(menu, "RgbLight", "Lights", "Smart Color Lamp");

        tap(menu, "Outlets");
        // The plug's title is read from devicesDal so the tap matches whatever name the paired
        // device carries.
        String plugName = menu.devicesDal.getAti().stream().filter(Device::isPlug).findFirst().get().getTitle();
        tap(menu, plugName);
        Device plug = AppRun.shown(menu, SmartDeviceDetailsFragment.class).device;
        tap(menu, R.id.btn_add_timer);
        // The Ati editor opens only after the device answers, so the test polls for it instead of
        // asserting once.
        AppRun.until("the new timer's editor opens", () -> editorShown(menu));
        tap(menu, R.id.device_set_timer_off_checkbox);
        TimePicker picker = menu.findViewById(R.id.timer_picker);
        picker.setHour(7);
        picker.setMinute(30);
        tap(menu, "Sunday");
        // Leaves both the editor and the details, then reopens the plug so the timer is read back
        // from the device rather than from the screen's own state.
        menu.onBackPressed();
        AppRun.settle();
        menu.onBackPressed();
        AppRun.settle();
        tap(menu, plugName);
        AppRun.until("the timer reads back", () -> screen(menu).contains("Off at 07:30\nMon, Tue, Wed, Thu, Fri, Sat\n"));

        // Adds timers at 08:00 and 09:00 with the default On action; the longer settle lets each
        // save finish before the next add.
        for (int hour : new int[]{8, 9}) {
            tap(menu, R.id.btn_add_timer);
            AppRun.until("another timer's editor opens", () -> editorShown(menu));
            ((TimePicker) menu.findViewById(R.id.timer_picker)).setHour(hour);
            menu.onBackPressed();
            AppRun.settle(4000);
        }
        // Deletes the 08:00 timer, then reopens the plug to check that only the other two remain.
        tap(menu, "On at 08:00");
        AppRun.shown(menu, TimerEditFragment.class);
        tap(menu, R.id.btn_delete);
        menu.onBackPressed();
        AppRun.settle();
        tap(menu, plugName);
        AppRun.until("two timers read back", () -> screen(menu).contains("Off at 07:30") && screen(menu).contains("On at 09:00"));
        assertFalse(screen(menu), screen(menu).contains("On at 08:00"));

        tap(menu, R.id.btn_settings);
        tap(menu, "Home/Away");
        tap(menu, "On/Off");
        tap(menu, R.id.away_button);
        // AtiDeviceStatuses reads the plug's current state, polled until the away or home change
        // arrives.
        AppRun.until("the plug turns off when away", () -> !new AtiDeviceStatuses(plug).getFromCurrentVo().turnedOn);
        tap(menu, R.id.home_button);
        AppRun.until("the plug turns on at home", () -> new AtiDeviceStatuses(plug).getFromCurrentVo().turnedOn);

        // Four backs climb out of settings and details to the tabs, so "Lights" can be tapped.
        for (int i = 0; i < 4; i++) {
            menu.onBackPressed();
            AppRun.settle();
        }
        tap(menu, "Lights");
        tap(menu, menu.devicesDal.getAti().stream().filter(Device::isLamp).findFirst().get().getTitle());
        AppRun.press(menu, R.id.on_off);
        Device lamp = AppRun.shown(menu, SmartDeviceDetailsFragment.class).device;
        // The plug goes offline while the lamp's details are open. The lamp's screen must stay and
        // still take a colour change.
        AtiStandIns.devices().offline(plug.getDeviceId());
        AppRun.until("the plug reads offline", () -> EHome.getInstance().getmDeviceVos().stream()
                .anyMatch(vo -> "Offline".equals(vo.getDevice().getStatus())));
        AppRun.settle();
        assertEquals("the lamp's details stay when the plug goes offline", lamp, AppRun.shown(menu, SmartDeviceDetailsFragment.class).device);
        tap(menu, R.id.menu_color);
        // Moves the colour slider; the lamp's rgb status is then polled until it reads "0_0_255".
        LampJobsTest.slide(AppRun.shown(menu, ColorsFragment.class), R.id.color, 240);
        AppRun.until("the lamp turns blue", () -> "0_0_255".equals(new AtiDeviceStatuses(lamp).getFromCurrentVo().rgb));
    }

    /**
     * Checks only the activity's top-level fragments for a visible TimerEditFragment, so the Ati
     * tests can poll until the editor has opened.
     */
    private static boolean editorShown(MenuActivity menu) {
        for (android.support.v4.app.Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f instanceof TimerEditFragment && f.isVisible()) return true;
        }
        return false;
    }

    /** Taps the n-th (from 0) shown view with this text, as a list of repeated titles needs. */
    private static void tapNth(MenuActivity menu, String text, int n) {
        ArrayList<View> found = new ArrayList<>();
        menu.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any text that contains the query, ignoring case, so hidden
        // views and views whose text is not exactly equal are dropped.
        found.removeIf(view -> !view.isShown() || !text.contentEquals(((TextView) view).getText()));
        // Throws when fewer than n + 1 matching views are shown.
        View view = found.get(n);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        AppRun.settle();
    }
}
