/*
 * Runs the add-device wizard end to end under Robolectric's paused looper, where posted work runs
 * only when settle is called, so each step settles before it checks the screen. signIn puts the
 * phone on a Home Wi-Fi, with a matching scan result and location permission, then creates and
 * signs in a new account of one type. wizard picks the category and model, join types the Wi-Fi
 * password and waits for pairing, and name sets the device name and room and waits for the wizard
 * to finish. Scanned UIDs reach the wizard through onActivityResult, in the form a barcode scanner
 * app returns them. AppRun.close runs after every test.
 */
package beldanix.shsm.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.velravik.sdk.device.StandInCamera;
import com.velravik.sdk.platform.StandInPlatform;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Collections;
import java.util.UUID;

import beldanix.shsm.AppRun;
import beldanix.shsm.R;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.fragments.AddDeviceToAccountFragment;
import beldanix.shsm.fragments.AddDeviceWelcomeFragment;
import beldanix.shsm.fragments.ConfigureNetworkFragment;
import beldanix.shsm.fragments.SensorsEnterUIDFragment;
import quavonex.netifysdk.API.APIManager;
import quavonex.netifysdk.Model.QuavonexDevice;
import standins.QuavonexServer;
import standins.ati.AtiStandIns;

import static beldanix.shsm.AppRun.screen;
import static beldanix.shsm.AppRun.settle;
import static beldanix.shsm.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The add-device wizard for a sensor, a camera (picked from the catalogue or scanned) and an Ati plug, run from
 * the main screen against the stand-ins until the device shows in its list.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h2400dp")
public class AddDevicesJobsTest {

    @After
    public void tearDown() {
        AppRun.close();
    }

    @Test
    public void sensorAddedByItsTypedUid() {
        MenuActivity menu = signIn(AccountType.VIVITAR_SENSORS);
        // Twelve hex characters, the start of a UUID with its dashes removed, for example
        // 3f2a9c01b7e4 from 3f2a9c01-b7e4-….
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        // The PIR sensor exists on QuavonexServer before the wizard asks for it by this id.
        QuavonexServer.makeSensor(id, "PIR");
        AddDevicesActivity wizard = wizard(menu, "Sensors", "Motion Sensor");
        // Continue stays disabled while the UID field is empty.
        assertFalse("no UID, no continue", wizard.findViewById(R.id.continue_button).isEnabled());
        ((EditText) wizard.findViewById(R.id.uid)).setText(id);
        tap(wizard, R.id.continue_button);
        join(wizard);
        name(wizard, "Hall motion", "Hall");

        // A one-element array lets the anonymous callback hand the device back; onError is
        // ignored, which leaves it null.
        QuavonexDevice[] sensor = new QuavonexDevice[1];
        menu.quavonexApi.viewDevice(id, new APIManager.ViewDeviceInterface() {
            public void onViewDevice(QuavonexDevice device) {
                sensor[0] = device;
            }

            public void onError(String error) {
            }
        });
        // Waits at most 100 rounds of 100 ms for the callback. If it never fires, reading the
        // title below throws a NullPointerException.
        for (int i = 0; i < 100 && sensor[0] == null; i++) settle(100);
        // The device name and the room are stored together in the sensor's title, joined by @@.
        assertEquals("Hall motion@@Hall", sensor[0].title);
        tap(menu, "Sensors");
        // The sensor's row shows the name and then the model's label, each on its own line.
        assertTrue(screen(menu), screen(menu).contains("Hall motion\nMotion sensor\n"));
    }

    @Test
    public void sensorUidScannedOnItsUidScreenFillsIt() {
        MenuActivity menu = signIn(AccountType.VIVITAR_SENSORS);
        AddDevicesActivity wizard = wizard(menu, "Sensors", "Motion Sensor");
        // The back stack depth is taken before the scan; the scan must fill in the UID screen that
        // is already shown rather than push a second one.
        int screens = wizard.getSupportFragmentManager().getBackStackEntryCount();
        scanned(wizard, "0123456789ab");
        assertEquals("0123456789ab", ((EditText) AppRun.shown(wizard, SensorsEnterUIDFragment.class).getView().findViewById(R.id.uid)).getText().toString());
        assertEquals("no second UID screen", screens, wizard.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void cameraAddedFromTheCatalogue() {
        MenuActivity menu = signIn(AccountType.VIVITAR_CAMERA);
        // The platform's camera for a new id is kept so that its name and area can be checked once
        // the wizard finishes.
        StandInCamera camera = StandInPlatform.get().camera(newCameraId());
        AddDevicesActivity wizard = wizard(menu, "IP Cameras", "Indoor IP Camera");
        join(wizard);
        name(wizard, "Porch", "Garden");

        assertEquals("Porch", camera.name);
        // The room typed in the wizard must be the value of the camera's first area.
        assertEquals("Garden", camera.areas.values().iterator().next());
        tap(menu, "IP Cameras");
        assertTrue(screen(menu), screen(menu).contains("Porch"));
    }

    @Test
    public void cameraAddedByItsScannedUidAndRefusedOnceAdded() {
        MenuActivity menu = signIn(AccountType.VIVITAR_CAMERA);
        StandInCamera camera = StandInPlatform.get().camera(newCameraId());
        tap(menu, R.id.add_devices_button_panel);
        AddDevicesActivity wizard = AppRun.next(menu);
        // Here the UID comes from a scan on the wizard's first screen, which leads straight to the
        // network screen without a catalogue pick.
        scanned(wizard, camera.deviceId);
        AppRun.shown(wizard, ConfigureNetworkFragment.class);
        join(wizard);
        name(wizard, "Gate", "Garden");
        assertEquals("Gate", camera.name);

        tap(menu, R.id.add_devices_button_panel);
        wizard = AppRun.next(menu);
        // Scanning the same UID again, once it is in the account, shows a dialog with the
        // already-added message.
        scanned(wizard, camera.deviceId);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("This device is already in your account.", message.getText().toString());
    }

    @Test
    public void atiPlugAddedThroughTheWizard() {
        MenuActivity menu = signIn(AccountType.VIVITAR_ATI);
        // The Ati devices are set to wait for a plug to pair before the wizard starts.
        AtiStandIns.devices().waitForPairing("Plug");
        tap(menu, R.id.menu_rooms);
        // With no rooms yet, the rooms tab shows its no-items view.
        assertTrue("no rooms yet", menu.findViewById(R.id.no_items).isShown());
        AddDevicesActivity wizard = wizard(menu, "Outlets", "Smart Plug");
        join(wizard);
        name(wizard, "Heater", "Study");
        // Back returns to the main screen, whose room list must now hide no-items and show the
        // room typed in the wizard.
        AppRun.back(menu);
        assertFalse("the new room replaces 'no items'", menu.findViewById(R.id.no_items).isShown());
        assertTrue(screen(menu), screen(menu.findViewById(R.id.rooms_list)).contains("Study"));

        // The plug must be found both under its category and inside its room.
        tap(menu, R.id.menu_devices);
        tap(menu, "Outlets");
        assertTrue(screen(menu), screen(menu).contains("Heater"));
        tap(menu, R.id.menu_rooms);
        tap(menu, "Study");
        assertTrue(screen(menu), screen(menu).contains("Heater"));
    }

    @Test
    public void signInLeftWithBackKeepsTheWelcomeScreen() {
        MenuActivity menu = signIn(AccountType.VIVITAR_SENSORS);
        tap(menu, R.id.add_devices_button_panel);
        AddDevicesActivity wizard = AppRun.next(menu);
        tap(wizard, "IP Cameras");
        tap(wizard, "Indoor IP Camera");
        AddDeviceWelcomeFragment welcome = AppRun.shown(wizard, AddDeviceWelcomeFragment.class);
        // The back stack depth before sign-in is compared after the cancelled result: the same
        // welcome fragment instance must still be shown, with no new screen pushed.
        int screens = wizard.getSupportFragmentManager().getBackStackEntryCount();
        tap(wizard, R.id.signin_button);
        Intent login = shadowOf(wizard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Back on the sign-in screen hands the wizard a cancel.
        shadowOf(wizard).receiveResult(login, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals("no second welcome screen", screens, wizard.getSupportFragmentManager().getBackStackEntryCount());
        assertSame(welcome, AppRun.shown(wizard, AddDeviceWelcomeFragment.class));
    }

    /** A new account of this type signed in; the phone is on the "Home" Wi-Fi, which its last scan saw. */
    private static MenuActivity signIn(AccountType type) {
        AppRun.start();
        // Location permission and a scan result whose SSID matches the connected Home network are
        // set, so the network screen can show Home, as join checks.
        AppRun.wifi("Home");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -40, 2412)));
        String user = StartAndAccountsTest.newEmail(type);
        StartAndAccountsTest.createAccount(type, user);
        MenuActivity menu = AppRun.login(type, user, "secret1");
        // Robolectric only records startService calls, so the services started during login are
        // run here explicitly.
        AppRun.runStartedServices();
        return menu;
    }

    private static String newCameraId() {
        // "cam" followed by 17 hex characters from a dashless UUID, 20 characters in all.
        return "cam" + UUID.randomUUID().toString().replace("-", "").substring(0, 17);
    }

    /** The wizard opened from the main screen, the category and model picked and the instructions passed. */
    private static AddDevicesActivity wizard(MenuActivity menu, String category, String model) {
        tap(menu, R.id.add_devices_button_panel);
        AddDevicesActivity wizard = AppRun.next(menu);
        tap(wizard, category);
        tap(wizard, model);
        tap(wizard, R.id.continue_button);
        return wizard;
    }

    /** The scanner app hands back the UID it read, as zxing's IntentIntegrator expects it. */
    private static void scanned(AddDevicesActivity wizard, String uid) {
        // The request code and the SCAN_RESULT and SCAN_RESULT_FORMAT extras are the inputs that
        // zxing's IntentIntegrator reads from a scanner result.
        wizard.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", uid).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        settle();
    }

    /** The Wi-Fi password typed in and the device paired. */
    private static void join(AddDevicesActivity wizard) {
        // The network screen must name the Home SSID that signIn set up.
        assertTrue(screen(wizard), screen(wizard).contains("Home"));
        ((EditText) wizard.findViewById(R.id.network_password)).setText("wifi-key");
        tap(wizard, R.id.continue_button);
        // Pairing is polled for at most 40 rounds of 500 ms until the screen shows Done; shown
        // then confirms that the naming fragment is displayed.
        for (int i = 0; i < 40 && !screen(wizard).contains("Done"); i++) settle(500);
        AppRun.shown(wizard, AddDeviceToAccountFragment.class);
    }

    private static void name(AddDevicesActivity wizard, String name, String room) {
        // Settles first, so the naming screen's fields exist before they are filled.
        settle();
        ((EditText) wizard.findViewById(R.id.device_name)).setText(name);
        ((EditText) wizard.findViewById(R.id.room)).setText(room);
        tap(wizard, R.id.done_button);
        // Saving the device completes later; at most 20 rounds of 500 ms are allowed for the
        // wizard to finish before the assertion fails.
        for (int i = 0; i < 20 && !wizard.isFinishing(); i++) settle(500);
        assertTrue(wizard.isFinishing());
    }
}
