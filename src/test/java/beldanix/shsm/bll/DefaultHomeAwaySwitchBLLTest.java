/*
 * Runs switchToAway against the real application component with a saved account and one plug in
 * the devices store. It then reads the Home/Away state and the plug's profile back through fresh
 * store instances. The credentials are saved before the switch because the profile created for the
 * plug must carry that account's username.
 */
package beldanix.shsm.bll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import beldanix.shsm.HomeAwayProfile;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.dal.HomeAwaySwitch;
import beldanix.shsm.dal.HomeAwaySwitchImpl;
import beldanix.shsm.dal.SharedPrefsAccountStorage;
import beldanix.shsm.dal.SqlHomeAwayDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DefaultHomeAwaySwitchBLLTest {

    @Test
    public void switchingAwayKeepsTheModeAndGivesEachDeviceItsDefaultProfile() {
        SHSMApplication app = (SHSMApplication) RuntimeEnvironment.getApplication();
        // The username saved here for VIVITAR_SMART is what the new profile's account field must
        // equal.
        new SharedPrefsAccountStorage(app).saveCredentials(AccountType.VIVITAR_SMART, "smart@example.org", "secret1");
        Plug plug = new Plug();
        plug.setDeviceId("plug1");
        plug.setAccountType(AccountType.VIVITAR_SMART);
        // The plug is added to the Tuya device list, which is where switchToAway finds the devices
        // that need profiles.
        app.component.devicesDal().getTuya().add(plug);

        // The argument is null, and the switch must still write both the state and the profile.
        new DefaultHomeAwaySwitchBLL(app).switchToAway(null);

        // Reading through new HomeAwaySwitchImpl and SqlHomeAwayDal instances shows that the
        // results were persisted and not only held by the business-logic object.
        assertEquals(HomeAwaySwitch.State.AWAY, new HomeAwaySwitchImpl(app).load());
        HomeAwayProfile profile = new SqlHomeAwayDal(app).getProfileByDeviceId("plug1");
        assertEquals("smart@example.org", profile.getAccount());
        // A profile created by the switch starts disabled, with OFF as its away operation.
        assertFalse(profile.isProfileEnabled());
        assertEquals(HomeAwayProfile.Operation.OFF, profile.getAwayOp());
    }
}
