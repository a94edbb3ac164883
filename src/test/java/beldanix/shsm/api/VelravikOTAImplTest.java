/*
 * Firmware checks for one camera. setUp installs the Velravik SDK, registers and logs in a fresh
 * account directly through AccountService with the code the platform issued, and adds a camera
 * under a random uid. The test expects VelravikOtaCheckerImpl to broadcast
 * FirmwaveChecker.ACTION_NEW_VERSION carrying that uid. It then loads the versions through
 * VelravikOTAImpl, upgrades, and loads them again.
 */
package beldanix.shsm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.velravik.firmupgrade.checker.FirmwaveChecker;
import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.constant.device.SubscripType;
import com.velravik.sdk.platform.constant.user.LoginDetect;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.service.v5.AccountService;
import com.velravik.sdk.platform.service.v5.DeviceInfoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Firmware of a camera account's cameras: the login's check (VelravikOtaCheckerImpl) announces a
 * camera with newer firmware, and VelravikOTAImpl shows and installs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VelravikOTAImplTest {
    private Application app;
    private String uid;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Velravik.get().install(SdkBuilder.build(app));
        String email = UUID.randomUUID() + "@example.org";
        AccountService accounts = AccountService.getService();
        // Registration first makes the platform issue a code, which the next call reads back to
        // complete the account.
        accounts.register(1, email, UserType.EMAIL, "", "").toBlocking().single();
        accounts.checkUserRegister(1, email, "secret", "", StandInPlatform.get().issuedCode(email), "", "", true).toBlocking().single();
        accounts.login(1, email, "secret", UserType.EMAIL, "", "", null, LoginDetect.CLOSE, "").toBlocking().single();
        uid = "VC-" + UUID.randomUUID();
        // A random uid keeps the camera apart from cameras added in other tests.
        DeviceInfoService.getDeviceInfoService().addDevice(1, uid, "Porch", ",", "", SubscripType.NOT_SUPPORT_SUBSCRIPTION).toBlocking().single();
    }

    /** What the OTA screen is shown: current version, server version, and whether to upgrade. */
    private String[] load(VelravikOTAImpl ota) {
        // Collects every version report, so the assertion below can require exactly one.
        List<String[]> shown = new ArrayList<>();
        ota.loadFirmwaveVersion(uid, new VelravikOTAImpl.OtaView() {
            @Override
            public void onGetDeviceFirmwaveVersion(String deviceId, String currentVersion, boolean needUpgrade,
                                                   String serverVersion, String changeLog) {
                shown.add(new String[]{currentVersion, serverVersion, String.valueOf(needUpgrade)});
            }

            @Override
            public void onFirmwaveInfo(DevFirmwaveInfo video, DevFirmwaveInfo video2) {
            }
        });
        // Runs what is queued on the main looper, where the version report is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    @Test
    public void outdatedCameraIsAnnouncedAndUpgraded() {
        new VelravikOtaCheckerImpl(app).checkForUpdates(Collections.singletonList(uid));
        boolean announced = false;
        // Scans every broadcast the application sent; one with the new-version action and this uid
        // as its device extra is enough.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            announced |= FirmwaveChecker.ACTION_NEW_VERSION.equals(intent.getAction())
                    && uid.equals(intent.getStringExtra(FirmwaveChecker.EXTRA_DEVICE_ID));
        }
        assertTrue(announced);

        VelravikOTAImpl ota = new VelravikOTAImpl(app);
        String[] before = load(ota);
        assertEquals("true", before[2]);
        ota.upgradeFirmware(uid);
        String[] after = load(ota);
        // After the upgrade no upgrade is offered, and the installed version equals the server
        // version shown before it.
        assertEquals("false", after[2]);
        assertEquals(before[1], after[0]);
    }
}
