/*
 * Loads the catalogue through DeviceInfoJsonDal under the configured locale. Each category title
 * resource is paired with the account types allowed in it, and every listed device goes through
 * assertResolves. The Spanish test loads once under "es", then switches qualifiers to "en" and
 * loads again. It compares titles and first device names by position, and it checks that the dal
 * built under Spanish answers in English after the switch.
 */
package beldanix.shsm.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import beldanix.shsm.R;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.DeviceCategory;
import beldanix.shsm.data.DeviceInfo;

/**
 * The add-device catalogue: each category the wizard offers lists models of the account type that
 * serves it, and names only resources and photos that exist, in English and in Spanish.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoJsonDalTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void catalogueListsEachCategoryWithModelsOfItsAccount() throws Exception {
        // Keys are string resource ids for category titles, and values are the account types
        // allowed in each category. The size check against getCategories makes a category missing
        // from this map fail the test.
        Map<Integer, Set<AccountType>> served = new HashMap<>();
        served.put(R.string.ip_cameras, EnumSet.of(AccountType.VIVITAR_CAMERA));
        served.put(R.string.lights, EnumSet.of(AccountType.VIVITAR_SMART, AccountType.VIVITAR_ATI));
        served.put(R.string.outlets, EnumSet.of(AccountType.VIVITAR_SMART, AccountType.VIVITAR_ATI));
        served.put(R.string.powerstrips, EnumSet.of(AccountType.VIVITAR_SMART));
        served.put(R.string.sensors, EnumSet.of(AccountType.VIVITAR_SENSORS));
        served.put(R.string.panic_buttons, EnumSet.of(AccountType.VIVITAR_SENSORS));

        DeviceInfoJsonDal dal = new DeviceInfoJsonDal(context);
        assertEquals(served.size(), dal.getCategories().size());
        // CamerasFragment names the cameras category by this literal.
        assertEquals("IP Cameras", context.getString(R.string.ip_cameras));
        for (Map.Entry<Integer, Set<AccountType>> entry : served.entrySet()) {
            // The lookup is by the translated title, so the test must read it through the same
            // context and locale the dal uses.
            List<DeviceInfo> devices = dal.getDevicesByCategory(context.getString(entry.getKey()));
            // A category that exists but lists no devices fails the test, with the category's
            // title as the message.
            assertFalse(context.getString(entry.getKey()), devices.isEmpty());
            for (DeviceInfo device : devices) {
                assertTrue(device.getName(), entry.getValue().contains(device.getAccountType()));
                assertResolves(device);
            }
        }
        // An unknown title gives an empty list rather than an exception.
        assertTrue(dal.getDevicesByCategory("Shop").isEmpty());
    }

    @Test
    @Config(qualifiers = "es")
    public void spanishLocaleReadsTheSpanishCatalogue() throws Exception {
        DeviceInfoJsonDal dal = new DeviceInfoJsonDal(context);
        List<DeviceCategory> spanish = dal.getCategories();
        // Changing qualifiers on the running environment switches the locale. The dal built above
        // under Spanish is kept so it can be queried again after the switch.
        RuntimeEnvironment.setQualifiers("en");
        List<DeviceCategory> english = new DeviceInfoJsonDal(context).getCategories();

        assertEquals(english.size(), spanish.size());
        for (int i = 0; i < english.size(); i++) {
            // Titles compare equal across the two loads while each category's first device name
            // differs. This shows that the Spanish load read other device text but kept the same
            // category order.
            assertEquals(english.get(i).getTitle(), spanish.get(i).getTitle());
            assertNotEquals(english.get(i).getDevices().get(0).getName(), spanish.get(i).getDevices().get(0).getName());
            for (DeviceInfo device : spanish.get(i).getDevices()) assertResolves(device);
        }
        // The catalogue loaded in Spanish reloads in English when the language changes.
        assertEquals(english.get(0).getDevices().get(0).getName(),
                dal.getDevicesByCategory(context.getString(R.string.ip_cameras)).get(0).getName());
    }

    /** Its instruction names are strings (with the _alt ones of the AP mode) and its photo an asset. */
    private void assertResolves(DeviceInfo device) throws Exception {
        // Only VIVITAR_SMART and VIVITAR_ATI devices must also have "_alt" variants of their
        // instruction strings.
        boolean apMode = Arrays.asList(AccountType.VIVITAR_SMART, AccountType.VIVITAR_ATI).contains(device.getAccountType());
        for (String name : new String[]{device.getInstrHeader(), device.getInstrContent()}) {
            for (String suffix : apMode ? new String[]{"", "_alt"} : new String[]{""}) {
                // getIdentifier returns 0 when no string resource has that name, so a zero result
                // fails with the missing name as the message.
                assertNotEquals(name + suffix, 0, context.getResources().getIdentifier(name + suffix, "string", context.getPackageName()));
            }
        }
        // AssetManager.open throws an IOException when the photo file is missing under "devices/".
        // The stream is closed at once because only its existence matters.
        context.getAssets().open("devices/" + device.getPhotoPath()).close();
    }
}
