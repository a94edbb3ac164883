package beldanix.shsm.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.velravik.sdk.SdkBuilder;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.device.StandInCamera;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.bean.RecordInfo;
import com.velravik.sdk.device.service.response.GetAlarmResponse;
import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.constant.deviceinfo.AddedState;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.constant.v3.message.PushMsgType;
import com.velravik.sdk.platform.entity.v3.PushMsg;
import com.velravik.sdk.platform.message.system.SdkBaseSysMsg;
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
import beldanix.shsm.data.Camera;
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
    public void registeredAccountLogsInAndWrongCredentialsAreRefused() {
        String email = UUID.randomUUID() + "@example.org";
        get(api.sendVerificationCode(email, UserType.EMAIL, ""));
        String code = StandInPlatform.get().issuedCode(email);
        String wrongCode = code.equals("000000") ? "111111" : "000000";
        assertEquals(StandInPlatform.ERROR_WRONG_CODE,
                error(api.createAccount(email, "secret1", wrongCode, "")).getPlatformErrorCode());

        get(api.createAccount(email, "secret1", code, ""));
        assertNotNull(get(api.login(email, "secret1")));

        PlatformApiError wrongPassword = error(api.login(email, "secret2"));
        assertEquals(StandInPlatform.ERROR_WRONG_PASSWORD, wrongPassword.getPlatformErrorCode());
        assertEquals(wrongPassword.getPlatformErrorCode() + wrongPassword.getErrorDescription(), api.extractError(wrongPassword));
        assertEquals(StandInPlatform.ERROR_UNKNOWN_ACCOUNT, error(api.login("nobody-" + email, "secret1")).getPlatformErrorCode());
        assertEquals(StandInPlatform.ERROR_ACCOUNT_EXISTS, error(api.sendVerificationCode(email, UserType.EMAIL, "")).getPlatformErrorCode());
    }

    @Test
    public void camerasAddedByUidAreListedAndTheirSettingsChange() throws InterruptedException {
        registerAndLogin("secret");
        String front = "VC-" + UUID.randomUUID();
        String back = "VC-" + UUID.randomUUID();
        assertEquals(AddedState.NOT_ADDED,
                get(api.checkDeviceAdded(Collections.singletonList(front))).getDeviceAddedOnlineInfoList().get(0).getAddedState());
        get(api.addDeviceV2(front, "Front door"));
        get(api.addDeviceV2(back, "Backyard"));
        loadDevices();

        List<Camera> cameras = devicesDal.getCameras();
        assertEquals(2, cameras.size());
        assertEquals("Front door", devicesDal.findById(front).getName());
        assertTrue(devicesDal.findById(back).isOnline());

        get(api.reNameV2(front, "Porch"));
        get(api.setRooms(Collections.singletonMap(front, "Garden")));
        loadDevices();
        assertEquals("Porch", devicesDal.findById(front).getName());
        assertEquals("Garden", devicesDal.findById(front).getRoom());

        get(api.setAlarmDetection(front, AlarmLevel.High, AlarmLevel.Low));
        GetAlarmResponse alarm = get(api.getAlarm(front));
        assertEquals(AlarmLevel.High, alarm.getMotion_detection());
        assertEquals(AlarmLevel.Low, alarm.getOpensound_detection());
        get(api.setFlip(front, FlipType.TURN180));
        assertEquals(FlipType.TURN180, get(api.getFlip(front)).getFlip_type());
        get(api.setVideoQuality(front, 85));
        assertEquals(85, get(api.getVideoQuality(front)).getVideo_quality());
        assertEquals(FlipType.UPRIGHT, get(api.getFlip(back)).getFlip_type());

        // An already added UID: the app's check says so, and the platform refuses to add it again.
        assertEquals(AddedState.SELF_ADDED,
                get(api.checkDeviceAdded(Collections.singletonList(front))).getDeviceAddedOnlineInfoList().get(0).getAddedState());
        assertEquals(StandInPlatform.ERROR_DEVICE_ADDED_SELF, error(api.addDeviceV2(front, "Again")).getPlatformErrorCode());
        registerAndLogin("other");
        assertEquals(AddedState.OTHER_ADDED,
                get(api.checkDeviceAdded(Collections.singletonList(front))).getDeviceAddedOnlineInfoList().get(0).getAddedState());
        assertEquals(StandInPlatform.ERROR_DEVICE_ADDED_OTHER, error(api.addDeviceV2(front, "Mine")).getPlatformErrorCode());
    }

    @Test
    public void sharedCameraReachesTheOtherUserAsMessageAndIsListedSharedOnceAccepted() throws InterruptedException {
        String friend = registerAndLogin("friend");
        String owner = registerAndLogin("owner");
        String uid = "VC-" + UUID.randomUUID();
        get(api.addDeviceV2(uid, "Hall"));
        assertTrue(get(api.shareOrCancelDevices(uid, friend)).getShareDevicesResult().get(0).isSuccessful);
        assertFalse(get(api.shareOrCancelDevices(uid, "nobody-" + friend)).getShareDevicesResult().get(0).isSuccessful);

        get(api.logout());
        get(api.login(friend, "friend"));
        List<SdkBaseSysMsg> messages = get(api.getSystemMessages(System.currentTimeMillis(), Integer.MAX_VALUE)).messages();
        assertEquals(1, messages.size());
        SystemMessage message = api.sdkMsg2AppMsg(messages.get(0));
        assertEquals(SystemMessageType.OTHER_SHARE_DEVICE_TO_ME, message.getMessageType());
        assertEquals(uid, message.getDeviceId());
        assertTrue(message.isShowAgreeReject());
        loadDevices();
        assertTrue(devicesDal.getCameras().isEmpty());

        get(api.handleSharedDeviceV2(message.getDeviceId(), message.getId(), true));
        devicesDal.addDevice(get(api.getSingleDevice(uid)));
        Camera shared = devicesDal.findById(uid);
        assertTrue(shared.isShared());
        assertEquals(owner, shared.getOwnerAccount());
        assertEquals(StandInPlatform.ERROR_NO_SHARE, error(api.handleSharedDeviceV2(uid, message.getId(), true)).getPlatformErrorCode());

        get(api.logout());
        get(api.login(owner, "owner"));
        SystemMessage answer = api.sdkMsg2AppMsg(get(api.getSystemMessages(System.currentTimeMillis(), 10)).messages().get(0));
        assertEquals(SystemMessageType.OTHER_ACCEPT_MY_SHARE, answer.getMessageType());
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

        List<PushMsg> events = get(api.getMessageListFromApi(1, uid, start + 120000, 10).toList());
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
