/*
 * Robolectric tests that drive the QuavonexApi from the application's AppModule against
 * QuavonexServer, which is started before each test. `call` builds a dynamic proxy of whatever
 * callback interface a request takes, records the first argument or the error text in a Reply, and
 * waits by idling the main looper. An account can log in only after it is confirmed with the code
 * that the server "mails", read back with QuavonexServer.mailTo. Every signIn replaces the session
 * on the same api, which is how the tests move between owner and friend.
 */
package beldanix.shsm.api;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import beldanix.shsm.SHSMApplication;
import beldanix.shsm.data.Sensor;
import quavonex.netifysdk.API.APIManager;
import quavonex.netifysdk.API.QuavonexPair;
import standins.QuavonexServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sensors account through QuavonexApiImpl as AppModule builds it, against the Quavonex stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class QuavonexApiImplTest {

    private SHSMApplication app;
    private QuavonexApi api;

    @Before
    public void setUp() {
        // The port is set only when none was given from outside.
        if (System.getProperty("quavonex.port") == null)
            System.setProperty("quavonex.port", "0");
        QuavonexServer.start();
        app = (SHSMApplication) RuntimeEnvironment.getApplication();
        api = app.getAppModule().provideQuavonexApi();
    }

    @Test
    public void anUnconfirmedAccountAndWrongCodesAreRefused() {
        String email = newEmail();
        assertEquals("ok", call(APIManager.RegisterInterface.class, cb -> api.createAccount(email, "secret1", cb)).value);
        // Logging in before confirmation is refused, and the proxy turns the error argument into
        // the text "403".
        assertEquals("403", call(APIManager.LoginInterface.class, cb -> api.login(email, "secret1", "token", cb)).error);
        String code = QuavonexServer.mailTo(email);
        // The wrong code always differs from the mailed one: "000001" when the real code is
        // "000000", otherwise "000000".
        String wrong = code.equals("000000") ? "000001" : "000000";
        assertEquals("403", call(APIManager.VerifyAccountInterface.class, cb -> api.confirmAccount(email, wrong, cb)).error);

        assertEquals("ok", call(APIManager.VerifyAccountInterface.class, cb -> api.confirmAccount(email, code, cb)).value);
        // as LoginActivity calls them
        assertEquals("ok", call(APIManager.ResetPasswordInterface.class, cb -> api.resetPassword("en", email, cb)).value);
        assertEquals("403", call(APIManager.UpdatePasswordInterface.class, cb -> api.updatePassword(email, "secret0", "secret2", cb)).error);
    }

    @Test
    public void aSharedSensorIsAcceptedByASecondAccount() {
        String owner = newEmail(), friend = newEmail();
        signUp(friend, "secret1");
        // The one-argument signIn also registers and confirms the owner.
        signIn(owner);
        // A random id keeps each run's sensor apart from sensors left on the server by other runs.
        String id = "QS" + UUID.randomUUID();
        QuavonexServer.makeSensor(id, "DOOR");
        call(QuavonexPair.PairInterface.class, cb -> new QuavonexPair(app, id, false, 4, cb).startPairing("home", "wifi-pass"));
        // A successful share replies with the sensor's id.
        assertEquals(id, call(APIManager.ShareDeviceInterface.class, cb -> api.shareDevice(id, friend, cb)).value);

        signIn(friend, "secret1");
        // The friend's pending shares must be exactly this one sensor.
        assertEquals(List.of(id), call(APIManager.GetReceivedDeviceInterface.class, api::getSharedDevices).value);
        assertEquals(id, call(APIManager.AcceptReceivedDeviceInterface.class, cb -> api.acceptShare(id, cb)).value);
        // The sensor reaches the DAL only when the devices are reloaded after the share is
        // accepted.
        Sensor sensor = sensor(id);
        assertTrue(sensor.isShared());
        assertEquals(owner, sensor.getOwnerAccount());

        signIn(owner, "secret1");
        // Once the owner removes the sensor, the friend's next reload must drop it from the DAL.
        assertEquals(id, call(APIManager.DeleteDeviceInterface.class, cb -> api.removeDevice(id, cb)).value);
        signIn(friend, "secret1");
        call(QuavonexApi.Callbacks.class, api::loadQuavonexDevices);
        assertNull(app.getComponent().devicesDal().findSensorById(id));
    }

    private Sensor sensor(String id) {
        // Reloads the devices into the DAL first, so the lookup sees the current account's
        // sensors.
        call(QuavonexApi.Callbacks.class, api::loadQuavonexDevices);
        return (Sensor) app.getComponent().devicesDal().findSensorById(id);
    }

    private void signUp(String email, String password) {
        call(APIManager.RegisterInterface.class, cb -> api.createAccount(email, password, cb));
        call(APIManager.VerifyAccountInterface.class, cb -> api.confirmAccount(email, QuavonexServer.mailTo(email), cb));
    }

    private void signIn(String email) {
        signUp(email, "secret1");
        signIn(email, "secret1");
    }

    private void signIn(String email, String password) {
        assertNull(call(APIManager.LoginInterface.class, cb -> api.login(email, password, "token-1", cb)).error);
    }

    private static String newEmail() {
        return UUID.randomUUID() + "@example.com";
    }

    /** What a callback received: its first argument ("ok" for none), or the error of onError/onFail. */
    private static final class Reply {
        /**
         * "ok" when the callback method had no arguments.
         */
        Object value;
        String error;
    }

    /** Makes the call with a callback of the given interface and waits for its answer. */
    @SuppressWarnings("unchecked")
    private static <T> Reply call(Class<T> type, Consumer<T> call) {
        Reply reply = new Reply();
        boolean[] done = new boolean[1];
        call.accept((T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // A method named onError or onFail counts as a failure; with no arguments its error
            // text is "error".
            if (method.getName().equals("onError") || method.getName().equals("onFail"))
                reply.error = args == null ? "error" : String.valueOf(args[0]);
            else
                reply.value = args == null ? "ok" : args[0];
            // Any method invoked on the proxy counts as the answer.
            done[0] = true;
            return null;
        }));
        until(() -> done[0]);
        return reply;
    }

    /** Runs the main looper, where replies arrive, until the condition holds. */
    private static void until(BooleanSupplier condition) {
        // Deadline of 10 seconds; when it passes, the assertTrue below fails with "timed out".
        // Each pass idles the main looper and then sleeps 5 ms.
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
