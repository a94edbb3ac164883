/*
 * Runs the sensor screens under Robolectric against QuavonexServer. setUp makes a new sensor
 * account, pairs a temperature sensor, a motion sensor and a panic button through QuavonexPair,
 * reports 30 °C and signs in, keeping the ids for the tests. The tests drive the UI with tap and
 * options and check results both in the screen text and in what the server holds, read through the
 * app's quavonexApi by device and range. Those reads answer by callback, so each stores its reply
 * in a one-slot array and answer polls with settle until it is filled. AppRun.close runs after
 * every test.
 */
package beldanix.shsm.fragments;

import android.support.v7.app.AlertDialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import beldanix.shsm.AppRun;
import beldanix.shsm.R;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.activities.StartAndAccountsTest;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.views.SignedNumberPicker;
import quavonex.netifysdk.API.APIManager;
import quavonex.netifysdk.API.QuavonexPair;
import quavonex.netifysdk.Model.QuavonexDevice;
import quavonex.netifysdk.Model.TempSafeRangeSetting;
import standins.QuavonexServer;

import static beldanix.shsm.AppRun.screen;
import static beldanix.shsm.AppRun.settle;
import static beldanix.shsm.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A sensor's screens run from the main screen against the Quavonex stand-in: the list, details, history,
 * options, settings, safe range and unit.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h2400dp")
public class SensorJobsTest {

    private MenuActivity menu;
    /**
     * Ids of the three sensors paired in setUp.
     */
    private String temp, pir, button;

    /** A new account with a temperature sensor, a motion sensor and a panic button paired, signed in on the app. */
    @Before
    public void setUp() {
        AppRun.start();
        String user = StartAndAccountsTest.newEmail(AccountType.VIVITAR_SENSORS);
        StartAndAccountsTest.createAccount(AccountType.VIVITAR_SENSORS, user);
        temp = pair("TEMP");
        pir = pair("PIR");
        button = pair("BUTTON");
        // The reading is reported before login so the first screens already show it.
        QuavonexServer.reportTemperature(temp, 30);
        menu = AppRun.login(AccountType.VIVITAR_SENSORS, user, "secret1");
    }

    @After
    public void tearDown() {
        AppRun.close();
    }

    @Test
    public void sensorDetailsSettingsHistoryAndOptions() {
        tap(menu, "Sensors");
        // Sensors lists the temperature sensor and then the motion sensor, which is why list
        // positions 0 and 1 point at them later; the panic button is left out of this list.
        assertTrue(screen(menu), screen(menu).contains(temp + "\nTemperature sensor\n" + pir + "\nMotion sensor\n"));
        assertFalse(screen(menu), screen(menu).contains(button));
        tap(menu, temp);
        // 30 °C shows as 86.0 °F: 30 × 9 / 5 + 32 = 86.
        assertTrue(screen(menu), screen(menu).contains("Temperature sensor\n86.0 °F\n"));
        assertFalse(screen(menu), screen(menu).contains("Low battery"));

        tap(menu, R.id.btn_settings);
        tap(menu, "Advanced settings");
        // With no range stored the screen fills in a default: 68.0 °F to 86.0 °F is 20 to 30 °C,
        // matching the pickers' real values.
        AppRun.until("a missing range is set to the default", () -> screen(menu).contains("Temperature range\n68.0°F..86.0°F\n"));
        tap(menu, "Temperature range");
        SignedNumberPicker min = menu.findViewById(R.id.min), max = menu.findViewById(R.id.max);
        assertEquals(20, min.getRealValue());
        assertEquals(30, max.getRealValue());
        // Leaving with Back saves the picked range, -5 to 24 °C, shown as 23.0 °F to 75.2 °F,
        // since -5 × 1.8 + 32 = 23 and 24 × 1.8 + 32 = 75.2.
        min.setValue(-5);
        max.setValue(24);
        menu.onBackPressed();
        settle();
        assertEquals(-5, (int) range(temp).getBelowValueCelsius());
        assertEquals(24, (int) range(temp).getAboveValueCelsius());
        assertTrue(screen(menu), screen(menu).contains("Temperature range\n23.0°F..75.2°F\n"));
        reopenRange("23.0°F", "75.2°F");
        // Left at once, before the saved range has come: the pickers' own bounds are not sent.
        ArrayList<View> rows = new ArrayList<>();
        menu.getWindow().getDecorView().findViewsWithText(rows, "Temperature range", View.FIND_VIEWS_WITH_TEXT);
        ((View) rows.get(0).getParent()).performClick();
        menu.getSupportFragmentManager().executePendingTransactions();
        menu.onBackPressed();
        settle();
        assertEquals(-5, (int) range(temp).getBelowValueCelsius());
        assertEquals(24, (int) range(temp).getAboveValueCelsius());
        // In Celsius the range shows in whole degrees.
        tap(menu, "Temperature unit");
        tap(menu, "Celsius (°C)");
        assertTrue(screen(menu), screen(menu).contains("Temperature range\n-5°C..24°C\nTemperature unit\nCelsius (°C)\n"));
        reopenRange("-5°C", "24°C");
        // Turning alerts off stores notice_mode OFF on the server.
        tap(menu, "Alerts");
        tap(menu, "Off");
        assertEquals("OFF", device(temp).notice_mode);
        assertTrue(screen(menu), screen(menu).contains("Alerts\nOff\n"));

        menu.onBackPressed();
        settle();
        menu.onBackPressed();
        settle();
        // 27 °C is above the 24 °C top of the range, hence the last alert; the refresh shows it
        // with the low battery flag and the range limits.
        QuavonexServer.reportTemperature(temp, 27);
        QuavonexServer.reportBattery(temp, true);
        tap(menu, R.id.btn_refresh);
        assertTrue(screen(menu), screen(menu).contains("Low battery\nLast alert: temperature above range\n"));
        assertTrue(screen(menu), screen(menu).contains("27 °C\nMin: -5 °C\nMax: 24 °C\n"));
        tap(menu, R.id.btn_history);
        // History lists today's date, formatted with the default locale's month name, next to the
        // same alert.
        String today = new SimpleDateFormat("MMM dd, yyyy").format(new Date());
        assertTrue(screen(menu), screen(menu).contains(today + "\nLast alert: temperature above range\n"));

        menu.onBackPressed();
        settle();
        menu.onBackPressed();
        settle();
        // Position 1 is the motion sensor; its sensitivity choice 15 mins is stored as 2.
        options(1, R.id.settings);
        tap(menu, "Advanced settings");
        tap(menu, "Sensitivity");
        tap(menu, "15 mins");
        assertEquals(2, device(pir).sensitivity);
        assertTrue(screen(menu), screen(menu).contains("Sensitivity\n15 mins\n"));
        menu.onBackPressed();
        settle();
        menu.onBackPressed();
        settle();
        // Removing it and confirming leaves the server with no such device for this account, so
        // device returns null.
        options(1, R.id.remove);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(device(pir));
        assertFalse(screen(menu), screen(menu).contains(pir));
    }

    @Test
    public void sensorMovedToARoomAndRenamedButNotToAnEmptyName() {
        // Panic Buttons lists only the button, which Sensors leaves out.
        tap(menu, "Panic Buttons");
        assertTrue(screen(menu), screen(menu).contains(button + "\nPanic button\n"));
        assertFalse(screen(menu), screen(menu).contains(temp));
        menu.onBackPressed();
        settle();
        tap(menu, "Sensors");
        options(0, R.id.settings);
        tap(menu, "Room");
        tap(menu, "Kitchen");
        // The server title joins name and room with "@@"; the name part is still the id here.
        assertEquals(temp + "@@Kitchen", device(temp).title);
        assertTrue(screen(menu), screen(menu).contains("Room\nKitchen\n"));
        tap(menu, "Name");
        ((EditText) menu.findViewById(R.id.name)).setText("");
        tap(menu, R.id.rename);
        assertEquals(temp + "@@Kitchen", device(temp).title);
        tap(menu, "Name");
        ((EditText) menu.findViewById(R.id.name)).setText("Cellar");
        tap(menu, R.id.rename);
        assertEquals("Cellar@@Kitchen", device(temp).title);
        assertTrue(screen(menu), screen(menu).contains("Name\nCellar\nRoom\nKitchen\n"));
        tap(menu, R.id.menu_rooms);
        tap(menu, "Kitchen");
        assertTrue(screen(menu), screen(menu).contains("Cellar"));
    }

    @Test
    public void aNewAccountWithNoSensorsStoredTapsSensorsAndPanicButtonsAndSeesTheDashboard() {
        // A second new account exists on the server only; the app started again finds no sensors
        // stored locally, and each tile must still open DeviceListFragment.
        StartAndAccountsTest.createAccount(AccountType.VIVITAR_SENSORS, StartAndAccountsTest.newEmail(AccountType.VIVITAR_SENSORS));
        MenuActivity fresh = AppRun.start();
        assertTrue(fresh.devicesDal.getSensors().isEmpty());
        for (String tile : new String[]{"Sensors", "Panic Buttons"}) {
            tap(fresh, tile);
            AppRun.shown(fresh, DeviceListFragment.class);
        }
    }

    @Test
    public void anOpenDoorSensorShowsItsStateOnItsScreen() {
        // A door sensor paired after login, and reported ON, appears once the list is refreshed by
        // calling onRefresh directly; ON shows as the door being open.
        String door = pair("DOOR");
        QuavonexServer.reportState(door, "ON");
        AppRun.shown(menu, DeviceListFragment.class).onRefresh();
        settle();
        tap(menu, "Sensors");
        tap(menu, door);
        assertTrue(screen(menu), screen(menu).contains("Alert!\nDoor open\n"));
    }

    /** A sensor out of its box, paired to the signed-in account as the sensor does it. */
    private static String pair(String type) {
        // Twelve hex characters from a random UUID give an id unique to each run.
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        QuavonexServer.makeSensor(id, type);
        // onSuccess does nothing while onFail throws an AssertionError; settle lets pairing finish
        // before the id is returned.
        new QuavonexPair(RuntimeEnvironment.getApplication(), id, false, 1, new QuavonexPair.PairInterface() {
            public void onSuccess() {
            }

            public void onFail(String message) {
                throw new AssertionError("pairing failed");
            }
        }).startPairing("Home", "wifi-key");
        settle();
        return id;
    }

    /** Opens the temperature range again: the pickers read and show the saved -5 … 24 °C, which leaving keeps. */
    private void reopenRange(String shownMin, String shownMax) {
        tap(menu, "Temperature range");
        SignedNumberPicker min = menu.findViewById(R.id.min), max = menu.findViewById(R.id.max);
        // Checks both the stored value and the label at the picker's index, which follows the
        // chosen unit.
        assertEquals(-5, min.getRealValue());
        assertEquals(24, max.getRealValue());
        assertEquals(shownMin, min.getDisplayedValues()[min.getValue()]);
        assertEquals(shownMax, max.getDisplayedValues()[max.getValue()]);
        menu.onBackPressed();
        settle();
        assertEquals(-5, (int) range(temp).getBelowValueCelsius());
        assertEquals(24, (int) range(temp).getAboveValueCelsius());
    }

    /** Taps an option of the options dialog of the sensor at this place in the list. */
    private void options(int position, int option) {
        // findViewHolderForAdapterPosition finds only rows already laid out; the row's menu button
        // opens the options dialog, in which the option's view is clicked.
        RecyclerView list = menu.findViewById(R.id.sensors);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.menu_button).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        settle();
    }

    /** The sensor as the stand-in holds it, or null when it is not this account's. */
    private QuavonexDevice device(String id) {
        // A one-slot array, because an anonymous callback cannot assign a local variable; either
        // the device or the error text lands in it.
        Object[] reply = new Object[1];
        menu.quavonexApi.viewDevice(id, new APIManager.ViewDeviceInterface() {
            public void onViewDevice(QuavonexDevice data) {
                reply[0] = data;
            }

            public void onError(String error) {
                reply[0] = error;
            }
        });
        return (QuavonexDevice) answer(reply);
    }

    private TempSafeRangeSetting range(String id) {
        Object[] reply = new Object[1];
        menu.quavonexApi.getTemperatureSafeRange(id, new APIManager.ViewTemperatureSafeRangeInterface() {
            public void onViewTemperature(TempSafeRangeSetting data) {
                reply[0] = data;
            }

            public void onError(String error) {
                reply[0] = error;
            }
        });
        return (TempSafeRangeSetting) answer(reply);
    }

    /** The stand-in's answer once it came; an error gives null. */
    private static Object answer(Object[] reply) {
        // Up to 100 rounds of settle(100) wait for the callback; an error string, or no reply at
        // all, gives null.
        for (int i = 0; i < 100 && reply[0] == null; i++) settle(100);
        return reply[0] instanceof String ? null : reply[0];
    }
}
