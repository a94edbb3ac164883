/*
 * Handles sign-in, sign-up, sign-up code confirmation and password recovery against four account
 * backends, choosing one per request from the accountType read from the launching intent.
 * Fragments call the listener methods here, and each method branches on accountType and calls api,
 * tuyaApi, quavonexApi or loginBLL, or atiApi. It then either swaps the fragment in
 * R.id.fragment_container or shows an error through the fragment's showError. The sign-up email
 * and password and the recovery email are kept in fields and saved across recreation, because the
 * later code-entry step sends them together with the code. On success the activity returns
 * RESULT_OK to a caller that started it for a result, or otherwise opens MenuActivity in a fresh
 * task.
 */
package beldanix.shsm.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velravik.push.utils.PushUtils;
import com.velravik.sdk.platform.constant.user.UserType;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdCheckResult;
import com.velravik.sdk.platform.result.v5.userreg.UserForgetPwdResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegCheckResult;
import com.velravik.sdk.platform.result.v5.userreg.UserRegResult;
import com.velravik.sdk.throwable.NetworkDisconnectedError;
import com.velravik.sdk.throwable.PlatformApiError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;

import beldanix.shsm.Features;
import beldanix.shsm.LoadDevicesDetailedInfo;
import beldanix.shsm.LoadDevicesRomInfo;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.api.RoomsMigration;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Device;
import beldanix.shsm.fragments.ConfirmCodeFragment;
import beldanix.shsm.fragments.CreateAccountFragment;
import beldanix.shsm.fragments.ErrorViewer;
import beldanix.shsm.fragments.LoginFragment;
import beldanix.shsm.fragments.RecoverPasswordFragment;
import beldanix.shsm.fragments.WelcomeFragment;
import beldanix.shsm.notify.SysmessagesCounter;
import beldanix.shsm.util.ServiceUtils;
import beldanix.shsm.util.UtilsKt;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import quavonex.netifysdk.API.APIManager;
import quavonex.netifysdk.Model.QuavonexUser;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Hosts the login, create-account, code-confirmation and password-recovery fragments, and sends
 * each request to the backend that matches accountType. VIVITAR_CAMERA goes to api, VIVITAR_SMART
 * to tuyaApi, VIVITAR_SENSORS to quavonexApi or loginBLL, and VIVITAR_ATI to atiApi.
 */
public class LoginActivity extends AppCompatActivity
        implements LoginFragment.OnLoginPressedListener, WelcomeFragment.YesNoPressedListener,
        CreateAccountFragment.OnCreateAccountPressed, ConfirmCodeFragment.OnVerifyCodePressed,
        RecoverPasswordFragment.OnRecoverButtonPressed {
    private final static String TAG = LoginActivity.class.getSimpleName();
    /**
     * Intent action that makes onCreate show CreateAccountFragment instead of LoginFragment on a
     * fresh start.
     */
    public final static String ACTION_CREATE_ACCOUNT = "beldanix.shsm.ACTION_CREATE_ACCOUNT";
    /**
     * Error code from tuyaApi.createAccount that is shown as the R.string.platform_error_code_2105
     * message instead of the backend's own text.
     */
    public static final String TUYA_ERROR_USER_NAME_IS_EXIST = "USER_NAME_IS_EXIST";
    /**
     * Compared with the error strings from the quavonexApi and loginBLL callbacks. At sign-up, 500
     * and 429 show platform_error_code_2105. At login, 403 means wrong password or email and 401
     * means invalid password. At verification, 403 means the code was wrong.
     */
    public static final String ERROR_500 = "500";
    public static final String ERROR_429 = "429";
    public static final String ERROR_403 = "403";
    public static final String ERROR_401 = "401";
    /**
     * Codes from tuyaApi.login's onError that get their own dialogs in loginTuya; any other code
     * gets a toast.
     */
    private static final String USER_EMAIL_ILLEGAL = "USER_EMAIL_ILLEGAL";
    private static final String USER_PASSWD_WRONG = "USER_PASSWD_WRONG";

    /**
     * The injected fields below are filled by the component's inject(this) call in onCreate, so
     * none of them can be used before that call.
     */
    @Inject
    QuavonexApi quavonexApi;
    @Inject
    LoginBLL loginBLL;
    /**
     * Backend for VIVITAR_CAMERA; its calls return Rx observables instead of taking callbacks.
     */
    @Inject
    VelravikApi api;
    /**
     * Stores credentials per account type, together with a forceLogout flag that each successful
     * login path clears by passing false.
     */
    @Inject
    AccountStorage accountStorage;
    @Inject
    TuyaSDKApi tuyaApi;
    @Inject
    SysmessagesCounter sysmessagesCounter;
    @Inject
    RoomsMigration roomsMigration;
    /**
     * Local device store. Devices are saved here before any migration reads them back.
     */
    @Inject
    DevicesDal devicesDal;
    @Inject
    AtiApi atiApi;

    /**
     * Intent extra that carries the AccountType. onLoginPressed and onCreateAccountPressed check
     * it for null. verify, recoverPassword and onRecoverPassword call accountType.equals directly,
     * so they expect it to be set.
     */
    public final static String ARGS_ACCOUNT_TYPE = "ARGS_ACCOUNT_TYPE";
    /**
     * Bundle keys used by onSaveInstanceState and onCreate to carry the three form strings below
     * across recreation.
     */
    private static final String STATE_CREATE_ACCOUNT_EMAIL = "STATE_CREATE_ACCOUNT_EMAIL";
    private static final String STATE_CREATE_ACCOUNT_PASSWORD = "STATE_CREATE_ACCOUNT_PASSWORD";
    private static final String STATE_FORGOT_PASSWORD_EMAIL = "STATE_FORGOT_PASSWORD_EMAIL";
    /**
     * Written by onCreateAccountPressed and read later by verify and by the
     * loginQuavonex(ConfirmCodeFragment) overload, once the user is on the code screen.
     */
    private String createAccountEmail;
    private String createAccountPassword;
    /**
     * Written by onRecoverPassword and read by recoverPassword when the code and the new password
     * arrive.
     */
    private String forgotPasswordEmail;
    private AccountType accountType;

    /**
     * Injection runs before anything else so that every field is ready. The method then reads
     * accountType and sets up the toolbar with an up arrow and no title. On recreation the
     * fragment manager restores the fragments by itself, so only the three saved strings are read
     * and the method returns before adding a fragment. Adding one there would put a second fresh
     * screen over the restored one.
     */
    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SHSMApplication) getApplication()).getComponent().inject(this);

        // getSerializableExtra gives null when the extra is missing. That null is kept and checked
        // later rather than here.
        accountType = (AccountType) getIntent().getSerializableExtra(ARGS_ACCOUNT_TYPE);

        setContentView(R.layout.activity_login);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the layout's toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Bundle args = new Bundle();

        // This bundle reaches only the CreateAccountFragment branch. LoginFragment gets its own
        // bundle below.
        args.putSerializable(LoginFragment.Companion.getARGS_ACCOUNT_TYPE(), accountType);
        if (savedInstanceState != null) {
            createAccountEmail = savedInstanceState.getString(STATE_CREATE_ACCOUNT_EMAIL);
            createAccountPassword = savedInstanceState.getString(STATE_CREATE_ACCOUNT_PASSWORD);
            forgotPasswordEmail = savedInstanceState.getString(STATE_FORGOT_PASSWORD_EMAIL);
            return;
        }
        // The checks on getIntent() and getAction() send a launch without any action to the
        // LoginFragment branch instead of failing on equals.
        if (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(ACTION_CREATE_ACCOUNT)) {
            // Passing false keeps the first screen off the back stack, so pressing back from it
            // leaves the activity instead of showing an empty container.
            transactionTo(new CreateAccountFragment(), args, CreateAccountFragment.class.getSimpleName(), false);
        } else {
            LoginFragment loginFragment = new LoginFragment();
            // LoginFragment gets an argument bundle only when an account type is known. Otherwise
            // it gets no arguments at all.
            if (accountType != null) {
                Bundle loginFragmentArgs = new Bundle();
                loginFragmentArgs.putSerializable(LoginFragment.Companion.getARGS_ACCOUNT_TYPE(), accountType);
                loginFragment.setArguments(loginFragmentArgs);
            }
            // Passing null args stops transactionTo from overwriting the arguments that were just
            // set.
            transactionTo(loginFragment, null, LoginFragment.class.getSimpleName(), false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the three form fields so that a recreated instance can still finish sign-up or
        // recovery. A null field is saved as null and restored as null.
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CREATE_ACCOUNT_EMAIL, createAccountEmail);
        outState.putString(STATE_CREATE_ACCOUNT_PASSWORD, createAccountPassword);
        outState.putString(STATE_FORGOT_PASSWORD_EMAIL, forgotPasswordEmail);
    }

    /**
     * Uses replace, so the container holds one fragment at a time. The tag is what getFragmet
     * later looks up, and callers pass the fragment class's simple name as the tag. When
     * addToBackStack is true, the back stack entry gets the same name, which
     * onPasswordChangeSuccess later pops by name.
     */
    private void transactionTo(Fragment fragment, Bundle args, String fragmentTag, boolean addToBackStack) {
        // A null args keeps any arguments that the caller already put on the fragment.
        if (args != null) fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, fragmentTag);
        if (addToBackStack) {
            transaction.addToBackStack(fragmentTag);
        }
        transaction.commit();
    }

    /**
     * Default for screens opened from another screen: they go on the back stack so that back
     * returns to the previous one.
     */
    private void transactionTo(Fragment fragment, Bundle args, String fragmentTag) {
        transactionTo(fragment, args, fragmentTag, true);
    }

    /**
     * Called by LoginFragment. progressBar is the fragment's spinner, which each backend path
     * hides when its request ends in a way that keeps this screen up. With a null accountType, or
     * a value that no branch matches, nothing happens.
     */
    @Override
    public void onLoginPressed(final String login, final String password, final View progressBar) {
        if (accountType == null) {
            Log.e(TAG, "Account type is null");
            return;
        }

        // The keyboard is hidden before the request so that it does not cover the spinner or a
        // result dialog.
        UtilsKt.hideSoftKeyboard(this);
        if (accountType.equals(AccountType.VIVITAR_CAMERA)) {
            loginVelravik(login, password, progressBar);
        } else if (accountType.equals(AccountType.VIVITAR_SMART)) {
            loginTuya(login, password, progressBar);
        } else if (accountType.equals(AccountType.VIVITAR_SENSORS)) {
            loginQuavonex(login, password, progressBar);
        } else if (accountType.equals(AccountType.VIVITAR_ATI)) {
            loginAti(login, password, progressBar);
        }
    }

    /**
     * Saves the credentials before the request, so they stay stored even when login fails;
     * loginTuya saves only on success. On success the account is marked online and its
     * forced-logout flag is cleared, and devices are fetched. Navigation happens only after the
     * device list arrives. If the device fetch fails, the spinner is hidden and the user stays on
     * this screen with only a log line.
     */
    private void loginAti(final String login, String password, View progressBar) {
        accountStorage.saveCredentials(AccountType.VIVITAR_ATI, login, password);
        atiApi.login(login, password, new AtiApi.Callbacks() {
            @Override
            public void onSuccess() {
                loginBLL.setOnline(AccountType.VIVITAR_ATI, true);
                accountStorage.forceLogout(AccountType.VIVITAR_ATI, false);
                atiApi.getDevices(new AtiApi.GetDevicesCallbacks() {
                    @Override
                    public void onSuccess(List<Device> devices) {
                        Log.i(TAG, "Loaded ATI " + devices.size() + "devices");
                        // Migration runs only when the feature flag is on, and it gets a fresh
                        // ArrayList copy of the ATI devices read back from devicesDal.
                        if (Features.isNamingMigrationEnabled)
                            roomsMigration.migrateAtiDevices(new ArrayList<>(devicesDal.getAti()));
                        progressBar.setVisibility(View.GONE);
                        // getCallingActivity() is null when the activity was started with plain
                        // startActivity. NEW_TASK together with CLEAR_TASK then makes MenuActivity
                        // the only activity in the task, so back cannot return to login. A caller
                        // that used startActivityForResult gets RESULT_OK instead.
                        if (getCallingActivity() == null) {
                            Intent intent = new Intent(LoginActivity.this, MenuActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        progressBar.setVisibility(View.GONE);
                        Log.e(TAG, "Cant get devices from ATI " + errorMessage);
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                // Every ATI login error, whatever its message, gets the same incorrect password or
                // email dialog.
                Log.e(TAG, "Cant loging into ATI " + errorMessage);
                progressBar.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setTitle(R.string.auth_error);
                builder.setMessage(R.string.message_incorrect_pass_or_email)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    /**
     * Credentials are saved before the request. loginBLL fetches a token and logs in. progressBar
     * is checked for null in both callbacks here, unlike the other login paths.
     */
    private void loginQuavonex(String login, String password, View progressBar) {
        accountStorage.saveCredentials(AccountType.VIVITAR_SENSORS, login, password);
        loginBLL.getQuavonexTokenAndLogin(login, password, new APIManager.LoginInterface() {
            @Override
            public void onSuccess(QuavonexUser user) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                // Passing false clears the forced-logout mark for this account type after a
                // successful login.
                accountStorage.forceLogout(AccountType.VIVITAR_SENSORS, false);
                if (getCallingActivity() == null) {
                    Intent intent = new Intent(LoginActivity.this, MenuActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }

            @Override
            public void onError(String errorCode) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                // Error mapping: "403" gives incorrect password or email, "401" gives invalid
                // password, and anything else gives a generic toast.
                if (errorCode.equals(ERROR_403)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setTitle(R.string.auth_error);
                    builder.setMessage(R.string.message_incorrect_pass_or_email)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (errorCode.equals(ERROR_401)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setTitle(R.string.auth_error);
                    builder.setMessage(R.string.invalid_password)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else runOnUiThread(() -> Toast.makeText(LoginActivity.this, R.string.error_login_failed, Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * Credentials are saved only after tuyaApi confirms the login. The success path then marks the
     * account online, clears forced logout, and reloads devices. Navigation runs in reloadDevices'
     * Runnable, so it waits for the reload. The spinner is not hidden on success because the
     * screen is left either way.
     */
    private void loginTuya(final String login, String password, final View progressBar) {
        tuyaApi.login(login, password, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                Log.i(TAG, "Tuya login success");
                accountStorage.saveCredentials(AccountType.VIVITAR_SMART, login, password);
                loginBLL.setOnline(AccountType.VIVITAR_SMART, true);
                accountStorage.forceLogout(AccountType.VIVITAR_SMART, false);
                tuyaApi.reloadDevices(new Runnable() {
                    @Override
                    public void run() {
                        if (getCallingActivity() == null) {
                            Intent intent = new Intent(LoginActivity.this, MenuActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            setResult(RESULT_OK, new Intent());
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onError(String code, String errorMessage) {
                Log.e(TAG, "Tuya login failed " + code + errorMessage);
                // Calling equals on the constant, not on code, keeps a null code from throwing and
                // sends it to the toast branch.
                if (USER_EMAIL_ILLEGAL.equals(code)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setTitle(R.string.auth_error);
                    builder.setMessage(R.string.unknown_user_name)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (USER_PASSWD_WRONG.equals(code)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setTitle(R.string.auth_error);
                    builder.setMessage(R.string.device_error_code_8016)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }else {
                    Toast.makeText(LoginActivity.this, R.string.error_login_failed, Toast.LENGTH_SHORT).show();
                }
                // The spinner is hidden after the message for every error code.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Two chained Rx calls: login, then getDevices, subscribed inside the login success action.
     * defaultErrorHandler covers only a getDevices failure; a login failure goes to the handler at
     * the end. No observeOn is applied here, so UI work inside these actions is posted with
     * runOnUiThread.
     */
    private void loginVelravik(String login, String password, final View progressBar) {
        // String.valueOf turns a null message into the text "null", so Log.e is never given a null
        // message.
        Action1<Throwable> defaultErrorHandler = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e(TAG, String.valueOf(throwable.getMessage()));
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(LoginActivity.this, R.string.error_login_failed, Toast.LENGTH_SHORT).show();
                });
            }
        };

        // Shared success ending: it hides the spinner, then either opens MenuActivity in a cleared
        // task or returns RESULT_OK to the caller.
        Runnable onFinish = new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                if (getCallingActivity() == null) {
                    Intent intent = new Intent(LoginActivity.this, MenuActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }
        };

        api.login(login, password)
                .subscribe(new Action1<UserLoginResult>() {
                    @Override
                    public void call(UserLoginResult userLoginResult) {
                        api.getDevices()
                                .subscribe(new Action1<List<com.velravik.sdk.platform.entity.device.Device>>() {
                                    @Override
                                    public void call(List<com.velravik.sdk.platform.entity.device.Device> devices) {
                                        // Push is registered only after the device list has
                                        // loaded. A login that succeeds but fails on getDevices()
                                        // reaches only defaultErrorHandler, which logs, hides the
                                        // progress bar and shows a toast.
                                        PushUtils.reportPushMetaData("FCM-" + getApplicationContext().getPackageName(), FirebaseInstanceId.getInstance().getToken());
                                        PushUtils.installPush(getApplicationContext(), "", ServiceUtils.isGooglePlayServicesAvailable());

                                        // This saves under the accountType field rather than a
                                        // constant. loginVelravik() is reached only when that field
                                        // is VIVITAR_CAMERA.
                                        accountStorage.saveCredentials(accountType, login, password);
                                        loginBLL.setOnline(AccountType.VIVITAR_CAMERA, true);
                                        // Devices are saved before the migration line, because the
                                        // migration reads them back through
                                        // devicesDal.getCameras().
                                        devicesDal.saveDevices(devices);
                                        if (Features.isNamingMigrationEnabled)
                                            roomsMigration.migrateVelravikDevices(new ArrayList<>(devicesDal.getCameras()));

                                        // Rooms and the system message counter are refreshed after
                                        // the device save. ROM info and detailed info then load on
                                        // two separate threads, each given the same devices list,
                                        // so neither one delays navigation.
                                        api.loadVelravikRoomsForDevices();
                                        sysmessagesCounter.updateCounter();
                                        new Thread(new LoadDevicesRomInfo(api, devicesDal, devices)).start();
                                        new Thread(new LoadDevicesDetailedInfo(api, devicesDal, devices)).start();
                                        // onFinish touches views and starts activities, so it is
                                        // posted to the UI thread.
                                        runOnUiThread(onFinish);
                                    }
                                }, defaultErrorHandler);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A dialog is not built for a finishing activity, and in that case the
                        // spinner is left alone as well.
                        if (!isFinishing()) {
                            // No network gives a fixed message. A platform error shows the
                            // server's description. Any other throwable shows nothing and only
                            // hides the spinner.
                            if (throwable instanceof NetworkDisconnectedError) {
                                new AlertDialog.Builder(LoginActivity.this)
                                        .setTitle(R.string.auth_error)
                                        .setMessage(R.string.no_network)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create()
                                        .show();
                            } else if (throwable instanceof PlatformApiError) {
                                PlatformApiError apiError = (PlatformApiError) throwable;
                                new AlertDialog.Builder(LoginActivity.this)
                                        .setTitle(R.string.auth_error)
                                        .setMessage(apiError.getErrorDescription())
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create()
                                        .show();
                            }
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Called from LoginFragment. The caller's bundle is passed unchanged as
     * CreateAccountFragment's arguments, and the screen goes on the back stack.
     */
    @Override
    public void onCreateAccountPressed(Bundle args) {
        transactionTo(new CreateAccountFragment(), args, CreateAccountFragment.class.getSimpleName());
    }

    /**
     * Opens recovery with no arguments, on the back stack, so that onPasswordChangeSuccess can
     * later pop back to the screen before it by this fragment's tag.
     */
    @Override
    public void onForgotPasswordButtonPressed() {
        transactionTo(new RecoverPasswordFragment(), null, RecoverPasswordFragment.class.getSimpleName());
    }

    /**
     * WelcomeFragment's yes answer opens AddDevicesActivity on top, and this activity stays in the
     * back stack.
     */
    @Override
    public void yes() {
        startActivity(new Intent(this, AddDevicesActivity.class));

    }

    /**
     * WelcomeFragment's no answer shows a LoginFragment with no account type arguments, on the
     * back stack, tagged with LoginActivity's simple name.
     */
    @Override
    public void no() {
        transactionTo(new LoginFragment(), null, LoginActivity.class.getSimpleName());
    }

    /**
     * Called from CreateAccountFragment. VIVITAR_CAMERA and VIVITAR_SENSORS send a code and move
     * on to ConfirmCodeFragment, which leads to verify. VIVITAR_SMART and VIVITAR_ATI create the
     * account at once and then log in with the same credentials, skipping the code step. The cast
     * assumes CreateAccountFragment is the fragment currently shown under its tag.
     */
    @Override
    public void onCreateAccountPressed(final String email, String password) {
        if (accountType == null) {
            Log.e(TAG, "Account type is null");
            return;
        }

        // Kept in fields because verify() and the loginQuavonex(ConfirmCodeFragment) overload need
        // them after the code screen. onSaveInstanceState carries them over a recreation.
        createAccountEmail = email;
        createAccountPassword = password;
        final CreateAccountFragment fragment = (CreateAccountFragment) getFragmet(CreateAccountFragment.class.getSimpleName());
        fragment.showProgress();
        UtilsKt.hideSoftKeyboard(this);
        if (accountType.equals(AccountType.VIVITAR_CAMERA)) {
            // observeOn(mainThread) lets both actions touch the fragment and commit a transaction
            // directly. The empty string is passed as the SDK's last argument.
            api.sendVerificationCode(email, UserType.EMAIL, "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserRegResult>() {
                        @Override
                        public void call(UserRegResult userRegResult) {
                            fragment.hideProgress();
                            transactionTo(new ConfirmCodeFragment(), null, ConfirmCodeFragment.class.getSimpleName());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            fragment.hideProgress();
                            if (throwable instanceof PlatformApiError) {
                                PlatformApiError apiError = (PlatformApiError) throwable;
                                String errorDescription = apiError.getErrorDescription();
                                printError(fragment, errorDescription);
                            } else {
                                // Only PlatformApiError reaches the form. Other failures hide the
                                // spinner and are only logged.
                                Log.e(TAG, throwable.getMessage());
                            }
                        }
                    });
        } else if (accountType.equals(AccountType.VIVITAR_SMART)) {
            tuyaApi.createAccount(email, password, new IRegisterCallback() {
                @Override
                public void onSuccess(User user) {
                    Toast.makeText(LoginActivity.this, getString(R.string.account_created),
                            Toast.LENGTH_SHORT).show();
                    // Credentials are stored right after creation, before the follow-up login, so
                    // a failed login still leaves them saved.
                    accountStorage.saveCredentials(AccountType.VIVITAR_SMART, email, password);
                    tuyaApi.login(email, password, new ILoginCallback() {
                        @Override
                        public void onSuccess(User user) {
                            loginBLL.setOnline(AccountType.VIVITAR_SMART, true);
                            Log.i(TAG, "Tuya login success");
                            // Unlike the login paths, this always starts MenuActivity in a cleared
                            // task and does not check getCallingActivity().
                            Intent intent = new Intent(LoginActivity.this, MenuActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(String code, String error) {
                            Log.e(TAG, "Could not login with new account.");
                            fragment.hideProgress();
                            printError(fragment, getString(R.string.error_login_failed));
                        }
                    });
                }

                @Override
                public void onError(String code, String error) {
                    Log.d(TAG, code + ":" + error);
                    if (TUYA_ERROR_USER_NAME_IS_EXIST.equals(code)) {
                        printError(fragment, getString(R.string.platform_error_code_2105));
                    } else {
                        // The backend text is lowercased and then its first character is
                        // uppercased. For example, "EMAIL FORMAT ERROR" becomes "Email format
                        // error".
                        printError(fragment, capitalize(error.toLowerCase()));
                    }
                    fragment.hideProgress();
                }

                // line needs at least one character: charAt(0) throws
                // StringIndexOutOfBoundsException on an empty string.
                private String capitalize(String line)
                {
                    return Character.toUpperCase(line.charAt(0)) + line.substring(1);
                }
            });
        } else if (accountType.equals(AccountType.VIVITAR_SENSORS)) {
            quavonexApi.createAccount(email, password, new APIManager.RegisterInterface() {
                @Override
                public void onSuccess() {
                    fragment.hideProgress();
                    transactionTo(new ConfirmCodeFragment(), null, ConfirmCodeFragment.class.getSimpleName());
                }

                @Override
                public void onError(String msg) {
                    // toLowerCase does not change digits, so this matches exactly "500" or "429",
                    // which both show the platform_error_code_2105 text. Any other message is
                    // shown lowercased, for example "Bad Email" becomes "bad email".
                    if (msg.toLowerCase().equals(ERROR_500) || msg.toLowerCase().equals(ERROR_429)) {
                        printError(fragment, getString(R.string.platform_error_code_2105));
                    } else {
                        printError(fragment, msg.toLowerCase());
                    }
                    fragment.hideProgress();
                }
            });
        } else if (accountType.equals(AccountType.VIVITAR_ATI)) {
            atiApi.register(email, password, new AtiApi.Callbacks() {
                @Override
                public void onSuccess() {
                    Toast.makeText(LoginActivity.this, getString(R.string.account_created),
                            Toast.LENGTH_SHORT).show();
                    // As on the VIVITAR_SMART path, credentials are saved once registration
                    // succeeds, before the follow-up login.
                    accountStorage.saveCredentials(AccountType.VIVITAR_ATI, email, password);
                    atiApi.login(email, password, new AtiApi.Callbacks() {
                        @Override
                        public void onSuccess() {
                            loginBLL.setOnline(AccountType.VIVITAR_ATI, true);
                            Log.i(TAG, "Tuya login success");
                            Intent intent = new Intent(LoginActivity.this, MenuActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            Log.e(TAG, "Could not login with new account.");
                            fragment.hideProgress();
                            printError(fragment, getString(R.string.error_login_failed));
                        }
                    });
                }

                @Override
                public void onError(String errorMessage) {
                    // Every registration error, whatever its message, maps to the
                    // platform_error_code_2105 text.
                    printError(fragment, getString(R.string.platform_error_code_2105));
                    fragment.hideProgress();
                }
            });
        }
    }

    /**
     * Looks the fragment up by tag. The instanceof test is false for null, so a missing fragment
     * or one that is not an ErrorViewer shows nothing.
     */
    private void printError(String fragmentTag, String error) {
        Fragment f = getFragmet(fragmentTag);
        if (f instanceof ErrorViewer) ((ErrorViewer) f).showError(error);
    }

    /**
     * Passes the text straight to the given fragment, which must not be null.
     */
    private void printError(final ErrorViewer fragment, final String error) {
        fragment.showError(error);
    }

    /**
     * Returns null when no fragment has this tag. Callers cast the result and call it without
     * checking, so the named screen must be the one shown.
     */
    private Fragment getFragmet(String fragmentTag) {
        return getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }

    /**
     * Called from ConfirmCodeFragment with the code the user typed. VIVITAR_CAMERA creates the
     * account with the stored sign-up email and password plus the code, then logs in through
     * loginBLL. VIVITAR_SENSORS confirms the account, shows a success dialog, and logs in from
     * that dialog's OK button. Both paths depend on the fields set by onCreateAccountPressed.
     */
    @Override
    public void verify(final String code) {
        final ConfirmCodeFragment fragment = (ConfirmCodeFragment) getFragmet(ConfirmCodeFragment.class.getSimpleName());
        fragment.showProgress();
        if (accountType.equals(AccountType.VIVITAR_CAMERA)) {
            api.createAccount(createAccountEmail, createAccountPassword, code, "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserRegCheckResult>() {
                        @Override
                        public void call(UserRegCheckResult userRegCheckResult) {
                            Toast.makeText(LoginActivity.this, getString(R.string.account_created),
                                    Toast.LENGTH_SHORT).show();
                            // loginBLL.login's callbacks may run off the main thread, which is why
                            // each UI step inside them is wrapped in runOnUiThread.
                            loginBLL.login(createAccountEmail, createAccountPassword,
                                    // onError code
                                    new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            runOnUiThread(() -> fragment.hideProgress());
                                            if (throwable instanceof PlatformApiError) {
                                                final String errorDescription = ((PlatformApiError) throwable).getErrorDescription();
                                                runOnUiThread(() -> printError(fragment, errorDescription));
                                            } else {
                                                Log.e(TAG, throwable.getMessage());
                                            }
                                        }
                                    },
                                    // onFinish code
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.e(TAG, "Creating account success");
                                            runOnUiThread(() -> fragment.hideProgress());
                                            // A caller that started this screen for a result gets
                                            // RESULT_OK. Otherwise MenuActivity replaces the whole
                                            // task.
                                            if (getCallingActivity() != null) {
                                                setResult(RESULT_OK, new Intent());
                                                finish();
                                            } else {
                                                Intent intent = new Intent(LoginActivity.this, MenuActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            fragment.hideProgress();
                            if (throwable instanceof PlatformApiError) {
                                String errorDescription = ((PlatformApiError) throwable).getErrorDescription();
                                printError(fragment, errorDescription);
                            } else if (throwable != null) {
                                Log.e(TAG, throwable.getMessage());
                            }
                        }
                    });
        } else if (accountType.equals(AccountType.VIVITAR_SENSORS)) {
            quavonexApi.confirmAccount(createAccountEmail, code, new APIManager.VerifyAccountInterface() {
                @Override
                public void onSuccess() {
                    Log.e(TAG, "Creating account success");
                    runOnUiThread(() -> fragment.hideProgress());
                    new AlertDialog.Builder(LoginActivity.this)
                            .setTitle(R.string.success)
                            .setMessage(getString(R.string.account_created))
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                                fragment.showProgress();
                                loginQuavonex(fragment);
                            })
                            .create()
                            .show();
                }

                @Override
                public void onError(String msg) {
                    Log.d(TAG, msg);
                    fragment.hideProgress();
                    // "403" here means the code was wrong. Any other message is shown to the user
                    // as it is.
                    if (msg.equals(ERROR_403)) {
                        printError(fragment, getString(R.string.verification_code_is_not_correct));
                    } else {
                        printError(fragment, msg);
                    }
                }
            });
        }
    }

    /**
     * On success it clears the forced-logout flag for VIVITAR_SENSORS and then returns RESULT_OK
     * or opens MenuActivity. On error the raw error code string is shown in the code screen.
     */
    private void loginQuavonex(ConfirmCodeFragment fragment) {
        // Uses createAccountEmail and createAccountPassword, so this is valid only after
        // onCreateAccountPressed() ran in this instance or the one it was recreated from.
        accountStorage.saveCredentials(AccountType.VIVITAR_SENSORS, createAccountEmail, createAccountPassword);
        loginBLL.getQuavonexTokenAndLogin(createAccountEmail, createAccountPassword, new APIManager.LoginInterface() {
            @Override
            public void onSuccess(QuavonexUser user) {
                accountStorage.forceLogout(AccountType.VIVITAR_SENSORS, false);
                fragment.hideProgress();
                if (getCallingActivity() != null) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    Intent intent = new Intent(LoginActivity.this, MenuActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(String errorCode) {
                printError(fragment, errorCode);
                fragment.hideProgress();
            }
        });
    }

    /**
     * Called from ConfirmCodeFragment in recovery mode, with the code and the new password. The
     * email comes from forgotPasswordEmail, which onRecoverPassword set. Argument order differs
     * between backends: api takes (email, password, code), while tuyaApi, quavonexApi and atiApi
     * take (email, code, password).
     */
    @Override
    public void recoverPassword(String code, String password) {
        final ConfirmCodeFragment fragment = (ConfirmCodeFragment) getFragmet(ConfirmCodeFragment.class.getSimpleName());
        fragment.showProgress();
        if (accountType.equals(AccountType.VIVITAR_CAMERA)) {
            // The empty string is passed as the SDK's last argument. Both actions run on the main
            // thread because of observeOn.
            api.forgotPwdResetAccount(forgotPasswordEmail, password, code, "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserForgetPwdCheckResult>() {
                        @Override
                        public void call(UserForgetPwdCheckResult userForgetPwdCheckResult) {
                            fragment.hideProgress();
                            onPasswordChangeSuccess();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            fragment.hideProgress();
                            if (throwable instanceof PlatformApiError) {
                                String errorDescription = ((PlatformApiError) throwable).getErrorDescription();
                                printError(fragment, errorDescription);
                            } else {
                                Log.e(TAG, throwable.getMessage());
                            }
                        }
                    });
        }else if (accountType.equals(AccountType.VIVITAR_SMART)) {
            tuyaApi.resetPassword(forgotPasswordEmail, code, password, new IResetPasswordCallback() {
                @Override
                public void onSuccess() {
                    fragment.hideProgress();
                    onPasswordChangeSuccess();
                }

                @Override
                public void onError(String code, String error) {
                    fragment.hideProgress();
                    // The backend's error text is shown as it is; the code is ignored.
                    printError(fragment, error);
                }
            });
        } else if (accountType.equals(AccountType.VIVITAR_SENSORS)) {
            quavonexApi.updatePassword(forgotPasswordEmail, code, password, new APIManager.UpdatePasswordInterface() {
                @Override
                public void onSuccess() {
                    fragment.hideProgress();
                    onPasswordChangeSuccess();
                }

                @Override
                public void onError(String msg) {
                    fragment.hideProgress();
                    Log.d(TAG, msg);
                    // Any update error shows the fixed platform_error_code_2250 text; the backend
                    // message only goes to the log.
                    printError(fragment, getString(R.string.platform_error_code_2250));
                }
            });
        } else if (accountType.equals(AccountType.VIVITAR_ATI)) {
            atiApi.updatePassword(forgotPasswordEmail, code, password, new AtiApi.Callbacks() {
                @Override
                public void onSuccess() {
                    fragment.hideProgress();
                    onPasswordChangeSuccess();
                }

                @Override
                public void onError(String errorMessage) {
                    fragment.hideProgress();
                    Log.d(TAG, errorMessage);
                    // As on the VIVITAR_SENSORS path, every error maps to the
                    // platform_error_code_2250 text.
                    printError(fragment, getString(R.string.platform_error_code_2250));
                }
            });
        }
    }

    /**
     * Makes the toolbar's up arrow act like back: it pops the last fragment back stack entry, or
     * leaves the activity when the stack is empty.
     */
    @Override
    public boolean onSupportNavigateUp() {
        LoginActivity.this.onBackPressed();
        return true;
    }

    /**
     * Called from RecoverPasswordFragment. The email is stored first, so recoverPassword can use
     * it later, and onSaveInstanceState keeps it across recreation. Each backend sends a reset
     * code. On success ConfirmCodeFragment opens on the back stack with ARGS_RECOVER_PASSWORD_CODE
     * set to true, which puts it in recovery mode so that it calls recoverPassword instead of
     * verify.
     */
    @Override
    public void onRecoverPassword(final String username) {
        this.forgotPasswordEmail = username;
        final RecoverPasswordFragment fragment = (RecoverPasswordFragment) getFragmet(RecoverPasswordFragment.class.getSimpleName());
        fragment.showProgress();
        if (accountType.equals(AccountType.VIVITAR_CAMERA)) {
            api.sendForgotPwdCode(username, UserType.EMAIL, "")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserForgetPwdResult>() {
                        @Override
                        public void call(UserForgetPwdResult userForgetPwdResult) {
                            fragment.hideProgress();
                            Bundle args = new Bundle();
                            args.putBoolean(ConfirmCodeFragment.Companion.getARGS_RECOVER_PASSWORD_CODE(), true);
                            transactionTo(new ConfirmCodeFragment(), args,
                                    ConfirmCodeFragment.class.getSimpleName());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            fragment.hideProgress();
                            if (throwable instanceof PlatformApiError) {
                                String errorDescription = ((PlatformApiError) throwable).getErrorDescription();
                                printError(fragment, errorDescription);
                            } else {
                                Log.e(TAG, throwable.getMessage());
                            }
                        }
                    });
        } else if (accountType.equals(AccountType.VIVITAR_SMART)) {
            tuyaApi.getCode(username, new IValidateCallback() {
                @Override
                public void onSuccess() {
                    fragment.hideProgress();
                    Bundle args = new Bundle();
                    args.putBoolean(ConfirmCodeFragment.Companion.getARGS_RECOVER_PASSWORD_CODE(), true);
                    transactionTo(new ConfirmCodeFragment(), args,
                            ConfirmCodeFragment.class.getSimpleName());
                }

                @Override
                public void onError(String code, String error) {
                    fragment.hideProgress();
                    printError(fragment, error);
                }
            });
        } else if (accountType.equals(AccountType.VIVITAR_SENSORS)) {
            // The language argument is fixed to "en" whatever the device locale.
            quavonexApi.resetPassword("en", username, new APIManager.ResetPasswordInterface() {
                @Override
                public void onSuccess() {
                    fragment.hideProgress();
                    Bundle args = new Bundle();
                    args.putBoolean(ConfirmCodeFragment.Companion.getARGS_RECOVER_PASSWORD_CODE(), true);
                    transactionTo(new ConfirmCodeFragment(), args,
                            ConfirmCodeFragment.class.getSimpleName());
                }

                @Override
                public void onError(String msg) {
                    fragment.hideProgress();
                    printError(fragment, msg);
                }
            });
        } else if (accountType.equals(AccountType.VIVITAR_ATI)) {
            atiApi.resetPassword(username, new AtiApi.Callbacks() {
                @Override
                public void onSuccess() {
                    fragment.hideProgress();
                    Bundle args = new Bundle();
                    args.putBoolean(ConfirmCodeFragment.Companion.getARGS_RECOVER_PASSWORD_CODE(), true);
                    transactionTo(new ConfirmCodeFragment(), args,
                            ConfirmCodeFragment.class.getSimpleName());
                }

                @Override
                public void onError(String errorMessage) {
                    fragment.hideProgress();
                    // Any reset error, whatever its message, maps to the platform_error_code_2200
                    // text.
                    printError(fragment, getString(R.string.platform_error_code_2200));
                }
            });
        }
    }

    /**
     * Popping by name with POP_BACK_STACK_INCLUSIVE removes the RecoverPasswordFragment entry and
     * every entry above it. For example, a stack of [RecoverPassword, ConfirmCode] over the root
     * LoginFragment pops both and shows the LoginFragment again. If no entry has that name,
     * nothing is popped.
     */
    private void onPasswordChangeSuccess() {
        Toast.makeText(LoginActivity.this, R.string.password_has_been_changed, Toast.LENGTH_SHORT).show();
        getSupportFragmentManager().popBackStack(RecoverPasswordFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
