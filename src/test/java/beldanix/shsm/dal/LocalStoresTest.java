/*
 * Covers the app's local stores by writing through one instance and reading through new ones. The
 * stores are account credentials, per-device disruption settings, the Home/Away switch, timers,
 * rooms, Wi-Fi passwords, emergency contacts and sensor temperature units. Several assertions also
 * pin the value each store gives for a key it never saw, such as null, an empty string or a named
 * default. The emergency contacts store takes its Context from ContextUtil, so that context must
 * be set before it is first used.
 */
package beldanix.shsm.dal;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.velravik.sdk.utils.ContextUtil;

import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.EmergencyContacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each store, created anew as AppModule creates it, reads back what an earlier one saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalStoresTest {
    /**
     * All stores share the Robolectric application, so anything one test saves is visible to later
     * stores built in that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedAccountReadsBackAndLogoutDropsOnlyThePassword() {
        // Credentials and the account id are written through two separate instances, and a third
        // reads both back, so they share persistent storage.
        new SharedPrefsAccountStorage(app).saveCredentials(AccountType.VIVITAR_SMART, "ann@example.org", "secret1");
        new SharedPrefsAccountStorage(app).addAccountId(42, AccountType.VIVITAR_ATI);

        AccountStorage storage = new SharedPrefsAccountStorage(app);
        assertEquals("ann@example.org", storage.loadUsername(AccountType.VIVITAR_SMART));
        assertEquals("secret1", storage.loadPassword(AccountType.VIVITAR_SMART));
        // An account type with nothing saved gives a null username.
        assertNull(storage.loadUsername(AccountType.VIVITAR_CAMERA));
        assertEquals(42, storage.getAccountId(AccountType.VIVITAR_ATI));

        // forceLogout with true clears the stored password.
        storage.forceLogout(AccountType.VIVITAR_SMART, true);
        assertNull(storage.loadPassword(AccountType.VIVITAR_SMART));

        // removeCredentials leaves the username in place. A reopened store still returns it while
        // the password stays null.
        storage.removeCredentials(AccountType.VIVITAR_SMART);
        AccountStorage reopened = new SharedPrefsAccountStorage(app);
        assertEquals("ann@example.org", reopened.loadUsername(AccountType.VIVITAR_SMART));
        assertNull(reopened.loadPassword(AccountType.VIVITAR_SMART));
    }

    @Test
    public void deviceSettingsReadBackPerDevice() {
        DisruptionDal disruption = new DisruptionDalImpl(app);
        // Defaults for an unknown device: disruption mode is off and the duration is 1.
        assertFalse(disruption.isDisruptionModeEnabled("lamp1"));
        assertEquals(1, disruption.getDuration("lamp1"));
        disruption.setMode("lamp1", true);
        disruption.setDuration("lamp1", 5);
        // The random mode is set only on lamp2. The checks below show that every flag is stored
        // per device and that lamp2's random flag does not turn on its disruption mode.
        disruption.setRandomlyMode("lamp2", true);

        DisruptionDal reopened = new DisruptionDalImpl(app);
        assertTrue(reopened.isDisruptionModeEnabled("lamp1"));
        assertEquals(5, reopened.getDuration("lamp1"));
        assertFalse(reopened.isRandomlyModeEnabled("lamp1"));
        assertTrue(reopened.isRandomlyModeEnabled("lamp2"));
        assertFalse(reopened.isDisruptionModeEnabled("lamp2"));

        // A fresh Home/Away switch reads HOME until AWAY is saved.
        assertEquals(HomeAwaySwitch.State.HOME, new HomeAwaySwitchImpl(app).load());
        new HomeAwaySwitchImpl(app).save(HomeAwaySwitch.State.AWAY);
        assertEquals(HomeAwaySwitch.State.AWAY, new HomeAwaySwitchImpl(app).load());

        new SharedPrefsTimersDal(app).saveLatestDeviceOffTime("t1", "22:15");
        assertEquals("22:15", new SharedPrefsTimersDal(app).loadLatestDeviceOffTime("t1"));
        // A device with no saved on-time returns the DEFAULT_ON_VALUE constant instead of null.
        assertEquals(SharedPrefsTimersDal.DEFAULT_ON_VALUE, new SharedPrefsTimersDal(app).loadLatestDeviceOnTime("t1"));

        new DefaultRoomsDal(app, null).saveLocalRoom("plug1", "Kitchen");
        assertEquals("Kitchen", new DefaultRoomsDal(app, null).loadLocalRoomForDevice("plug1"));
        // An unknown device's room comes back as an empty string, while an unknown Wi-Fi network's
        // password comes back as null.
        assertEquals("", new DefaultRoomsDal(app, null).loadLocalRoomForDevice("plug2"));

        new WifiSettingsDalImpl(app).savePassword("home-net", "wifi-pass");
        assertEquals("wifi-pass", new WifiSettingsDalImpl(app).loadPassword("home-net"));
        assertNull(new WifiSettingsDalImpl(app).loadPassword("other-net"));
    }

    @Test
    public void emergencyContactsReadBackPerAccount() {
        // Built without a Context, as AppModule builds it: it takes the one the camera SDK holds.
        ContextUtil.get().setContext(app);
        // Before anything is saved, the lookup for the account returns null rather than an empty
        // contacts object.
        assertNull(new SqliteEmergencyContactsDal().loadEmergencyContactsForAccount("cam@example.org"));

        EmergencyContacts contacts = new EmergencyContacts("cam@example.org", "911", "112", null);
        contacts.getEmergencyContacts().add(new EmergencyContacts.EmergencyContact("Neighbour", "555-0101"));
        contacts.getEmergencyContacts().add(new EmergencyContacts.EmergencyContact("Doctor", "555-0102"));
        new SqliteEmergencyContactsDal().saveEmergencyContacts(contacts);
        // The object is saved, changed by removing the first contact and setting police to "100",
        // then saved again. The loaded result holds one contact, "Doctor", so the second save
        // replaces the earlier list instead of appending to it.
        contacts.getEmergencyContacts().remove(0);
        contacts.setPolice("100");
        new SqliteEmergencyContactsDal().saveEmergencyContacts(contacts);

        EmergencyContacts loaded = new SqliteEmergencyContactsDal().loadEmergencyContactsForAccount("cam@example.org");
        assertEquals("100", loaded.getPolice());
        // The fire department value, which was not changed, keeps what the first save stored.
        assertEquals("112", loaded.getFireDepartment());
        assertEquals(1, loaded.getCount());
        assertEquals("Doctor", loaded.getEmergencyContacts().get(0).getName());
        assertEquals("555-0102", loaded.getEmergencyContacts().get(0).getPhone());
        // Contacts are stored per account, so another account still reads null.
        assertNull(new SqliteEmergencyContactsDal().loadEmergencyContactsForAccount("other@example.org"));

        new SensorLocalSettingsSharedPrefs(app).saveTempUnit("sensor1", SensorLocalSettings.TempUnit.Celsius);
        assertEquals(SensorLocalSettings.TempUnit.Celsius, new SensorLocalSettingsSharedPrefs(app).getTempUnit("sensor1"));
        // A sensor with no saved unit reads Fahrenheit.
        assertEquals(SensorLocalSettings.TempUnit.Fahrenheit, new SensorLocalSettingsSharedPrefs(app).getTempUnit("sensor2"));
    }
}
