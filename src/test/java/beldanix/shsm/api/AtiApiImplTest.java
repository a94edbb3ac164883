package beldanix.shsm.api;

import android.content.Intent;
import android.os.Looper;

import com.lzy.okgo.model.Response;
import com.zendevo.ati.whatiesdk.bean.BaseResponse;
import com.zendevo.ati.whatiesdk.callback.BaseCallback;
import com.zendevo.ati.whatiesdk.ehome.EHome;
import com.zendevo.ati.whatiesdk.ehome.EHomeInterface;
import com.zendevo.ati.whatiesdk.event.DeviceStatusNotifyEvent;
import com.zendevo.ati.whatiesdk.event.MqttBindSuccessEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveOnEvent;
import com.zendevo.ati.whatiesdk.mqtt.MyMqttService;
import com.zendevo.ati.whatiesdk.smartconfig.EsptouchTask;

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

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import beldanix.shsm.AppModule;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.converters.AtiDeviceStatuses;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Plug;
import beldanix.shsm.data.Switchable;
import standins.StandIns;
import standins.ati.AtiStandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Ati account's jobs through AtiApiImpl as AppModule builds it, against the stand-in cloud, broker
 * and devices.
 */
@RunWith(RobolectricTestRunner.class)
public class AtiApiImplTest {

    private SHSMApplication app;
    private AtiApi atiApi;
    /**
     * Built at most once per test, in logIn, from the first started-service intent, and destroyed
     * in tearDown.
     */
    private ServiceController<MyMqttService> mqtt;
    /**
     * Copy-on-write so that has() and the loop in pair can iterate while the subscriber adds
     * events from whichever thread posts them.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        StandIns.startAll();
        app = (SHSMApplication) RuntimeEnvironment.getApplication();
        atiApi = new AppModule(app).provideAtiApi();
        // Registered after the API is built, so events posted from here on are collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus is one shared instance, so unregistering stops this test instance
        // from collecting events posted by later tests.
        EventBus.getDefault().unregister(this);
        if (mqtt != null) {
            mqtt.destroy();
        }
    }

    /**
     * With a parameter of type Object, EventBus delivers every posted event here, whatever its
     * class.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Test
    public void aTakenAddressAndAWrongMailedCodeAreRefused() {
        String email = newEmail();
        assertEquals("ok", call(cb -> atiApi.register(email, "secret1", cb)));
        // A second registration with the same address must fail with a message that begins
        // "Register fail".
        assertTrue(call(cb -> atiApi.register(email, "secret1", cb)).startsWith("Register fail"));
        assertEquals("ok", call(cb -> atiApi.resetPassword(email, cb)));
        // The reset has mailed a code, and "wrong" is passed where that code goes, so the update
        // is refused.
        assertTrue(call(cb -> atiApi.updatePassword(email, "wrong", "secret9", cb)).startsWith("Update password fail"));
    }

    @Test
    public void switchingThePlugAndColouringTheLampComeBackAsStatusEvents() {
        newAccount();
        String plugId = pair("Plug");
        String lampId = pair("RgbLight");
        List<Device> devices = devices();

        // Waits for an MQTT receive event that names the plug before setting the lamp colour.
        atiApi.turnOn(find(devices, plugId), true);
        until(() -> has(MqttReceiveOnEvent.class, plugId));
        atiApi.setColor(lampId, 255, 64, 0);
        until(() -> has(DeviceStatusNotifyEvent.class, lampId));
        AtiDeviceStatuses.State state = new AtiDeviceStatuses(find(devices, lampId)).getFromCurrentVo();
        assertEquals(AtiDeviceStatuses.LightMode.COLOR, state.lightMode);
        // The colour is expected as its three components joined by underscores: 255, 64, 0 become
        // "255_64_0".
        assertEquals("255_64_0", state.rgb);
        // The plug is read from a fresh device list, not from the list fetched before switching.
        assertTrue(((Switchable) find(devices(), plugId)).isTurnedOn());
    }

    @Test
    public void aDeviceSharedWithASecondAccountReachesIt() {
        String guest = newEmail();
        assertEquals("ok", call(cb -> atiApi.register(guest, "secret2", cb)));
        newAccount();
        String plugId = pair("Plug");
        Device plug = find(devices(), plugId);
        // Sharing with an address that has no account is refused first; the same device is then
        // shared with the registered guest.
        assertTrue(call(cb -> atiApi.shareDevice("nobody@example.org", plug.getAtiDeviceId(), cb)).startsWith("Share device fail"));
        assertEquals("ok", call(cb -> atiApi.shareDevice(guest, plug.getAtiDeviceId(), cb)));

        // Logging in as the guest replaces the owner's session on the same atiApi; mqtt is already
        // set, so no second service is built.
        logIn(guest, "secret2");
        // The guest's list must hold the device under the owner's deviceId, flagged as shared.
        Device received = find(devices(), plug.getDeviceId());
        assertTrue(received.isShared());
    }

    /**
     * Registers a fresh address and logs in with it, so each test starts on an account nothing
     * else has used.
     */
    private void newAccount() {
        String email = newEmail();
        assertEquals("ok", call(cb -> atiApi.register(email, "secret1", cb)));
        logIn(email, "secret1");
    }

    /**
     * Logs in through the app's API; the MQTT service that the login starts is run here as the host
     * would run it.
     */
    private void logIn(String email, String password) {
        assertEquals("ok", call(cb -> atiApi.login(email, password, cb)));
        // Takes the service intent the login started off the shadow's queue.
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null && mqtt == null) {
            mqtt = Robolectric.buildService(MyMqttService.class, started).create();
        }
        // Waits until the EHome singleton reports MQTT as on, so later device events can arrive.
        until(() -> EHome.getInstance().isMqttOn());
    }

    /**
     * Pairs a device as ConnectingScreenFragment does: the configure token, Esptouch, and once the
     * device is bound, getStarted.
     */
    private String pair(String product) {
        String devId = AtiStandIns.devices().waitForPairing(product);
        // Stays null until a callback answers; an error stores "" so the wait still ends.
        String[] token = new String[1];
        atiApi.getConfigureToken(new AtiApi.GetTokenCallbacks() {
            @Override
            public void onSuccess(String value) {
                token[0] = value;
            }

            @Override
            public void onError(String message) {
                token[0] = "";
            }
        });
        until(() -> token[0] != null);
        // The token is put in front of the Wi-Fi password; exactly one result is asked for, and it
        // must report success.
        assertTrue(new EsptouchTask("home", "00:11:22:33:44:55", token[0] + "wifi-password", app).executeForResults(1).get(0).isSuc());
        // Pairing counts as done only once a bind event names this devId.
        until(() -> has(MqttBindSuccessEvent.class, devId));
        String name = null;
        // If several bind events name the devId, the name is taken from the last one.
        for (Object event : events) {
            if (event instanceof MqttBindSuccessEvent && devId.equals(((MqttBindSuccessEvent) event).getDevId())) {
                name = ((MqttBindSuccessEvent) event).getName();
            }
        }
        // Copied into an effectively final local so the anonymous callback below can use it.
        String deviceName = name;
        Response<BaseResponse>[] started = new Response[1];
        EHomeInterface.getINSTANCE().getStarted(app, devId, deviceName, new BaseCallback() {
            @Override
            public void onSuccess(Response<BaseResponse> response) {
                started[0] = response;
            }
        });
        until(() -> started[0] != null);
        // The getStarted reply must mark success as well as arriving.
        assertTrue(started[0].body().isSuccess());
        return devId;
    }

    private List<Device> devices() {
        List<Device> result = new ArrayList<>();
        // Null until a callback answers, then "ok" or the error message, which the assertion below
        // reports.
        String[] state = new String[1];
        atiApi.getDevices(new AtiApi.GetDevicesCallbacks() {
            @Override
            public void onSuccess(List<Device> devices) {
                result.addAll(devices);
                state[0] = "ok";
            }

            @Override
            public void onError(String message) {
                state[0] = message;
            }
        });
        until(() -> state[0] != null);
        assertEquals("ok", state[0]);
        return result;
    }

    private interface Request {
        void send(AtiApi.Callbacks callbacks);
    }

    /**
     * Gives "ok", or the error message that the callbacks got.
     */
    private static String call(Request request) {
        // Null means no answer yet; both callback methods fill it, so `until` ends on success or
        // failure.
        String[] state = new String[1];
        request.send(new AtiApi.Callbacks() {
            @Override
            public void onSuccess() {
                state[0] = "ok";
            }

            @Override
            public void onError(String message) {
                state[0] = message;
            }
        });
        until(() -> state[0] != null);
        return state[0];
    }

    private static Device find(List<Device> devices, String devId) {
        for (Device device : devices) {
            if (device.getDeviceId().equals(devId)) {
                return device;
            }
        }
        // Fails the test with the devId and the whole list rather than returning null.
        throw new AssertionError("no device " + devId + " in " + devices);
    }

    private boolean has(Class<?> type, String devId) {
        for (Object event : events) {
            try {
                // Calls getDevId by reflection, so every event of the given type needs a public
                // getDevId; without one, getMethod throws and the test fails.
                if (type.isInstance(event) && devId.equals(event.getClass().getMethod("getDevId").invoke(event))) {
                    return true;
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    private static String newEmail() {
        return "ati-" + UUID.randomUUID().toString().substring(0, 8) + "@example.org";
    }

    private static void until(BooleanSupplier condition) {
        // Deadline of 20 seconds; each pass runs what is queued on the main looper and then sleeps
        // 20 ms so work on other threads can progress.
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
