package beldanix.shsm.fragments;

import com.tuya.smart.standin.TuyaCloud;

import android.widget.TimePicker;

import com.tuya.smart.sdk.bean.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.UUID;

import beldanix.shsm.AppRun;
import beldanix.shsm.R;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.data.AccountType;

import static beldanix.shsm.AppRun.screen;
import static beldanix.shsm.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Plugs, lamps and their timers, run from the launcher against the Tuya stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h2000dp")
public class SmartDeviceJobsTest {

    @Test
    public void lampSwitchedItsTimerAddedAndDeletedAndItsHomeAwayProfileApplied() throws Exception {
        AppRun.start();
        String user = UUID.randomUUID() + "@example.com";
        TuyaCloud.get().register(user, "secret1");
        MenuActivity menu = AppRun.login(AccountType.VIVITAR_SMART, user, "secret1");
        TuyaCloud.get().waitForPairing("lamp");
        String id = TuyaCloud.get().pair(TuyaCloud.get().activatorToken(), "Home").getDevId();

        tap(menu, "Lights");
        assertTrue(screen(menu), screen(menu).contains("Smart Lamp"));
        tap(menu, "Smart Lamp");
        AppRun.shown(menu, SmartDeviceDetailsFragment.class);
        AppRun.press(menu, R.id.on_off);
        assertEquals(true, TuyaCloud.get().dps(id).get("1"));

        tap(menu, R.id.btn_add_timer);
        assertEquals(1, TuyaCloud.get().timerTask("UserTimer", id).getTimerList().size());
        AppRun.shown(menu, TimerEditFragment.class);
        TimePicker picker = menu.findViewById(R.id.timer_picker);
        picker.setHour(7);
        picker.setMinute(30);
        AppRun.press(menu, R.id.sw_timer_status);
        menu.onBackPressed();
        AppRun.settle();
        Timer timer = TuyaCloud.get().timerTask("UserTimer", id).getTimerList().get(0);
        assertEquals("07:30", timer.getTime());
        assertEquals(0, timer.getStatus());
        tap(menu, "On at 07:30");
        AppRun.shown(menu, TimerEditFragment.class);
        tap(menu, R.id.btn_delete);
        assertEquals(0, TuyaCloud.get().timerTask("UserTimer", id).getTimerList().size());

        tap(menu, R.id.btn_settings);
        tap(menu, "Home/Away");
        tap(menu, "On/Off");
        tap(menu, R.id.away_button);
        assertEquals(false, TuyaCloud.get().dps(id).get("1"));
        tap(menu, R.id.home_button);
        assertEquals(true, TuyaCloud.get().dps(id).get("1"));
    }
}
