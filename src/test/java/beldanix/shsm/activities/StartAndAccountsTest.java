/*
 * Exercises start-up, the licence agreement, account creation, login, password recovery, emergency
 * contacts and the accounts list for every AccountType under Robolectric. setUp prepares the host
 * through AppRun and keeps LoginBLL, so tests can read each type's online state. The static
 * helpers drive LoginActivity through launched intents and read the code that each type's cloud
 * mailed, so other test classes reuse createAccount, signIn and newEmail to get signed-in
 * accounts. Cloud calls finish after the taps, so the tests wait with until before they check
 * results.
 */
package beldanix.shsm.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.tuya.smart.standin.TuyaCloud;
import com.velravik.sdk.platform.StandInPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.QuavonexGCMTokensManager;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.data.AccountType;
import standins.QuavonexServer;
import standins.ati.AtiStandIns;

import static beldanix.shsm.AppRun.dialog;
import static beldanix.shsm.AppRun.launch;
import static beldanix.shsm.AppRun.next;
import static beldanix.shsm.AppRun.pressDialog;
import static beldanix.shsm.AppRun.screen;
import static beldanix.shsm.AppRun.settle;
import static beldanix.shsm.AppRun.started;
import static beldanix.shsm.AppRun.tap;
import static beldanix.shsm.AppRun.type;
import static beldanix.shsm.AppRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndAccountsTest {
    /**
     * The password that createAccount gives every account, and that the tests later sign in with.
     */
    static final String PASSWORD = "secret1";
    /**
     * Every account type in declaration order; the loops make one account of each type.
     */
    static final AccountType[] TYPES = AccountType.values();

    private LoginBLL loginBLL;

    @Before
    public void setUp() {
        beldanix.shsm.AppRun.host();
        loginBLL = ((SHSMApplication) RuntimeEnvironment.getApplication()).component.loginBLL();
    }

    @Test
    public void theAgreementIsShownUntilAcceptedAndTheNextStartPassesIt() {
        Activity agreement = next(open(SplashActivity.class));
        assertEquals(LicenceAgreementActivity.class, agreement.getClass());
        // Declining finishes the agreement screen without accepting it, so the next start shows
        // the agreement again.
        tap(agreement, R.id.decline);
        assertTrue(agreement.isFinishing());

        agreement = next(open(SplashActivity.class));
        tap(agreement, R.id.agree_and_continue);
        assertEquals(MenuActivity.class, next(agreement).getClass());

        // After acceptance, a third start goes from the splash screen straight to the main screen.
        assertEquals(MenuActivity.class, next(open(SplashActivity.class)).getClass());
    }

    @Test
    public void goingOnToTheNextScreenLeavesTheAtiServicesRunning() {
        // Built by hand rather than launched, so the test controls the pause and stop calls that
        // follow.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        settle();
        // The host pauses the splash screen, brings up the next one and only then stops the splash screen.
        splash.pause();
        next(splash.get());
        splash.stop();
        // A null result means stopping the splash screen stopped no service.
        assertNull("an Ati service stopped", shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }

    @Test
    public void aRestartSignsEverySavedAccountInAgain() {
        // The agreement is accepted first, so the later splash start goes on toward the main
        // screen.
        next(open(SplashActivity.class)).findViewById(R.id.agree_and_continue).performClick();
        for (AccountType type : TYPES) {
            createAccount(type, newEmail(type));
            // Each type is marked offline after it is created, so the restart itself has to sign
            // every saved account in again.
            loginBLL.setOnline(type, false);
        }
        Activity splash = open(SplashActivity.class);
        until("the main screen opens", () -> started(splash, MenuActivity.class));
        for (AccountType type : TYPES) {
            assertTrue(type.name(), loginBLL.isOnline(type));
        }
    }

    @Test
    public void emergencyContactsAreReadBackWhenTheScreenOpensAgain() {
        createAccount(AccountType.VIVITAR_CAMERA, newEmail(AccountType.VIVITAR_CAMERA));
        // The ACTION_EMERG_CONTACTS action opens AccountsActivity on its emergency contact fields.
        Intent open = new Intent(AccountsActivity.ACTION_EMERG_CONTACTS)
                .setClass(RuntimeEnvironment.getApplication(), AccountsActivity.class);
        org.robolectric.android.controller.ActivityController<AccountsActivity> screen =
                org.robolectric.Robolectric.buildActivity(AccountsActivity.class, open).setup();
        type(screen.get(), R.id.police_field, "112");
        type(screen.get(), R.id.fire_department_field, "118");
        // The screen is taken through pause, stop and destroy, so whatever it saves when it closes
        // has run before it is opened again.
        screen.pause().stop().destroy();

        Activity again = launch(open);
        assertEquals("112", text(again, R.id.police_field));
        assertEquals("118", text(again, R.id.fire_department_field));
    }

    @Test
    public void anAccountOfEachTypeIsCreatedWithItsCodeAndSignedIn() {
        for (AccountType type : TYPES) {
            createAccount(type, newEmail(type));
            assertTrue(type.name(), loginBLL.isOnline(type));
        }
        // the sensor cloud signs in with this app instance's push token, which onNewToken received
        QuavonexGCMTokensManager tokens = new QuavonexGCMTokensManager(RuntimeEnvironment.getApplication());
        // loadTokens reads the stored local token, which must match Firebase's current token and
        // must not be empty.
        tokens.loadTokens();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), tokens.getLocalToken());
        assertFalse(tokens.getLocalToken().isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndTheRightOneSignsIn() {
        for (AccountType type : TYPES) {
            String email = newEmail(type);
            createAccount(type, email);

            // The login form opens with the account's email already filled in.
            Activity login = loginScreen(type, null);
            assertEquals(email, text(login, R.id.login));
            type(login, R.id.password, "wrong-" + PASSWORD);
            tap(login, R.id.login_button);
            // Some types report a wrong password in a dialog and others in the error view; either
            // ends the wait.
            until(type + " shows the error", () -> !dialog().isEmpty() || errorShown(login));
            // Only VIVITAR_SMART's dialog text is checked, including the cloud's error code.
            if (type == AccountType.VIVITAR_SMART) assertTrue(dialog(), dialog().contains("Wrong password (8016)"));
            assertFalse(started(login, MenuActivity.class));

            // The right password, typed on a fresh login screen, must reach the main screen.
            signIn(type, email, PASSWORD);
        }
    }

    @Test
    public void aForgottenPasswordIsReplacedWithTheMailedCode() {
        for (AccountType type : TYPES) {
            String email = newEmail(type);
            createAccount(type, email);

            Activity login = loginScreen(type, null);
            tap(login, R.id.forgot_password_button);
            type(login, R.id.email, email);
            tap(login, R.id.recover);
            // The new-password field appears only after the cloud has accepted the recovery
            // request and mailed a code.
            until(type + " asks for the code", () -> login.findViewById(R.id.new_password) != null
                    && login.findViewById(R.id.new_password).isShown());
            type(login, R.id.code, mailedCode(type, email));
            type(login, R.id.new_password, "secret2");
            type(login, R.id.repeat_password, "secret2");
            tap(login, R.id.verify_button);
            // After the code is verified, the form returns to login, where the new password must
            // work.
            until(type + " returns to the login form", () -> login.findViewById(R.id.login_button) != null
                    && login.findViewById(R.id.login_button).isShown());

            signIn(type, email, "secret2");
        }
    }

    @Test
    public void theAccountsListShowsTheOnlineAccountsAndOffersTheOthers() {
        String camera = newEmail(AccountType.VIVITAR_CAMERA);
        createAccount(AccountType.VIVITAR_CAMERA, camera);
        String smart = newEmail(AccountType.VIVITAR_SMART);
        createAccount(AccountType.VIVITAR_SMART, smart);

        MenuActivity menu = open(MenuActivity.class);
        org.robolectric.Shadows.shadowOf(menu).clickMenuItem(MenuActivity.MENU_ACCOUNTS);
        Activity accounts = next(menu);
        assertTrue(screen(accounts).contains(camera));
        assertTrue(screen(accounts).contains(smart));

        // With the camera and smart accounts online, the plus button's dialog offers the sensors
        // type but not the camera type.
        tap(accounts, R.id.toolbar_plus);
        assertTrue(dialog().contains(AccountType.VIVITAR_SENSORS.getTitle(accounts)));
        assertFalse(dialog().contains(AccountType.VIVITAR_CAMERA.getTitle(accounts)));
    }

    /** Creates the account through the app's form, with the code its cloud mails; the app then signs in. */
    public static void createAccount(AccountType type, String email) {
        Activity login = loginScreen(type, null);
        tap(login, R.id.create_account);
        type(login, R.id.email, email);
        type(login, R.id.password, PASSWORD);
        tap(login, R.id.register_button);
        // Camera and sensors accounts ask for a mailed code before they exist, and sensors also
        // confirms creation in a dialog; the other types go straight from registering to the main
        // screen.
        if (type == AccountType.VIVITAR_CAMERA || type == AccountType.VIVITAR_SENSORS) {
            until(type + " asks for the code", () -> login.findViewById(R.id.verify_button) != null
                    && login.findViewById(R.id.verify_button).isShown());
            type(login, R.id.code, mailedCode(type, email));
            tap(login, R.id.verify_button);
            if (type == AccountType.VIVITAR_SENSORS) {
                until("the account is created", () -> !dialog().isEmpty());
                pressDialog(DialogInterface.BUTTON_POSITIVE);
            }
        }
        until(type + " opens the main screen", () -> started(login, MenuActivity.class));
    }

    public static void signIn(AccountType type, String email, String password) {
        Activity login = loginScreen(type, null);
        type(login, R.id.login, email);
        type(login, R.id.password, password);
        tap(login, R.id.login_button);
        until(type + " signs in", () -> started(login, MenuActivity.class));
    }

    static Activity loginScreen(AccountType type, String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.ARGS_ACCOUNT_TYPE, type);
        if (action != null) intent.setAction(action);
        return launch(intent);
    }

    public static String newEmail(AccountType type) {
        return type.name().toLowerCase() + "-" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** The code that the account's cloud last mailed to the address. */
    static String mailedCode(AccountType type, String email) {
        switch (type) {
            case VIVITAR_CAMERA:
                return StandInPlatform.get().issuedCode(email);
            case VIVITAR_SMART:
                // The smart code is the first run of six digits in the last mail's text.
                // String.valueOf turns a missing mail into "null", which has no digits, so the
                // method returns null.
                Matcher m = Pattern.compile("(\\d{6})").matcher(String.valueOf(TuyaCloud.get().lastMail(email)));
                return m.find() ? m.group(1) : null;
            case VIVITAR_SENSORS:
                return QuavonexServer.mailTo(email);
            default:
                // Every type not listed above reads its code from AtiStandIns' cloud.
                return AtiStandIns.cloud().mailedCode(email);
        }
    }

    static <T extends Activity> T open(Class<T> type) {
        // Launched through AppRun.launch, like every screen these tests open.
        return launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static String text(Activity activity, int id) {
        // Casts to TextView, so the id must name a TextView or a subclass such as EditText.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean errorShown(Activity activity) {
        android.view.View error = activity.findViewById(R.id.error_view);
        // A missing error view and a hidden one both count as no error shown.
        return error != null && error.isShown();
    }
}
