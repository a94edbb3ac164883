/*
 * Tests VelravikApiImpl, built over InMemoryDevicesDal, against StandInPlatform under a plain
 * Application. The RxAndroid main-thread scheduler is replaced with Schedulers.immediate, so work
 * moved to the main thread runs on the calling thread, and each Observable is waited for with
 * toBlocking().single(). `error` expects a request to fail with a PlatformApiError. The one test
 * walks through refusals: a wrong code, an unknown login, re-registering a taken address, and
 * adding a camera that another account already has.
 */
package beldanix.shsm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.throwable.PlatformApiError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.UUID;

import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.InMemoryDevicesDal;
import rx.Observable;
import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The camera account's jobs through VelravikApiImpl as AppModule builds it (over InMemoryDevicesDal),
 * against the stand-in Velravik platform.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VelravikApiImplTest {
    private Application app;
    private DevicesDal devicesDal;
    private VelravikApi api;

    @Before
    public void setUp() {
        // RxAndroidPlugins accepts a schedulers hook only once, so any hook left by an earlier
        // test is cleared first.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        // Clears the main-thread scheduler that AndroidSchedulers caches, so the next use reads it
        // from the new hook.
        AndroidSchedulers.reset();
        app = RuntimeEnvironment.getApplication();
        Velravik.get().install(SdkBuilder.build(app));
        devicesDal = new InMemoryDevicesDal(app);
        api = new VelravikApiImpl(app, devicesDal);
    }

    @After
    public void tearDown() {
        // Puts the real main-thread scheduler back for tests that run later in the same process.
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    private static <T> T get(Observable<T> observable) {
        // single() throws unless the Observable emits exactly one item, and rethrows the error of
        // a failed request.
        return observable.toBlocking().single();
    }

    private static PlatformApiError error(Observable<?> observable) {
        try {
            observable.toBlocking().single();
        } catch (PlatformApiError e) {
            return e;
        }
        fail("the platform accepted it");
        // Never reached, since fail throws; the return only satisfies the compiler.
        return null;
    }

    /** Registers a new account with the code the platform issued, as LoginActivity does, and logs in. */
    private String registerAndLogin(String password) {
        String email = UUID.randomUUID() + "@example.org";
        get(api.sendVerificationCode(email, UserType.EMAIL, ""));
        get(api.createAccount(email, password, StandInPlatform.get().issuedCode(email), ""));
        get(api.login(email, password));
        return email;
    }

    @Test
    public void aWrongCodeAnUnknownOrTakenAccountAndACameraOfAnotherAccountAreRefused() {
        String email = UUID.randomUUID() + "@example.org";
        get(api.sendVerificationCode(email, UserType.EMAIL, ""));
        String code = StandInPlatform.get().issuedCode(email);
        // A wrong code that always differs from the issued one.
        String wrongCode = code.equals("000000") ? "111111" : "000000";
        assertEquals(StandInPlatform.ERROR_WRONG_CODE,
                error(api.createAccount(email, "secret1", wrongCode, "")).getPlatformErrorCode());

        get(api.createAccount(email, "secret1", code, ""));
        PlatformApiError unknown = error(api.login("nobody-" + email, "secret1"));
        assertEquals(StandInPlatform.ERROR_UNKNOWN_ACCOUNT, unknown.getPlatformErrorCode());
        // extractError is expected to give the platform code followed directly by its description.
        assertEquals(unknown.getPlatformErrorCode() + unknown.getErrorDescription(), api.extractError(unknown));
        // Asking for a code for an address that is already registered is refused.
        assertEquals(StandInPlatform.ERROR_ACCOUNT_EXISTS, error(api.sendVerificationCode(email, UserType.EMAIL, "")).getPlatformErrorCode());

        get(api.login(email, "secret1"));
        String front = "VC-" + UUID.randomUUID();
        get(api.addDeviceV2(front, "Front door"));
        // Switches the session to a new second account, which is then refused the first account's
        // camera.
        registerAndLogin("other");
        assertEquals(AddedState.OTHER_ADDED,
                get(api.checkDeviceAdded(Collections.singletonList(front))).getDeviceAddedOnlineInfoList().get(0).getAddedState());
        assertEquals(StandInPlatform.ERROR_DEVICE_ADDED_OTHER, error(api.addDeviceV2(front, "Mine")).getPlatformErrorCode());
    }
}
