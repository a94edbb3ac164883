/*
 * Checks, under Robolectric, that the application's component hands out one shared DevicesDal and
 * that a Tuya need-login signal empties that DAL's Tuya device list. The test adds one
 * VIVITAR_SMART plug, raises the signal through TuyaSdk and reads the list straight afterwards.
 */
package beldanix.shsm;

import com.tuya.smart.sdk.TuyaSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Plug;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The manifest's application, as the host creates it.
 */
@RunWith(RobolectricTestRunner.class)
public class SHSMApplicationTest {

    @Test
    public void aLostTuyaSessionEmptiesTheAppsOwnTuyaDevices() {
        SHSMApplication app = (SHSMApplication) RuntimeEnvironment.getApplication();
        DevicesDal devicesDal = app.component.devicesDal();
        assertSame(devicesDal, app.component.devicesDal());
        Plug plug = new Plug();
        plug.setDeviceId("plug1");
        plug.setAccountType(AccountType.VIVITAR_SMART);
        devicesDal.getTuya().add(plug);

        // The assertion below runs without settling or polling, so the list must already be
        // cleared by the time needLogin returns.
        TuyaSdk.needLogin();

        assertTrue(devicesDal.getTuya().isEmpty());
    }
}
