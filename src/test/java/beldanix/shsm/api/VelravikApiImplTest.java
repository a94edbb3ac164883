package beldanix.shsm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.StandInCamera;
import com.velravik.sdk.device.bean.RecordInfo;
import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.throwable.PlatformApiError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        AndroidSchedulers.reset();
        app = RuntimeEnvironment.getApplication();
        Velravik.get().install(SdkBuilder.build(app));
        devicesDal = new InMemoryDevicesDal(app);
        api = new VelravikApiImpl(app, devicesDal);
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    private static <T> T get(Observable<T> observable) {
        return observable.toBlocking().single();
    }

    private static PlatformApiError error(Observable<?> observable) {
        try {
            observable.toBlocking().single();
        } catch (PlatformApiError e) {
            return e;
        }
        fail("the platform accepted it");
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

    /** What the login does with the device list: DefaultLoginBLL#loadData, then the rooms. */
    private void loadDevices() throws InterruptedException {
        devicesDal.saveDevices(get(api.getDevices()));
        CountDownLatch rooms = new CountDownLatch(1);
        api.loadVelravikRoomsForDevices(rooms::countDown);
        assertTrue(rooms.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aWrongCodeAnUnknownOrTakenAccountAndACameraOfAnotherAccountAreRefused() {
        String email = UUID.randomUUID() + "@example.org";
        get(api.sendVerificationCode(email, UserType.EMAIL, ""));
        String code = StandInPlatform.get().issuedCode(email);
        String wrongCode = code.equals("000000") ? "111111" : "000000";
        assertEquals(StandInPlatform.ERROR_WRONG_CODE,
                error(api.createAccount(email, "secret1", wrongCode, "")).getPlatformErrorCode());

        get(api.createAccount(email, "secret1", code, ""));
        PlatformApiError unknown = error(api.login("nobody-" + email, "secret1"));
        assertEquals(StandInPlatform.ERROR_UNKNOWN_ACCOUNT, unknown.getPlatformErrorCode());
        assertEquals(unknown.getPlatformErrorCode() + unknown.getErrorDescription(), api.extractError(unknown));
        assertEquals(StandInPlatform.ERROR_ACCOUNT_EXISTS, error(api.sendVerificationCode(email, UserType.EMAIL, "")).getPlatformErrorCode());

        get(api.login(email, "secret1"));
        String front = "VC-" + UUID.randomUUID();
        get(api.addDeviceV2(front, "Front door"));
        registerAndLogin("other");
        assertEquals(AddedState.OTHER_ADDED,
                get(api.checkDeviceAdded(Collections.singletonList(front))).getDeviceAddedOnlineInfoList().get(0).getAddedState());
        assertEquals(StandInPlatform.ERROR_DEVICE_ADDED_OTHER, error(api.addDeviceV2(front, "Mine")).getPlatformErrorCode());
    }

    @Test
    public void cameraAlarmsPageBackAsEventsAndSdRecordsPageByTime() throws InterruptedException {
        registerAndLogin("secret");
        String uid = "VC-" + UUID.randomUUID();
        get(api.addDeviceV2(uid, "Garage"));
        loadDevices();
        StandInCamera camera = StandInPlatform.get().camera(uid);
        long start = 1700000000000L;
        camera.alarm(PushMsgType.MOTION, start, 30);
        camera.alarm(PushMsgType.SOUND, start + 60000, 20);
        camera.alarm(PushMsgType.MOTION, start + 120000, 10);

        List<PushMsg> events = get(api.getMessageListFromApi(1, uid, (start + 120000) / 1000, 10).toList());
        assertEquals(2, events.size());
        assertEquals(PushMsgType.SOUND, events.get(0).getMsgType());
        assertEquals(start, events.get(1).getCreateTime());

        RecordInfo[] next = get(api.getSDcardRecords(uid, start + 1000, 1, 1)).getRec_lists();
        assertEquals(1, next.length);
        assertEquals((start + 60000) / 1000, next[0].getStart_time());
        RecordInfo[] earlier = get(api.getSDcardRecords(uid, start + 120000, 10, 0)).getRec_lists();
        assertEquals(2, earlier.length);
        assertEquals(20, earlier[0].getLength());

        get(api.formatSd(uid, 1));
        assertEquals(0, get(api.getSDcardRecords(uid, start, 10, 1)).getRec_lists().length);
    }
}
