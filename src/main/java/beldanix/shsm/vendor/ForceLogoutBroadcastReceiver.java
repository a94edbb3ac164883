/*
 * Handles the forced-logout broadcast. It first injects its dependencies from the application
 * component. Only while the camera account is signed in does it log out, reset that account's
 * system message counter, tell device list listeners of the change and show a long toast.
 */
package beldanix.shsm.vendor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import javax.inject.Inject;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.notify.SysmessagesCounter;

/**
 * The camera account was signed in elsewhere: it is signed out here, and the user is told so.
 */
public class ForceLogoutBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_FORCE_LOGOUT = "com.velravik.video.sdk.intent.ACTION_FORCE_LOGOUT";

    /**
     * These fields are package-private so that the generated members injector in this package can
     * assign them.
     */
    @Inject
    DevicesDal devicesDal;
    @Inject
    SysmessagesCounter sysmessagesCounter;
    @Inject
    LoginBLL loginBLL;

    @Override
    public void onReceive(Context context, Intent intent) {
        ((SHSMApplication) context.getApplicationContext()).component.inject(this);
        // A broadcast that arrives while the account is not signed in does nothing and shows no
        // toast.
        if (!loginBLL.isOnline(AccountType.VIVITAR_CAMERA)) return;
        loginBLL.logout(AccountType.VIVITAR_CAMERA);
        sysmessagesCounter.resetCounter(AccountType.VIVITAR_CAMERA);
        devicesDal.notifyDeviceListChanged();
        Toast.makeText(context, R.string.message_logged_in_elsewhere, Toast.LENGTH_LONG).show();
    }
}
