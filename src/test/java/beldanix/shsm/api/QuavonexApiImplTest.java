package beldanix.shsm.api;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import beldanix.shsm.api.converters.QuavonexSdkToInternalConverter;
import beldanix.shsm.data.Sensor;
import quavonex.netifysdk.API.APIManager;
import quavonex.netifysdk.API.DeviceManager;
import quavonex.netifysdk.API.QuavonexPair;
import quavonex.netifysdk.Model.HistoryRecord;
import quavonex.netifysdk.Model.QuavonexDevice;
import quavonex.netifysdk.Model.QuavonexUser;
import quavonex.netifysdk.Model.TempSafeRangeSetting;
import standins.QuavonexServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuavonexApiImplTest {

    private Application app;

    @Before
    public void setUp() {
        if (System.getProperty("quavonex.port") == null)
            System.setProperty("quavonex.port", "0");
        QuavonexServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void anAccountIsCreatedConfirmedWithItsCodeAndLoggedIn() {
        String email = newEmail();
        assertEquals("ok", call(APIManager.RegisterInterface.class, cb -> APIManager.register("en", email, "secret1", cb)).value);
        assertEquals("403", call(APIManager.LoginInterface.class, cb -> APIManager.login(email, "secret1", "token", cb)).error);

        String code = QuavonexServer.mailTo(email);
        String wrong = code.equals("000000") ? "000001" : "000000";
        assertEquals("403", call(APIManager.VerifyAccountInterface.class, cb -> APIManager.verify(email, wrong, cb)).error);
        assertEquals("ok", call(APIManager.VerifyAccountInterface.class, cb -> APIManager.verify(email, code, cb)).value);

        assertEquals("401", call(APIManager.LoginInterface.class, cb -> APIManager.login(email, "secret2", "token", cb)).error);
        QuavonexUser user = (QuavonexUser) call(APIManager.LoginInterface.class, cb -> APIManager.login(email, "secret1", "token", cb)).value;
        assertEquals(email, user.getEmail());
    }

    @Test
    public void aForgottenPasswordIsReplacedWithTheMailedCode() {
        String email = newEmail();
        signUp(email, "secret1");
        assertEquals("ok", call(APIManager.ResetPasswordInterface.class, cb -> APIManager.resetPW("en", email, cb)).value);
        assertEquals("403", call(APIManager.UpdatePasswordInterface.class, cb -> APIManager.updatePassword(email, "secret0", "secret2", cb)).error);
        String code = QuavonexServer.mailTo(email);
        assertEquals("ok", call(APIManager.UpdatePasswordInterface.class, cb -> APIManager.updatePassword(email, code, "secret2", cb)).value);
        assertEquals("401", call(APIManager.LoginInterface.class, cb -> APIManager.login(email, "secret1", "token", cb)).error);
        signIn(email, "secret2");
    }

    @Test
    public void aPairedSensorIsListedWithItsReadingsHistoryAndSettings() {
        signIn(newEmail());
        String id = "QS" + UUID.randomUUID();
        QuavonexServer.makeSensor(id, "TEMP");
        assertEquals("ok", call(QuavonexPair.PairInterface.class, cb -> new QuavonexPair(app, id, false, 4, cb).startPairing("home", "wifi-pass")).value);
        QuavonexServer.reportBattery(id, true);
        QuavonexServer.reportState(id, "ON");
        QuavonexServer.reportTemperature(id, 27);

        Sensor sensor = sensor(id);
        assertEquals(Sensor.Type.Temperature, sensor.getSensorType());
        assertTrue(sensor.isLowBattery());
        assertEquals(Sensor.State.ON, sensor.getState());
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - sensor.getStateTime()) < 60);
        assertEquals(27, sensor.getTemperature());
        QuavonexDevice device = (QuavonexDevice) call(APIManager.ViewDeviceInterface.class, cb -> APIManager.viewDevice(id, cb)).value;
        assertEquals(27, device.temperature_celsius);

        TempSafeRangeSetting range = (TempSafeRangeSetting) call(APIManager.ViewTemperatureSafeRangeInterface.class, cb -> APIManager.getTemperatureSafeRange(id, cb)).value;
        assertNull(range.getBelowValueCelsius());
        TempSafeRangeSetting setting = new TempSafeRangeSetting();
        setting.setBelowValueCelsius(10);
        setting.setAboveValueCelsius(25);
        call(APIManager.setTemperatureSafeRangeInterface.class, cb -> APIManager.setTemperatureSafeRange(id, cb, TempSafeRangeSetting.RANGE_SETTING_INDEXES.INTERNAL_BELOW, setting));
        call(APIManager.setTemperatureSafeRangeInterface.class, cb -> APIManager.setTemperatureSafeRange(id, cb, TempSafeRangeSetting.RANGE_SETTING_INDEXES.INTERNAL_ABOVE, setting));
        range = (TempSafeRangeSetting) call(APIManager.ViewTemperatureSafeRangeInterface.class, cb -> APIManager.getTemperatureSafeRange(id, cb)).value;
        assertEquals(10, (int) range.getBelowValueCelsius());
        assertEquals(25, (int) range.getAboveValueCelsius());

        QuavonexServer.reportTemperature(id, 30);
        @SuppressWarnings("unchecked")
        List<HistoryRecord> history = (List<HistoryRecord>) call(APIManager.GetHistoryInterface.class, cb -> APIManager.listDeviceHistory(id, cb)).value;
        assertEquals(2, history.size());
        assertEquals("5", history.get(0).status);
        assertEquals("ON", history.get(1).status);

        assertTrue(sensor.isAlertMode());
        call(APIManager.SetDeviceModeInterface.class, cb -> APIManager.setDeviceMode(id, QuavonexDevice.DeviceIndividualMode.DEVICE_INDIVIDUAL_MODE_OFF, cb));
        call(APIManager.SetDeviceSensitivityInterface.class, cb -> APIManager.setSensitivity(id, "2", cb));
        call(APIManager.UpdateDeviceTitleInterface.class, cb -> APIManager.updateDeviceTitle(id, "Cellar", cb));
        sensor = sensor(id);
        assertFalse(sensor.isAlertMode());
        assertEquals(2, sensor.getSensitivityLevel());
        assertEquals("Cellar", sensor.getName());
    }

    @Test
    public void aSharedSensorIsAcceptedByASecondAccount() {
        String owner = newEmail(), friend = newEmail();
        signUp(friend, "secret1");
        signIn(owner);
        String id = "QS" + UUID.randomUUID();
        QuavonexServer.makeSensor(id, "DOOR");
        call(QuavonexPair.PairInterface.class, cb -> new QuavonexPair(app, id, false, 4, cb).startPairing("home", "wifi-pass"));
        assertEquals(id, call(APIManager.ShareDeviceInterface.class, cb -> APIManager.shareDevices(id, friend, cb)).value);

        signIn(friend, "secret1");
        assertEquals(List.of(id), call(APIManager.GetReceivedDeviceInterface.class, APIManager::getReceivedDevices).value);
        assertEquals(id, call(APIManager.AcceptReceivedDeviceInterface.class, cb -> APIManager.acceptDevice(id, cb)).value);
        Sensor sensor = sensor(id);
        assertTrue(sensor.isShared());
        assertEquals(owner, sensor.getOwnerAccount());

        signIn(owner, "secret1");
        assertEquals(id, call(APIManager.DeleteDeviceInterface.class, cb -> APIManager.deleteDevice(id, cb)).value);
        signIn(friend, "secret1");
        assertTrue(devices().isEmpty());
    }

    @Test
    public void aNewPushTokenReachesTheServerAndLogoutEndsTheSession() {
        signIn(newEmail());
        QuavonexGCMTokensManager tokens = new QuavonexGCMTokensManager(app);
        tokens.setServerToken("token-1");
        tokens.setLocalToken("token-2");
        tokens.saveTokens();
        tokens.syncTokens();
        until(() -> "token-2".equals(app.getSharedPreferences(QuavonexGCMTokensManager.QUAVONEX_GCM, Context.MODE_PRIVATE)
                .getString(QuavonexGCMTokensManager.SERVER_TOKEN, "")));
        assertTrue(tokens.inSync());

        assertEquals("ok", call(APIManager.LogoutInterface.class, cb -> APIManager.logout("token-2", cb)).value);
        assertEquals("error", call(DeviceManager.UpdateDeviceListInterface.class, cb -> DeviceManager.getSharedManager(app).updateDeviceList(cb)).error);
    }

    @SuppressWarnings("unchecked")
    private List<QuavonexDevice> devices() {
        return (List<QuavonexDevice>) call(DeviceManager.UpdateDeviceListInterface.class,
                cb -> DeviceManager.getSharedManager(app).updateDeviceList(cb)).value;
    }

    private Sensor sensor(String id) {
        for (QuavonexDevice device : devices())
            if (device.device_id.equals(id))
                return new QuavonexSdkToInternalConverter().convert(device);
        throw new AssertionError(id + " not listed");
    }

    private void signUp(String email, String password) {
        call(APIManager.RegisterInterface.class, cb -> APIManager.register("en", email, password, cb));
        call(APIManager.VerifyAccountInterface.class, cb -> APIManager.verify(email, QuavonexServer.mailTo(email), cb));
    }

    private void signIn(String email) {
        signUp(email, "secret1");
        signIn(email, "secret1");
    }

    private void signIn(String email, String password) {
        QuavonexUser user = (QuavonexUser) call(APIManager.LoginInterface.class, cb -> APIManager.login(email, password, "token-1", cb)).value;
        APIManager.setUserInformation(user.getUserId(), user.getPw_session());
    }

    private static String newEmail() {
        return UUID.randomUUID() + "@example.com";
    }

    /** What a callback received: its first argument ("ok" for none), or the error of onError/onFail. */
    private static final class Reply {
        Object value;
        String error;
    }

    /** Makes the call with a callback of the given interface and waits for its answer. */
    @SuppressWarnings("unchecked")
    private static <T> Reply call(Class<T> type, Consumer<T> call) {
        Reply reply = new Reply();
        boolean[] done = new boolean[1];
        call.accept((T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("onError") || method.getName().equals("onFail"))
                reply.error = args == null ? "error" : String.valueOf(args[0]);
            else
                reply.value = args == null ? "ok" : args[0];
            done[0] = true;
            return null;
        }));
        until(() -> done[0]);
        return reply;
    }

    /** Runs the main looper, where replies arrive, until the condition holds. */
    private static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
