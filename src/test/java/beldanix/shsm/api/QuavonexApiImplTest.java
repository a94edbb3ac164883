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

import java.util.UUID;
import java.util.function.BooleanSupplier;

import quavonex.netifysdk.API.APIManager;
import quavonex.netifysdk.Model.QuavonexUser;
import standins.QuavonexServer;

import static org.junit.Assert.assertEquals;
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
    public void aNewPushTokenReachesTheServer() {
        String email = newEmail();
        signUp(email, "secret1");
        QuavonexUser[] user = new QuavonexUser[1];
        APIManager.login(email, "secret1", "token-1", new APIManager.LoginInterface() {
            @Override
            public void onSuccess(QuavonexUser u) {
                user[0] = u;
            }

            @Override
            public void onError(String error) {
            }
        });
        until(() -> user[0] != null);
        APIManager.setUserInformation(user[0].getUserId(), user[0].getPw_session());

        QuavonexGCMTokensManager tokens = new QuavonexGCMTokensManager(app);
        tokens.setServerToken("token-1");
        tokens.setLocalToken("token-2");
        tokens.saveTokens();
        tokens.syncTokens();
        until(() -> "token-2".equals(prefs().getString(QuavonexGCMTokensManager.SERVER_TOKEN, "")));
        assertTrue(tokens.inSync());
    }

    private void signUp(String email, String password) {
        String[] state = new String[1];
        APIManager.register("en", email, password, new APIManager.RegisterInterface() {
            @Override
            public void onSuccess() {
                state[0] = "registered";
            }

            @Override
            public void onError(String error) {
                state[0] = error;
            }
        });
        until(() -> state[0] != null);
        assertEquals("registered", state[0]);
        APIManager.verify(email, QuavonexServer.mailTo(email), new APIManager.VerifyAccountInterface() {
            @Override
            public void onSuccess() {
                state[0] = "confirmed";
            }

            @Override
            public void onError(String error) {
                state[0] = error;
            }
        });
        until(() -> "confirmed".equals(state[0]));
    }

    private android.content.SharedPreferences prefs() {
        return app.getSharedPreferences(QuavonexGCMTokensManager.QUAVONEX_GCM, Context.MODE_PRIVATE);
    }

    private static String newEmail() {
        return UUID.randomUUID() + "@example.com";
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
