/*
 * Drives the account jobs from the main screen under Robolectric. Each test seeds TuyaCloud or
 * StandInPlatform directly, then acts on the app's screens and checks both the screen and the
 * cloud's records. setUp starts the app through AppRun and keeps the component's LoginBLL, so
 * tests can read whether each account type is online. accounts() opens the accounts screen from
 * whatever MenuActivity the menu field holds, so a test that leaves or relaunches the main screen
 * must reassign that field before calling it again. offerCamera, rowOf and qr are static so other
 * tests can reuse them.
 */
package beldanix.shsm.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.standin.TuyaCloud;
import com.velravik.sdk.device.StandInCamera;
import com.velravik.sdk.device.constant.AlarmLevel;
import com.velravik.sdk.platform.StandInPlatform;
import com.velravik.sdk.platform.constant.v3.message.ShareStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

import beldanix.shsm.AppRun;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.data.AccountType;

import static beldanix.shsm.AppRun.dialog;
import static beldanix.shsm.AppRun.next;
import static beldanix.shsm.AppRun.pressDialog;
import static beldanix.shsm.AppRun.screen;
import static beldanix.shsm.AppRun.started;
import static beldanix.shsm.AppRun.tap;
import static beldanix.shsm.AppRun.type;
import static beldanix.shsm.AppRun.until;
import static beldanix.shsm.activities.StartAndAccountsTest.createAccount;
import static beldanix.shsm.activities.StartAndAccountsTest.newEmail;
import static beldanix.shsm.activities.StartAndAccountsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The accounts' own jobs, from the main screen: an account's details, logout, shares, system messages, Home/Away. */
@RunWith(RobolectricTestRunner.class)
public class AccountsJobsTest {
    private LoginBLL loginBLL;
    /**
     * The main screen that accounts() clicks its toolbar item on; tests replace it whenever the
     * app returns to or relaunches MenuActivity.
     */
    private MenuActivity menu;

    @Before
    public void setUp() {
        menu = AppRun.start();
        loginBLL = ((SHSMApplication) RuntimeEnvironment.getApplication()).component.loginBLL();
    }

    @Test
    public void anAccountShowsItsDetailsAndEachTypeLogsOut() throws Exception {
        // One address per account type, indexed by ordinal, so the second loop finds the address
        // created for the same type.
        String[] emails = new String[AccountType.values().length];
        for (AccountType type : AccountType.values()) {
            emails[type.ordinal()] = newEmail(type);
            createAccount(type, emails[type.ordinal()]);
        }
        // Offered once all accounts exist, so the camera account has one share message waiting;
        // its details are expected to show it as a bubble reading 1.
        offerCamera(emails[AccountType.VIVITAR_CAMERA.ordinal()], "Garden");

        for (AccountType type : AccountType.values()) {
            String email = emails[type.ordinal()];
            // The accounts screen is opened afresh on each pass, because the previous pass ended
            // on a new MenuActivity.
            Activity accounts = accounts();
            tap(accounts, email);
            assertEquals(email, text(accounts, R.id.email));
            // The QR image is decoded back to text and must encode exactly the account's email.
            assertEquals(email, qr((ImageView) accounts.findViewById(R.id.qr_code)));
            if (type == AccountType.VIVITAR_CAMERA) assertEquals("1", text(accounts, R.id.bubble));

            tap(accounts, R.id.logout);
            assertTrue(dialog().contains(accounts.getString(R.string.sign_out_dialog)));
            // The first dialog is cancelled, and the account must still be online afterwards.
            pressDialog(DialogInterface.BUTTON_NEGATIVE);
            assertTrue(type + " stays in after cancel", loginBLL.isOnline(type));

            tap(accounts, R.id.logout);
            pressDialog(DialogInterface.BUTTON_POSITIVE);
            // Sign-out completes later, so until waits for the success dialog before the online
            // state is read.
            until(type + " signed out", () -> dialog().contains(accounts.getString(R.string.sign_out_dialog_success)));
            assertFalse(type + " offline", loginBLL.isOnline(type));
            pressDialog(DialogInterface.BUTTON_POSITIVE);
            assertTrue(started(accounts, MenuActivity.class));
            // The MenuActivity started by confirming the success dialog becomes the menu for the
            // next pass's accounts() call.
            menu = next(accounts);
            assertFalse(screen(accounts()).contains(email));
        }
    }

    @Test
    public void aSmartPlugIsSharedWithAnotherAccountAndTheUserRemoved() throws Exception {
        // Both accounts are registered in TuyaCloud. The friend has to exist there, because an
        // unregistered address is refused further down.
        String owner = newEmail(AccountType.VIVITAR_SMART), friend = newEmail(AccountType.VIVITAR_SMART);
        TuyaCloud tuya = TuyaCloud.get();
        tuya.register(friend, "secret2");
        tuya.register(owner, "secret1");
        // The owner pairs a plug in the cloud directly and then logs out, so the app signs in with
        // its own session and finds the plug on that account.
        tuya.login(owner, "secret1");
        tuya.waitForPairing("plug");
        DeviceBean plug = tuya.pair(tuya.activatorToken(), "Home");
        tuya.logout();
        menu = AppRun.login(AccountType.VIVITAR_SMART, owner, "secret1");

        Activity accounts = accounts();
        tap(accounts, owner);
        tap(accounts, R.id.share_devices);
        tap(accounts, plug.getName());
        type(accounts, R.id.recipient, "friend");
        tap(accounts, R.id.share);
        // A value with no domain is rejected with the invalid-email text in the error view.
        assertEquals(accounts.getString(R.string.error_invalid_email_address), text(accounts, R.id.error_view));
        type(accounts, R.id.recipient, "nobody-" + friend);
        tap(accounts, R.id.share);
        // A well-formed address that TuyaCloud never registered is refused in a dialog that names
        // it.
        assertTrue("an unknown account is refused", dialog().contains("nobody-" + friend));
        pressDialog(DialogInterface.BUTTON_POSITIVE);

        type(accounts, R.id.recipient, friend);
        tap(accounts, R.id.share);
        // The recipient field is cleared, so the only place on screen that can still show the
        // friend's address is the share list.
        type(accounts, R.id.recipient, "");
        assertTrue(screen(accounts), screen(accounts).contains(friend));
        // The cloud itself must list the friend as the plug's first share user.
        assertEquals(friend, tuya.shareUsers(plug.getDevId()).get(0).getUsername());

        // Removing the share must take the friend off both the screen and the cloud's share list.
        tap(accounts, R.id.remove);
        assertFalse(screen(accounts).contains(friend));
        assertTrue(tuya.shareUsers(plug.getDevId()).isEmpty());
    }

    @Test
    public void aCameraIsSharedFromItsOptionsAndTheUserRemoved() {
        String owner = newEmail(AccountType.VIVITAR_CAMERA), friend = newEmail(AccountType.VIVITAR_CAMERA);
        // A random id keeps this camera distinct from any other camera the platform holds.
        String cameraId = "cam-" + UUID.randomUUID();
        StandInPlatform platform = StandInPlatform.get();
        platform.createAccount(friend, "secret2");
        platform.createAccount(owner, "secret1");
        platform.login(owner, "secret1");
        platform.addCamera(cameraId, "Porch");
        platform.logout();
        menu = AppRun.login(AccountType.VIVITAR_CAMERA, owner, "secret1");

        tap(menu, "IP Cameras");
        tap(menu, R.id.menu_button);
        // The camera's menu button opens a dialog; the share item lives in that dialog, so it is
        // found through the latest dialog and clicked there.
        ShadowDialog.getLatestDialog().findViewById(R.id.share).performClick();
        Activity share = next(menu);
        assertEquals("Porch", text(share, R.id.device_title));
        type(share, R.id.recipient, friend);
        tap(share, R.id.share);
        // As in the plug test, the field is cleared so only the share list can show the friend.
        type(share, R.id.recipient, "");
        assertTrue(screen(share), screen(share).contains(friend));
        // The platform records the friend's share on the camera as UNHANDLED.
        assertEquals(ShareStatus.UNHANDLED, platform.camera(cameraId).shares.get(friend));

        tap(share, R.id.remove);
        assertFalse(screen(share).contains(friend));
        assertTrue(platform.camera(cameraId).shares.isEmpty());
    }

    @Test
    public void sharesOfferedInSystemMessagesAreAcceptedDeclinedAndCleared() {
        String user = newEmail(AccountType.VIVITAR_CAMERA);
        StandInPlatform platform = StandInPlatform.get();
        platform.createAccount(user, "secret1");
        // The user signs in through the app first, because offerCamera captures the app's current
        // platform account and restores it.
        menu = AppRun.login(AccountType.VIVITAR_CAMERA, user, "secret1");
        String garden = offerCamera(user, "Garden"), shed = offerCamera(user, "Shed");

        Activity accounts = accounts();
        tap(accounts, user);
        tap(accounts, R.id.messages);
        assertTrue(screen(accounts), screen(accounts).contains("Garden") && screen(accounts).contains("Shed"));
        rowOf(accounts, "Garden").findViewById(R.id.accept_button).performClick();
        // settle after each click lets the accept or reject call and the list refresh run before
        // the next row is looked up.
        AppRun.settle();
        rowOf(accounts, "Shed").findViewById(R.id.reject_button).performClick();
        AppRun.settle();
        // Both answered rows hide their accept button, whichever answer was given.
        assertFalse(rowOf(accounts, "Garden").findViewById(R.id.accept_button).isShown());
        assertFalse(rowOf(accounts, "Shed").findViewById(R.id.accept_button).isShown());
        // Accepting marks the share AGREED, while rejecting removes the user from the camera's
        // shares.
        assertEquals(ShareStatus.AGREED, platform.camera(garden).shares.get(user));
        assertFalse(platform.camera(shed).shares.containsKey(user));

        // On the messages view the toolbar's cancel item asks to remove all system messages;
        // confirming empties both the list and the platform's messages.
        tap(accounts, R.id.toolbar_cancel);
        assertTrue(dialog(), dialog().contains("Remove all system messages?"));
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(accounts.findViewById(R.id.no_messages).isShown());
        assertTrue(platform.messagesOf(platform.findAccount(user)).isEmpty());

        // A new MenuActivity reads the camera list again, so only the accepted Garden camera may
        // appear.
        menu = AppRun.launch(new android.content.Intent(accounts, MenuActivity.class));
        tap(menu, "IP Cameras");
        assertTrue("the accepted camera is listed: " + screen(menu), screen(menu).contains("Garden"));
        assertFalse(screen(menu).contains("Shed"));
    }

    @Test
    public void homeAndAwayFromTheMainScreenApplyTheCamerasProfiles() {
        String user = newEmail(AccountType.VIVITAR_CAMERA), cameraId = "cam-" + UUID.randomUUID();
        StandInPlatform platform = StandInPlatform.get();
        platform.createAccount(user, "secret1");
        platform.login(user, "secret1");
        platform.addCamera(cameraId, "Porch");
        platform.logout();
        menu = AppRun.login(AccountType.VIVITAR_CAMERA, user, "secret1");
        StandInCamera camera = platform.camera(cameraId);

        // Away must select only the away button and set both the motion and the sound alarm levels
        // of the camera to Medium.
        tap(menu, R.id.away_button);
        assertTrue(menu.findViewById(R.id.away_button).isSelected());
        assertFalse(menu.findViewById(R.id.home_button).isSelected());
        assertEquals(AlarmLevel.Medium, camera.motion);
        assertEquals(AlarmLevel.Medium, camera.sound);

        // Home sets both levels to Close.
        tap(menu, R.id.home_button);
        assertTrue(menu.findViewById(R.id.home_button).isSelected());
        assertEquals(AlarmLevel.Close, camera.motion);
        assertEquals(AlarmLevel.Close, camera.sound);

        tap(menu, R.id.away_button);
        // Away is chosen last and the screen is relaunched; the new MenuActivity must show that
        // saved mode.
        menu = AppRun.launch(new android.content.Intent(menu, MenuActivity.class));
        assertTrue("the main screen shows the saved mode", menu.findViewById(R.id.away_button).isSelected());
    }

    /** The accounts screen, opened from the main screen's toolbar. */
    private Activity accounts() {
        // The toolbar item is clicked through Robolectric's activity shadow; next returns the
        // activity that the click started.
        shadowOf(menu).clickMenuItem(MenuActivity.MENU_ACCOUNTS);
        return next(menu);
    }

    /** Another camera user adds a camera and shares it with this one; the platform's session returns to the app's. */
    static String offerCamera(String receiver, String name) {
        StandInPlatform platform = StandInPlatform.get();
        // The caller must already have a platform session; its name and password are read here and
        // used at the end to log the app's account back in.
        StandInPlatform.Account app = platform.currentAccount();
        // A random owner address makes each call create a new account, so repeated offers in one
        // test do not collide.
        String owner = UUID.randomUUID() + "@example.com";
        String cameraId = "cam-" + UUID.randomUUID();
        platform.createAccount(owner, "secret9");
        platform.login(owner, "secret9");
        platform.addCamera(cameraId, name);
        // The share is made while the owner's session is active; the receiver only needs to exist
        // on the platform.
        platform.share(cameraId, receiver);
        platform.login(app.name, app.password);
        // Pending work is run before returning, so the caller sees the offer once the app's
        // session is back.
        AppRun.settle();
        return cameraId;
    }

    /** The list row that shows this text. */
    static android.view.View rowOf(Activity activity, String text) {
        // Only rows that the RecyclerView currently has as children are searched, so the wanted
        // row must already be laid out.
        android.support.v7.widget.RecyclerView list = activity.findViewById(R.id.messages);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screen(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        // The failure message includes the whole screen's text, to show which rows were there.
        throw new AssertionError("no row with " + text + ": " + screen(activity));
    }

    /** The text of the QR code that the image view shows. */
    static String qr(ImageView view) throws Exception {
        // The view must hold a BitmapDrawable; its ARGB pixels are copied row by row, using the
        // width as the stride, into one array for zxing.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // PURE_BARCODE tells zxing that the image contains only the code, so it need not search
        // for it. decode throws if no code is found, which fails the calling test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }
}
