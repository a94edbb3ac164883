package beldanix.shsm.api;

import android.os.Looper;

import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.standin.TuyaCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import beldanix.shsm.SHSMApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under the manifest's application, whose AppModule builds TuyaSDKApiImpl as the app does: the refusals that
 * the account screens' tests do not reach.
 */
@RunWith(RobolectricTestRunner.class)
public class TuyaSDKApiImplTest {

    private final List<String> results = new ArrayList<>();
    private TuyaSDKApi api;

    @Before
    public void setUp() {
        api = ((SHSMApplication) RuntimeEnvironment.getApplication()).getAppModule().provideTuyaApi();
    }

    @Test
    public void aTakenAddressAndAWrongValidationCodeAreRefused() {
        String email = UUID.randomUUID() + "@example.org";
        api.createAccount(email, "secret1", registered());
        // The same address again, so the second callback must report USER_NAME_IS_EXIST.
        api.createAccount(email, "secret1", registered());
        api.getCode(email, new IValidateCallback() {
            @Override
            public void onSuccess() {
                results.add("code sent");
            }

            @Override
            public void onError(String code, String error) {
                results.add("error " + code);
            }
        });
        // One idle runs the replies of both registrations and of the code request.
        idle();
        // Drops every non-digit from the last mail sent to the address, leaving the digits of the
        // code; charAt(5) below needs at least six of them.
        String code = TuyaCloud.get().lastMail(email).replaceAll("\\D", "");
        // Keeps the first five digits and gives the sixth a different value: "482193" becomes
        // "482190", and "482190" becomes "482191".
        String wrongCode = code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0');
        api.resetPassword(email, wrongCode, "secret2", new IResetPasswordCallback() {
            @Override
            public void onSuccess() {
                results.add("reset");
            }

            @Override
            public void onError(String code, String error) {
                results.add("error " + code);
            }
        });
        idle();
        assertEquals(List.of("registered " + email, "error USER_NAME_IS_EXIST", "code sent", "error VALIDATE_CODE_ERROR"),
                results);
    }

    /**
     * Both registrations share this factory, so their results are told apart only by the recorded
     * text.
     */
    private IRegisterCallback registered() {
        return new IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
                results.add("registered " + user.getEmail());
            }

            @Override
            public void onError(String code, String error) {
                results.add("error " + code);
            }
        };
    }

    private static void idle() {
        // Advances the looper clock by five seconds, which also runs delayed tasks that fall due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
