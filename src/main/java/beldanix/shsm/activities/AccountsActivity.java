/*
 * Hosts the account and sharing screens in a single fragment container, choosing the first
 * fragment from the launching intent's action or extras and then swapping fragments when they call
 * transitionTo or transitionAddFragment. Share, share-removal and logout requests from fragments
 * are sent to one of four injected backend APIs according to the device or account type. Each
 * backend callback hides the progress dialog and then either runs the caller's completion or shows
 * a sign-out dialog. An UpdateOnlineStatusService stays bound for the activity's lifetime so that
 * camera logout can stop its monitoring. Barcode scan results are written into the recipient field
 * of whichever fragment is showing.
 */
package beldanix.shsm.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.velravik.sdk.platform.result.device.ShareDeviceResult;
import com.velravik.sdk.platform.share.UserDeviceShareResult;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.tuya.smart.android.user.api.IAddShareWithInfoCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.AddShareInfoBean;

import beldanix.shsm.Features;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Device;
import beldanix.shsm.fragments.AccountsFragment;
import beldanix.shsm.fragments.AccountsListFragment;
import beldanix.shsm.fragments.EmergencyContactsFragment;
import beldanix.shsm.fragments.ShareDeviceFragment;
import beldanix.shsm.fragments.ShareDevicesFragment;
import beldanix.shsm.fragments.SystemMessagesFragment;
import beldanix.shsm.notify.SysmessagesCounter;
import beldanix.shsm.services.UpdateOnlineStatusService;

import javax.inject.Inject;

import quavonex.netifysdk.API.APIManager;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements the navigation interface plus the share and logout listeners, so fragments reach this
 * activity only through those callbacks.
 */
public class AccountsActivity extends AppCompatActivity implements AllowTransitionTo,
        ShareDeviceFragment.OnShareDeviceListener, AccountsFragment.OnLogoutPressed{
    private static final String
            TAG = AccountsActivity.class.getSimpleName();

    /**
     * onCreate checks ARGS_ACCOUNT_TYPE and the two ACTION_ values, alongside two literal action
     * strings, to pick the first fragment.
     */
    public static final String
            ARGS_ACCOUNT_TYPE = "ARGS_ACCOUNT_TYPE",
            ARGS_SHARE_CAMERA = "ARGS_SHARE_CAMERA",
            ARGS_MESSAGES = "ARGS_MESSAGES",
            ACTION_SHARE_DEVICES = "beldanix.shsm.ACTION_SHARE_DEVICES",
            ACTION_EMERG_CONTACTS = "beldanix.shsm.ACTION_EMERG_CONTACTS";

    /**
     * Sets no action, so onCreate falls through to the account-type branch and opens
     * AccountsFragment for the given type.
     */
    public static Intent newIntent(Context context, AccountType accountType){
        Intent result = new Intent(context, AccountsActivity.class);
        result.putExtra(ARGS_ACCOUNT_TYPE, accountType);
        return result;
    }

    /**
     * Shared by showProgress and hideProgress; onLogoutPressed replaces it with a fresh dialog on
     * each call.
     */
    private ProgressDialog progressDialog;
    /**
     * Built on the first showError call and reused after that.
     */
    private AlertDialog alertDialog;

    /**
     * These fields are filled by the application component's inject call in onCreate and are null
     * before it.
     */
    @Inject
    VelravikApi velravikApi;
    @Inject
    DevicesDal devicesDal;
    @Inject
    AccountStorage accountStorage;
    @Inject
    SysmessagesCounter sysmessagesCounter;
    @Inject
    LoginBLL loginBLL;
    @Inject
    TuyaSDKApi tuya;
    @Inject
    QuavonexApi quavonexApi;
    @Inject
    AtiApi atiyApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs right after the layout is set and before any branch below can use the
        // injected APIs.
        setContentView(R.layout.activity_add_devices);
        ((SHSMApplication) getApplication()).getComponent().inject(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar returns the toolbar installed on the previous line, so it is not
        // null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Action checks run first and win over the account-type extra; an intent with neither a
        // known action nor the extra opens the accounts list. The first fragment is never put on
        // the back stack, so Back from it leaves the activity.
        if(getIntent().getAction()!=null&&getIntent().getAction().equals("beldanix.shsm.ACTION_SYSMESSAGES")){
            transitionTo(new SystemMessagesFragment(), false);
        }else if(getIntent().getAction()!=null&&getIntent().getAction().equals("beldanix.shsm.ACTION_SHARE")){
            Bundle b = new Bundle();
            // The device extra is passed to the fragment arguments under the same key it arrived
            // with.
            b.putSerializable("ARGS_DEVICE", getIntent().getSerializableExtra("ARGS_DEVICE"));
            transactionTo(new ShareDeviceFragment(), b, ShareDeviceFragment.class.getSimpleName(), false);
        }else if(getIntent().getAction()!=null&&getIntent().getAction().equals(ACTION_SHARE_DEVICES)) {
            transitionTo(new ShareDevicesFragment(), false);
        } else if(getIntent().getAction()!=null && getIntent().getAction().equals(ACTION_EMERG_CONTACTS)){
            transitionTo(new EmergencyContactsFragment(), false);
        }else if(getIntent().hasExtra(ARGS_ACCOUNT_TYPE)){
            AccountType accountType = (AccountType) getIntent().getSerializableExtra(ARGS_ACCOUNT_TYPE);
            Bundle b = new Bundle();
            b.putSerializable(ARGS_ACCOUNT_TYPE, accountType);
            transactionTo(new AccountsFragment(), b, AccountsFragment.class.getSimpleName(),false);
        }else{
            transactionTo(new AccountsListFragment(), null, AccountsListFragment.class.getSimpleName(),false);
        }

        // Bound on every entry route, though only camera logout reads the service.
        bindUpdateOnlineStatusService();
    }

    /**
     * Launches this activity with ACTION_EMERG_CONTACTS, which onCreate maps to
     * EmergencyContactsFragment.
     */
    public static void openEmergContacts(Context context) {
        Intent callIntent = new Intent();
        callIntent.setAction(ACTION_EMERG_CONTACTS);
        callIntent.setClass(context, AccountsActivity.class);
        context.startActivity(callIntent);
    }

    /**
     * Stays null until onServiceConnected delivers the instance.
     */
    private UpdateOnlineStatusService updateStatusService;
    /**
     * First holds bindService's return value, then true once connected; onDestroy unbinds only
     * while it is true.
     */
    private boolean bound;
    private void bindUpdateOnlineStatusService(){
        Intent intent = new Intent(this, UpdateOnlineStatusService.class);
        bound = bindService(intent, updateStatusServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection updateStatusServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The binder is cast to the service's LocalBinder, which requires the service to run
            // in this process.
            UpdateOnlineStatusService.LocalBinder binder = (UpdateOnlineStatusService.LocalBinder) service;
            updateStatusService = binder.getService();
            bound = true;
        }

        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    @Override
    protected void onDestroy() {
        // Unbinding a connection that is not bound throws IllegalArgumentException, hence the
        // guard.
        if(bound) {
            unbindService(updateStatusServiceConnection);
            bound = false;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes the result to every fragment the manager holds, so the fragment that asked
        // receives it; null slots in the list are skipped.
        for(Fragment f : getSupportFragmentManager().getFragments()){
            if(f!=null)
                f.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Replaces whatever occupies the container and tags the new fragment. Arguments are set only
     * when given, and they must be set before the fragment is attached.
     */
    private void transactionTo(Fragment fragment, Bundle args, String tag, boolean addToStack){
        if(args!=null)
            fragment.setArguments(args);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment, tag);
        if(addToStack) fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Overload that always adds the replacement to the back stack.
     */
    private void transactionTo(Fragment fragment, Bundle args, String tag){
        transactionTo(fragment, args, tag, true);
    }

    @Override
    public void transitionTo(@NotNull Fragment fragment, boolean addToStack){
        // Passes no arguments and tags the fragment with its simple class name.
        transactionTo(fragment, null, fragment.getClass().getSimpleName(), addToStack);
    }

    @Override
    public void transitionTo(@NotNull Fragment fragment, @NotNull Bundle bundle){
        // Always pushes to the back stack, so Back returns to the fragment that was shown before.
        transactionTo(fragment, bundle, fragment.getClass().getSimpleName());
    }

    @Override
    public void onShareDevicePressed(Device device, String recipient, Runnable onFinish) {
        // The device type checks run in the order Tuya, camera, sensor, ATI, and the first match
        // wins. The Tuya branch runs onFinish on both outcomes, showing an error dialog on
        // failure; the other branches run it only on success and only log their failures.
        showProgress();

        if(device.isTuyaDevice()) {
            tuya.shareDevice(device.getDeviceId(), recipient, new IAddShareWithInfoCallback() {
                @Override
                public void onSuccess(AddShareInfoBean addShareInfoBean) {
                    hideProgress();
                    onFinish.run();
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    Log.e(TAG, "Could not share device " + errorCode + errorMessage);
                    (new AlertDialog.Builder(AccountsActivity.this))
                            .setTitle(R.string.error_label)
                            .setMessage(errorMessage)
                            .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss())
                            .show();
                    hideProgress();
                    onFinish.run();
                }
            });
        }else if(device.isCamera()){
            // observeOn moves the callbacks to the main thread, which dialog handling requires.
            velravikApi.shareOrCancelDevices(device.getDeviceId(), recipient)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // Only the first entry is read, because a single device id was sent.
                        UserDeviceShareResult.UserDeviceShareResponseEntity rsp = result.getShareDevicesResult().get(0);
                        if(rsp.isSuccessful){
                            Log.i(TAG, "Shared device "+device.getDeviceId());
                            hideProgress();
                            onFinish.run();
                        }else{
                            hideProgress();
                            Log.e(TAG, String.format("Sharing error: %s", rsp.description));
                        }
                    }, throwable -> {
                        hideProgress();
                        Log.e(TAG, Log.getStackTraceString(throwable));
                    });
        }else if(device.isSensor()){
            quavonexApi.shareDevice(device.getDeviceId(), recipient, new APIManager.ShareDeviceInterface() {
                @Override
                public void onShare(String deviceId) {
                    hideProgress();
                    onFinish.run();
                }

                @Override
                public void onError(String errorMessage) {
                    hideProgress();
                    Log.e(TAG, "Could not share Quavonex device");
                }
            });
        } else if(device.isAti()) {
            // The ATI call takes the recipient first and uses the ATI-specific device id rather
            // than getDeviceId.
            atiyApi.shareDevice(recipient, device.getAtiDeviceId(), new AtiApi.Callbacks() {
                @Override
                public void onSuccess() {
                    hideProgress();
                    onFinish.run();
                }

                @Override
                public void onError(String message) {
                    hideProgress();
                    Log.e(TAG, "Could not share ATI device");
                }
            });
        }
    }

    @Override
    public void onRemoveSharedUser(Device device, String recipient, Runnable onFinish) {
        // No progress dialog is shown here. Tuya and ATI run onFinish on both outcomes. Camera
        // failures go to defaultErrorHandler, which closes the activity. Sensors only get a toast.
        if(device.isTuyaDevice()){
            tuya.removeShareForDevice(device.getDeviceId(), recipient, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    Log.e(TAG, "Could not remove " + errorCode + errorMessage);
                    onFinish.run();
                }

                @Override
                public void onSuccess() {
                    onFinish.run();
                }
            });
        } else if(device.isCamera()) {
            velravikApi.removeShareDevice(device.getDeviceId(), recipient)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ShareDeviceResult>() {
                        @Override
                        public void call(ShareDeviceResult shareDeviceResult) {
                            Log.i(TAG, "Removed share for device " + device.getDeviceId() + " to user " + recipient);
                            onFinish.run();
                        }
                    }, defaultErrorHandler);
        }else if(device.isSensor()){
            Toast.makeText(this, R.string.coming_soon, Toast.LENGTH_LONG).show();
        }else if(device.isAti()){
            atiyApi.removeSharedDevice(device.getAtiDeviceId(), device.getDeviceId(), new AtiApi.Callbacks() {
                @Override
                public void onSuccess() {
                    onFinish.run();
                }

                @Override
                public void onError(String message) {
                    Log.e(TAG, "Could not remove " + message);
                    onFinish.run();
                }
            });
        }
    }

    /**
     * Shown after a successful logout; its OK button restarts at MenuActivity in a new task and
     * clears this activity and every activity behind it.
     */
    private void signOutDialog(String deviceType) {
        (new AlertDialog.Builder(this))
                .setTitle(deviceType)
                .setMessage(R.string.sign_out_dialog_success)
                .setPositiveButton(R.string.ok,  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                })
                .create().show();
    }

    @Override
    public void onLogoutPressed(AccountType accountType) {
        // Each successful branch clears the stored login through loginBLL and opens the sign-out
        // dialog. That dialog is titled with the group name or the account name, depending on
        // Features.isAccountsNamingGroupEnabled.
        progressDialog = new ProgressDialog(this);
        progressDialog.show();

        if (accountType.equals(AccountType.VIVITAR_CAMERA)) {
            velravikApi.logout().observeOn(AndroidSchedulers.mainThread())
                    .subscribe((result) -> {
                        // Camera logout also stops online-status monitoring, so it relies on the
                        // service binding having connected by this point.
                        updateStatusService.stopMonitoring();

                        progressDialog.dismiss();
                        loginBLL.logout(accountType);
                        if(Features.isAccountsNamingGroupEnabled)
                            signOutDialog(getString(R.string.group_1));
                        else
                            signOutDialog(getString(R.string.vivitar_camera));
                    }, defaultErrorHandler);

        } else if (accountType.equals(AccountType.VIVITAR_SMART)) {
            tuya.logout(new ILogoutCallback() {
                @Override
                public void onSuccess() {
                    Log.i(TAG, "On Tuya logout success");

                    progressDialog.dismiss();
                    loginBLL.logout(accountType);
                    if(Features.isAccountsNamingGroupEnabled)
                        signOutDialog(getString(R.string.group_2));
                    else
                        signOutDialog(getString(R.string.vivitar_smart));
                }

                @Override
                public void onError(String s, String s1) {
                    // On Tuya failure the login is kept and the activity closes with a toast.
                    Log.e(TAG, "On Tuya logout failed "+s1);
                    progressDialog.dismiss();
                    AccountsActivity.this.finish();
                    Toast.makeText(AccountsActivity.this,"Logout error:"+s1, Toast.LENGTH_LONG).show();
                }
            });
        } else if (accountType.equals(AccountType.VIVITAR_SENSORS)) {
            quavonexApi.logout(new APIManager.LogoutInterface() {
                @Override
                public void onSuccess() {
                    progressDialog.dismiss();
                    loginBLL.logout(accountType);
                    if(Features.isAccountsNamingGroupEnabled)
                        signOutDialog(getString(R.string.group_3));
                    else
                        signOutDialog(getString(R.string.vivitar_sensors));
                }

                @Override
                public void onError(String s) {
                    Log.e(TAG, "On Quavonex logout failed "+s);
                    progressDialog.dismiss();
                    //do it anyway
                    loginBLL.logout(accountType);
                    Toast.makeText(AccountsActivity.this,"Logout error:"+s, Toast.LENGTH_LONG).show();
                    AccountsActivity.this.finish();
                }
            });
        } else if (accountType.equals(AccountType.VIVITAR_ATI)) {
            atiyApi.logout(new AtiApi.Callbacks() {
                @Override
                public void onSuccess() {
                    progressDialog.dismiss();
                    loginBLL.logout(accountType);
                    if(Features.isAccountsNamingGroupEnabled)
                        signOutDialog(getString(R.string.group_4));
                    else
                        signOutDialog(getString(R.string.vivitar_ati));
                }

                @Override
                public void onError(String message) {
                    Log.e(TAG, "On Ati logout failed "+message);
                    progressDialog.dismiss();
                    AccountsActivity.this.finish();
                    Toast.makeText(AccountsActivity.this,"Logout error:"+message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // ZXing returns null when the request code is not its scan request, so those results go to
        // the superclass.
        IntentResult res = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if(res!=null) {
            String contents = res.getContents();
            // Contents are null when the scan was cancelled, in which case nothing changes.
            if (contents != null) {
                // The recipient field is looked up in the current view tree; if no shown fragment
                // has it, the scan result is dropped.
                View v = findViewById(R.id.recipient);
                if (v != null) {
                    EditText recipient = (EditText) v;
                    recipient.setText(contents);
                    // Places the cursor after the inserted text.
                    recipient.setSelection(recipient.length());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    /**
     * Shared Rx error callback: it shows the exception message, hides any progress and then closes
     * the activity.
     */
    private Action1<Throwable> defaultErrorHandler = new Action1<Throwable>() {
        @Override
        public void call(Throwable e) {
            Toast.makeText(AccountsActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            hideProgress();
            finish();
        }
    };

    private void showProgress(){
        // The first call creates a dialog with no title and no message; later calls reshow that
        // same instance.
        if(progressDialog == null){
            progressDialog = ProgressDialog.show(this, "", "");
        } else if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    private void hideProgress(){
        // Does nothing when no dialog exists or it is already hidden.
        if(progressDialog!=null&&progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void showError(String error){
        // Skipped while the activity is finishing, so no dialog is attached to a closing window.
        if(isFinishing()) return;
        if(alertDialog == null){
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.error_label)
                    .setMessage(error)
                    .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss())
                    .create();
        }
        // Dismisses before showing, so a dialog that is already visible is shown again rather than
        // stacked.
        if(alertDialog.isShowing()) alertDialog.dismiss();
        alertDialog.show();
    }

    @Override
    public void transitionAddFragment(@NotNull Fragment fragment, @NotNull Bundle bundle){
        if(bundle!=null)
            fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

}
