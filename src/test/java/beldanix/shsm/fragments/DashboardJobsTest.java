/*
 * Drives the app under Robolectric with a paused looper, so the test calls settle wherever an
 * effect arrives after the tap that caused it. The two device tests register a random account in
 * TuyaCloud and sign in through AppRun.login. They then work the UI with tap and check the results
 * both in the screen text and in the cloud's device list and data points. The first builds its
 * plug through the add-device wizard, makes a room, switches the plug and removes it. The last
 * prepares a paired plug in the cloud before signing in, then renames it, moves it to a new room
 * and flips Home and Away. The help test needs no account.
 */
package beldanix.shsm.fragments;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.tuya.smart.standin.TuyaCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import beldanix.shsm.AppRun;
import beldanix.shsm.R;
import beldanix.shsm.activities.AddDevicesActivity;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.dal.HomeAwaySwitch;
import beldanix.shsm.dal.SqliteRoomDal;
import beldanix.shsm.data.AccountType;

import static beldanix.shsm.AppRun.screen;
import static beldanix.shsm.AppRun.settle;
import static beldanix.shsm.AppRun.tap;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard, rooms, removing a device and the add-device wizard, run from the launcher against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w400dp-h2000dp")
public class DashboardJobsTest {

    @Test
    public void tuyaPlugAddedThroughTheWizardShowsOnTheDashboard() throws Exception {
        AppRun.start();
        // A random address per run means register always gets an address no earlier test has used.
        String user = UUID.randomUUID() + "@example.com";
        TuyaCloud.get().register(user, "secret1");
        MenuActivity menu = AppRun.login(AccountType.VIVITAR_SMART, user, "secret1");
        // The Doorbells tile only opens a dialog here; its text must hold "Coming soon", and the
        // positive button closes it before the wizard is used.
        tap(menu, "Doorbells");
        assertTrue(AppRun.dialog(), AppRun.dialog().contains("Coming soon"));
        AppRun.pressDialog(AlertDialog.BUTTON_POSITIVE);
        // Readies TuyaCloud for a plug ahead of any pairing; the last test makes the same call
        // before pair(), which then returns the device whose UID screen names "plug".
        TuyaCloud.get().waitForPairing("plug");
        // Sets the Wi-Fi network named "Home", which the wizard's network step is then checked to
        // show.
        AppRun.wifi("Home");

        tap(menu, R.id.add_devices_button_panel);
        AddDevicesActivity wizard = AppRun.next(menu);
        // The category and then the product choose what the wizard pairs; Continue leads on to the
        // network step.
        tap(wizard, "Outlets");
        tap(wizard, "Smart Outlet");
        tap(wizard, R.id.continue_button);
        assertTrue(screen(wizard), screen(wizard).contains("Home"));
        // Continue with the password still empty must not leave the network step, so
        // ConfigureNetworkFragment is still found.
        tap(wizard, R.id.continue_button);
        assertTrue("empty Wi-Fi password refused", AppRun.shown(wizard, ConfigureNetworkFragment.class) != null);
        ((EditText) wizard.findViewById(R.id.network_password)).setText("wifi-key");
        tap(wizard, R.id.continue_button);
        // The longer settle gives the pairing started by Continue time to finish before the
        // account step is looked for.
        settle(8000);
        AppRun.shown(wizard, AddDeviceToAccountFragment.class);
        // Browse opens the room choice, whose new-room button raises a dialog that the test fills
        // and confirms directly; the room field must then hold the new name.
        tap(wizard, R.id.browse_button);
        tap(wizard, R.id.new_room);
        AlertDialog newRoom = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) newRoom.findViewById(R.id.new_room_name)).setText("Attic");
        newRoom.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Attic", ((EditText) wizard.findViewById(R.id.room)).getText().toString());
        ((EditText) wizard.findViewById(R.id.device_name)).setText("");
        tap(wizard, R.id.done_button);
        assertFalse(wizard.isFinishing());
        ((EditText) wizard.findViewById(R.id.device_name)).setText("Kettle");
        tap(wizard, R.id.done_button);
        settle(3000);
        assertTrue(wizard.isFinishing());
        // A new SqliteRoomDal reads the rooms from the database, so this passes only if the room
        // was written out and not just kept by the screen.
        assertTrue("the new room is kept over a restart", new SqliteRoomDal(menu.devicesDal, menu).getRooms().contains("Attic"));

        tap(menu, "Outlets");
        assertTrue(screen(menu), screen(menu).contains("Kettle"));
        // The plug just added is the only smart device, so index 0 gives its id in the cloud.
        String id = menu.devicesDal.getSmartDevices().get(0).getDeviceId();
        // All on and All off must reach the cloud as data point "1" set to true and then to false.
        tap(menu, R.id.all_on);
        assertEquals(true, TuyaCloud.get().dps(id).get("1"));
        tap(menu, R.id.all_off);
        assertEquals(false, TuyaCloud.get().dps(id).get("1"));

        // The room made in the wizard must hold the plug, and the room list in the plug's settings
        // must offer it.
        tap(menu, R.id.menu_rooms);
        tap(menu, "Attic");
        assertTrue(screen(menu), screen(menu).contains("Kettle"));
        tap(menu, R.id.menu_settings);
        tap(menu, "Kettle");
        tap(menu, "Room");
        assertTrue("the new room is offered", screen(menu.findViewById(R.id.rooms_list)).contains("Attic"));
        tap(menu, "Attic");
        // Removing asks for confirmation; once confirmed and settled, the device must be gone from
        // the cloud account.
        tap(menu, "Remove device");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(TuyaCloud.get().devices().isEmpty());
    }

    @Test
    public void helpShowsAboutWithTheAppsVersion() {
        MenuActivity menu = AppRun.start();
        // Opens the Help menu item through the Robolectric shadow; its dialog lists four entries
        // one per line, and About within it shows the version.
        shadowOf(menu).clickMenuItem(MenuActivity.MENU_HELP);
        assertTrue(AppRun.dialog(), AppRun.dialog().contains("About\nHelp\nManual\nLicense\n"));
        ShadowDialog.getLatestDialog().findViewById(R.id.about).performClick();
        settle();
        assertTrue(AppRun.dialog(), AppRun.dialog().contains("Version 1.0.150"));
    }

    @Test
    public void smartDeviceRenamedMovedToANewRoomAndItsIdsShown() throws Exception {
        AppRun.start();
        String user = UUID.randomUUID() + "@example.com";
        TuyaCloud tuya = TuyaCloud.get();
        // The account and the paired plug are made straight in TuyaCloud and the session closed
        // again, so the app finds a device already on the account when it signs in.
        tuya.register(user, "secret1");
        tuya.login(user, "secret1");
        tuya.waitForPairing("plug");
        String id = tuya.pair(tuya.activatorToken(), "Home").getDevId();
        tuya.logout();
        MenuActivity menu = AppRun.login(AccountType.VIVITAR_SMART, user, "secret1");

        tap(menu, R.id.menu_settings);
        tap(menu, "Smart Plug");
        tap(menu, "Name");
        ((EditText) menu.findViewById(R.id.name)).setText("");
        tap(menu, R.id.rename);
        assertEquals("an empty name is refused", "Smart Plug", TuyaCloud.get().devices().get(0).getName());
        tap(menu, "Name");
        ((EditText) menu.findViewById(R.id.name)).setText("Kettle");
        tap(menu, R.id.rename);
        assertEquals("Kettle", TuyaCloud.get().devices().get(0).getName());
        assertTrue(screen(menu), screen(menu).contains("Kettle"));

        tap(menu, "Room");
        // The room before any change, kept to show that a cancelled or empty new room leaves it
        // alone.
        String room = menu.devicesDal.getSmartDevices().get(0).getRoom();
        tap(menu, R.id.new_room);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.new_room_name)).setText("Garage");
        // Cancel is pressed with "Garage" typed; the reopened dialog's field is empty, so its
        // positive press must only bring the "Enter a room name" toast.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        tap(menu, R.id.new_room);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("the name typed before Cancel is not taken", room, menu.devicesDal.getSmartDevices().get(0).getRoom());
        assertEquals("an empty new room name is refused", "Enter a room name", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.new_room_name)).setText("Kitchen");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(screen(menu), screen(menu).contains("Kitchen"));

        // The UID screen shows the device id returned by pair() and the product kind "plug".
        tap(menu, "UID");
        assertTrue(screen(menu), screen(menu).contains(id));
        assertTrue(screen(menu), screen(menu).contains("plug"));

        tap(menu, R.id.menu_rooms);
        tap(menu, "Kitchen");
        assertTrue(screen(menu), screen(menu).contains("Kettle"));
        assertTrue("inside a room Rooms is marked", menu.findViewById(R.id.menu_rooms).isSelected());

        tap(menu, "Kettle");
        AppRun.shown(menu, SmartDeviceDetailsFragment.class);
        // Back from the plug's details must bring the tab bar back; a second Back returns to the
        // screen where Home and Away are offered.
        menu.onBackPressed();
        settle();
        assertTrue("the tab bar shows again after the plug's details", menu.findViewById(R.id.tabbar_container).isShown());
        menu.onBackPressed();
        settle();
        // Home/Away is read back from homeAwaySwitch, not from the screen; after visiting a room
        // and the devices tab, Home must still be tappable and stored.
        tap(menu, "Away");
        assertEquals(HomeAwaySwitch.State.AWAY, menu.homeAwaySwitch.load());
        tap(menu, "Kitchen");
        tap(menu, R.id.menu_devices);
        AppRun.shown(menu, DeviceListFragment.class);
        tap(menu, "Home");
        assertEquals(HomeAwaySwitch.State.HOME, menu.homeAwaySwitch.load());
    }
}
