package com.zendevo.ati.whatiesdk.ehome;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lzy.okgo.model.Response;
import com.zendevo.ati.whatiesdk.bean.BaseListResponse;
import com.zendevo.ati.whatiesdk.bean.BaseModelResponse;
import com.zendevo.ati.whatiesdk.bean.BaseResponse;
import com.zendevo.ati.whatiesdk.bean.ClockVo;
import com.zendevo.ati.whatiesdk.bean.DeviceVo;
import com.zendevo.ati.whatiesdk.bean.User;
import com.zendevo.ati.whatiesdk.callback.BaseCallback;
import com.zendevo.ati.whatiesdk.callback.BaseStringCallback;
import com.zendevo.ati.whatiesdk.callback.ClockCallback;
import com.zendevo.ati.whatiesdk.callback.DevicesCallback;
import com.zendevo.ati.whatiesdk.callback.UserCallback;
import com.zendevo.ati.whatiesdk.event.DeviceStatusNotifyEvent;
import com.zendevo.ati.whatiesdk.event.MqttBindSuccessEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveOnEvent;
import com.zendevo.ati.whatiesdk.event.MqttSetTimerSuccessEvent;
import com.zendevo.ati.whatiesdk.mqtt.MyMqttService;
import com.zendevo.ati.whatiesdk.smartconfig.EsptouchTask;
import com.zendevo.ati.whatiesdk.smartconfig.IEsptouchResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import beldanix.shsm.api.converters.AtiDeviceStatuses;
import beldanix.shsm.api.converters.AtiSdkToInternalConverter;
import beldanix.shsm.api.converters.AtiTimerToInternalConverter;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Lamp;
import beldanix.shsm.data.Plug;
import beldanix.shsm.data.Switchable;
import beldanix.shsm.data.Timer;
import standins.StandIns;
import standins.ati.AtiStandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Ati account's jobs through the SDK as the app calls it (EHomeInterface, EHome, MyMqttService),
 * against the stand-in cloud, broker and devices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EHomeInterfaceTest {

    private Application app;
    private ServiceController<MyMqttService> mqtt;
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        StandIns.startAll();
        app = RuntimeEnvironment.getApplication();
        EHomeInterface.getINSTANCE().init(app);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (mqtt != null) {
            mqtt.destroy();
        }
        EHome.getInstance().getmDeviceVos().clear();
        EHome.getInstance().getmDevId().clear();
        EHome.getInstance().getmSharedDeviceVos().clear();
        EHome.getInstance().getmSharedDevId().clear();
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Test
    public void anAccountRegistersAndLogsInAndAWrongPasswordIsRefused() {
        String email = newEmail();
        assertTrue(register(email, "secret1").body().isSuccess());
        Response<BaseModelResponse<User>> refused = login(email, "wrong");
        assertFalse(refused.body().isSuccess());
        assertEquals("Incorrect email or password", refused.body().getMessage());
        assertNull(refused.body().getToken());

        Response<BaseModelResponse<User>> loggedIn = logIn(email, "secret1");
        assertEquals(email, loggedIn.body().getValue().getEmail());
        assertTrue(EHome.getInstance().isMqttOn());
    }

    @Test
    public void pairingBindsAPlugAndALampThatListAsTheAppsKinds() {
        newAccount();
        String plugId = pair("Plug");
        String lampId = pair("RgbLight");

        List<Device> devices = myDevices();
        assertEquals(2, devices.size());
        assertTrue(find(devices, plugId) instanceof Plug);
        assertTrue(find(devices, lampId) instanceof Lamp);
        assertTrue(find(devices, plugId).isAti());
    }

    @Test
    public void switchingThePlugAndColouringTheLampComeBackAsStatusEvents() {
        newAccount();
        String plugId = pair("Plug");
        String lampId = pair("RgbLight");
        List<Device> devices = myDevices();

        EHomeInterface.getINSTANCE().updateOutletsStatus(plugId, true);
        until(() -> has(MqttReceiveOnEvent.class, plugId));
        assertTrue(((Plug) new AtiSdkToInternalConverter().convert(vo(plugId))).isTurnedOn());

        EHomeInterface.getINSTANCE().updateLightRGBL(lampId, new int[]{255, 64, 0}, 80);
        until(() -> has(DeviceStatusNotifyEvent.class, lampId));
        AtiDeviceStatuses.State state = new AtiDeviceStatuses(find(devices, lampId)).getFromCurrentVo();
        assertEquals(AtiDeviceStatuses.LightMode.COLOR, state.lightMode);
        assertEquals("255_64_0", state.rgb);
        assertEquals(80, state.bright);
        assertTrue(((Switchable) find(myDevices(), plugId)).isTurnedOn());
    }

    @Test
    public void aTimerAddedEditedAndRemovedReadsBackEachTime() {
        newAccount();
        pair("Plug");
        int deviceId = myDevices().get(0).getAtiDeviceId();

        assertTrue(call(cb -> EHomeInterface.getINSTANCE().addTimer(app, "UserTimer", deviceId, "1111111", "7", "30", true, cb)));
        Timer timer = timers(deviceId).get(0);
        assertEquals("UserTimer", timer.getTag());
        assertEquals(7, timer.getHour());
        assertEquals(30, timer.getMinute());
        assertTrue(timer.isDeviceOn());
        until(() -> has(MqttSetTimerSuccessEvent.class, null));

        int timerId = Integer.parseInt(timer.getTimerId());
        assertTrue(call(cb -> EHomeInterface.getINSTANCE().editTimer(app, "UserTimer", timerId, "0111110", "22", "5", false, cb)));
        timer = timers(deviceId).get(0);
        assertEquals("0111110", timer.getWeekdays());
        assertEquals(22, timer.getHour());
        assertFalse(timer.isDeviceOn());

        assertTrue(call(cb -> EHomeInterface.getINSTANCE().removeTimer(app, timerId, cb)));
        assertTrue(timers(deviceId).isEmpty());
    }

    @Test
    public void aDeviceSharedWithASecondAccountReachesIt() {
        String guest = newEmail();
        register(guest, "secret2");
        Response<BaseModelResponse<User>> owner = newAccount();
        String plugId = pair("Plug");
        Device plug = find(myDevices(), plugId);

        int ownerId = owner.body().getValue().getId();
        assertFalse(call(cb -> EHomeInterface.getINSTANCE().addShare(app, ownerId, "nobody@example.org", plug.getAtiDeviceId(), cb)));
        assertTrue(call(cb -> EHomeInterface.getINSTANCE().addShare(app, ownerId, guest, plug.getAtiDeviceId(), cb)));

        EHome.getInstance().setToken(login(guest, "secret2").body().getToken());
        Response<BaseListResponse<DeviceVo>> shared = devices(false);
        assertEquals(1, shared.body().getList().size());
        Device received = new AtiSdkToInternalConverter().convert(shared.body().getList().get(0));
        assertEquals(plugId, received.getDeviceId());
        assertTrue(received.isShared());
    }

    private String pair(String product) {
        String devId = AtiStandIns.devices().waitForPairing(product);
        Response<BaseModelResponse<String>>[] token = new Response[1];
        EHomeInterface.getINSTANCE().getNetToken(app, new BaseStringCallback() {
            @Override
            public void onSuccess(Response<BaseModelResponse<String>> response) {
                token[0] = response;
            }
        });
        until(() -> token[0] != null);
        List<IEsptouchResult> results = new EsptouchTask("home", "00:11:22:33:44:55", token[0].body().getValue() + "wifi-password", app)
                .executeForResults(1);
        assertTrue(results.get(0).isSuc());
        until(() -> has(MqttBindSuccessEvent.class, devId));
        MqttBindSuccessEvent bound = null;
        for (Object event : events) {
            if (event instanceof MqttBindSuccessEvent && devId.equals(((MqttBindSuccessEvent) event).getDevId())) {
                bound = (MqttBindSuccessEvent) event;
            }
        }
        String name = bound.getName();
        assertTrue(call(cb -> EHomeInterface.getINSTANCE().getStarted(app, devId, name, cb)));
        return devId;
    }

    private List<Device> myDevices() {
        Response<BaseListResponse<DeviceVo>> response = devices(true);
        EHomeInterface.getINSTANCE().saveDevices(response.body().getList());
        List<Device> devices = new ArrayList<>();
        for (DeviceVo deviceVo : response.body().getList()) {
            devices.add(new AtiSdkToInternalConverter().convert(deviceVo));
        }
        return devices;
    }

    private Response<BaseListResponse<DeviceVo>> devices(boolean own) {
        Response<BaseListResponse<DeviceVo>>[] result = new Response[1];
        DevicesCallback callback = new DevicesCallback() {
            @Override
            public void onSuccess(Response<BaseListResponse<DeviceVo>> response) {
                result[0] = response;
            }
        };
        if (own) {
            EHomeInterface.getINSTANCE().getMyDevices(app, callback);
        } else {
            EHomeInterface.getINSTANCE().querySharedDevices(app, callback);
        }
        until(() -> result[0] != null);
        return result[0];
    }

    private List<Timer> timers(int deviceId) {
        Response<BaseListResponse<ClockVo>>[] result = new Response[1];
        EHomeInterface.getINSTANCE().getTimerList(app, deviceId, new ClockCallback() {
            @Override
            public void onSuccess(Response<BaseListResponse<ClockVo>> response) {
                result[0] = response;
            }
        });
        until(() -> result[0] != null);
        List<Timer> timers = new ArrayList<>();
        for (ClockVo clockVo : result[0].body().getList()) {
            timers.add(new AtiTimerToInternalConverter().convert(clockVo));
        }
        return timers;
    }

    private Response<BaseModelResponse<User>> register(String email, String password) {
        Response<BaseModelResponse<User>>[] result = new Response[1];
        EHomeInterface.getINSTANCE().registerAccountWithEmail(app, email, password, userCallback(result));
        until(() -> result[0] != null);
        return result[0];
    }

    private Response<BaseModelResponse<User>> newAccount() {
        String email = newEmail();
        register(email, "secret1");
        return logIn(email, "secret1");
    }

    /**
     * Logs in as the app does on success: the session, the user (which starts MyMqttService, run
     * here as the host would run it) and the token header.
     */
    private Response<BaseModelResponse<User>> logIn(String email, String password) {
        Response<BaseModelResponse<User>> response = login(email, password);
        EHome.getInstance().setLogin(true);
        EHome.getInstance().setmUser(response.body().getValue());
        EHome.getInstance().setToken(response.body().getToken());
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null && mqtt == null) {
            mqtt = Robolectric.buildService(MyMqttService.class, started).create();
        }
        until(() -> EHome.getInstance().isMqttOn());
        return response;
    }

    private Response<BaseModelResponse<User>> login(String email, String password) {
        Response<BaseModelResponse<User>>[] result = new Response[1];
        EHomeInterface.getINSTANCE().loginWithEmail(app, email, password, userCallback(result));
        until(() -> result[0] != null);
        return result[0];
    }

    private static UserCallback userCallback(Response<BaseModelResponse<User>>[] result) {
        return new UserCallback() {
            @Override
            public void onSuccess(Response<BaseModelResponse<User>> response) {
                result[0] = response;
            }

            @Override
            public void onError(Response<BaseModelResponse<User>> response) {
                result[0] = response;
            }
        };
    }

    private interface Request {
        void send(BaseCallback callback);
    }

    /**
     * Sends one request that answers with a plain BaseResponse; gives whether the cloud accepted it.
     */
    private boolean call(Request request) {
        Response<BaseResponse>[] result = new Response[1];
        request.send(new BaseCallback() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                result[0] = response;
            }

            @Override
            public void onError(Response<BaseResponse> response) {
                result[0] = response;
            }
        });
        until(() -> result[0] != null);
        return result[0].isSuccessful() && result[0].body().isSuccess();
    }

    private DeviceVo vo(String devId) {
        return EHome.getInstance().getmDeviceVos().get(EHome.getInstance().getmDevId().indexOf(devId));
    }

    private static Device find(List<Device> devices, String devId) {
        for (Device device : devices) {
            if (device.getDeviceId().equals(devId)) {
                return device;
            }
        }
        throw new AssertionError("no device " + devId + " in " + devices);
    }

    private boolean has(Class<?> type, String devId) {
        for (Object event : events) {
            if (type.isInstance(event) && (devId == null || devIdOf(event).equals(devId))) {
                return true;
            }
        }
        return false;
    }

    private static String devIdOf(Object event) {
        try {
            return String.valueOf(event.getClass().getMethod("getDevId").invoke(event));
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    private static String newEmail() {
        return "ati-" + UUID.randomUUID().toString().substring(0, 8) + "@example.org";
    }

    private static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
