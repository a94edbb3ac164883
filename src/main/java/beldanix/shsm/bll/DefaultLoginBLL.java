/*
 * Handles sign-in, automatic sign-in and sign-out for four account types: Velravik cameras, Tuya
 * smart devices, Quavonex sensors and ATI. It keeps an online flag for each account and the
 * credentials saved in AccountStorage. A Velravik login saves the credentials, marks the account
 * online, stores the devices and then loads rooms, and that room step is handed the caller's
 * success runnable. autologin runs the accounts in a fixed chain: Quavonex, then Tuya, then
 * Velravik, then ATI. Each step starts the next from its completion callback whether or not it
 * succeeded. The constructor injects every dependency, so no method may run before it returns.
 */
package beldanix.shsm.bll;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.velravik.push.utils.PushUtils;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.velravik.sdk.push.DanaPushService;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.ITuyaListChangedListener;
import com.tuya.smart.sdk.bean.TuyaListBean;

import beldanix.shsm.Features;
import beldanix.shsm.LoadDevicesDetailedInfo;
import beldanix.shsm.LoadDevicesRomInfo;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.adapters.AccountsListAdapter;
import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.VelravikOtaChecker;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.api.RoomsMigration;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.dialogs.DeviceType;
import beldanix.shsm.notify.SysmessagesCounter;
import beldanix.shsm.util.ServiceUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import quavonex.netifysdk.API.APIManager.LoginInterface;
import quavonex.netifysdk.Model.QuavonexUser;

import rx.functions.Action1;

import static beldanix.shsm.data.AccountType.VIVITAR_ATI;
import static beldanix.shsm.data.AccountType.VIVITAR_CAMERA;
import static beldanix.shsm.data.AccountType.VIVITAR_SENSORS;
import static beldanix.shsm.data.AccountType.VIVITAR_SMART;

public class DefaultLoginBLL implements LoginBLL {

    public static final String TAG = "DefaultLoginBLL";

    /**
     * Online flags for each account, set by the login callbacks and by logout through setOnline.
     * For the Tuya account, isOnline asks the SDK instead of reading a flag.
     */
    private boolean velravikOnline;
    private boolean quavonexOnline;
    private boolean tuyaOnline;
    private boolean atiOnline;
    /**
     * Set by the component's inject call in the constructor and null until it returns.
     */
    @Inject AccountStorage accountStorage;
    @Inject DevicesDal devicesDal;
    @Inject SysmessagesCounter sysmessagesCounter;
    @Inject RoomsMigration roomsMigration;
    @Inject VelravikApi velravikApi;
    @Inject TuyaSDKApi tuyaApi;
    @Inject QuavonexApi quavonexApi;
    @Inject AtiApi atiApi;
    @Inject VelravikOtaChecker otaChecker;
    /**
     * The application context, used for push setup, toasts and the notification service.
     */
    private final SHSMApplication application;

    private boolean autologinInvoked = false;
    /**
     * Starts true and changes only through setFirstLogin.
     */
    private boolean firstLogin = true;

    public DefaultLoginBLL(Context context) {
        application = (SHSMApplication) context.getApplicationContext();
        application.component.inject(this);
    }

    /**
     * Logs in to Velravik and registers push with the current FCM token. It then refreshes the
     * message counter and loads the device list, which it hands to loadData; onSuccess reaches the
     * caller only through loadData's room loading. A failure at either stage runs onError if it is
     * not null. Only a login failure marks the camera account offline; after a device-load failure
     * the flag keeps whatever value it already had.
     */
    @Override
    public void login(final String username, final String password, final Runnable onError, final Runnable onSuccess) {
        velravikApi.login(username, password).subscribe(userLoginResult -> {
            PushUtils.reportPushMetaData("FCM-" + application.getPackageName(), FirebaseInstanceId.getInstance().getToken());
            PushUtils.installPush(application, "", ServiceUtils.isGooglePlayServicesAvailable());
            sysmessagesCounter.updateCounter();
            velravikApi.getDevices().subscribe(new Action1<List<Device>>() {
                @Override
                public void call(List<Device> devices) {
                    Log.i(TAG, "Loaded "+devices.size()+" Velravik devices.");
                    // loadData runs before the OTA check, so the credentials and devices are saved
                    // before any update lookup starts.
                    loadData(username, password, devices, onSuccess);
                    // The OTA check covers every Velravik device that was just loaded, and only when
                    // the flag is on.
                    if(Features.isOTAEnabled) {
                        List<String> uids = new ArrayList<>();
                        for(Device device : devices) uids.add(device.getDeviceId());
                        otaChecker.checkForUpdates(uids);
                    }
                }
            }, t -> {
                Log.e(TAG, "Could not load onlogin data");
                if(onError != null) onError.run();
            });
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
                // extractError turns the throwable into a readable message for the log.
                Log.e(TAG, "Error while Velravik login: "+velravikApi.extractError(t));
                setOnline(VIVITAR_CAMERA, false);
                if(onError != null) onError.run();
            }
        });
    }

    /**
     * Variant that passes one Throwable handler to both the login failure and the device-load
     * failure. Unlike the Runnable version, it skips the counter refresh before loading devices,
     * skips the OTA check and leaves the online flag untouched on failure.
     */
    @Override
    public void login(final String username, final String password, Action1<Throwable> onError, final Runnable onSuccess) {
        velravikApi.login(username, password).subscribe(userLoginResult -> {
            PushUtils.reportPushMetaData("FCM-" + application.getPackageName(), FirebaseInstanceId.getInstance().getToken());
            PushUtils.installPush(application, "", ServiceUtils.isGooglePlayServicesAvailable());
            velravikApi.getDevices().subscribe(new Action1<List<Device>>() {
                @Override
                public void call(List<Device> devices) {
                    Log.i(TAG, "Loaded "+devices.size()+" Velravik devices.");
                    loadData(username, password, devices, onSuccess);
                }
            }, onError);
        }, onError);
    }

    /**
     * Order matters here. The credentials and online flag come first, and the devices are saved
     * before the migration reads devicesDal.getCameras(), so the migration sees the list just
     * stored. onSuccess is passed to loadVelravikRoomsForDevices, so the caller hears of success
     * only if that call runs it.
     */
    private void loadData(final String username, final String password, List<Device> devices, Runnable onSuccess) {
        accountStorage.saveCredentials(VIVITAR_CAMERA, username, password);

        setOnline(VIVITAR_CAMERA, true);
        devicesDal.saveDevices(devices);

        if(Features.isNamingMigrationEnabled) {
            List<beldanix.shsm.data.Device> devis = new ArrayList<beldanix.shsm.data.Device>(devicesDal.getCameras());
            roomsMigration.migrateVelravikDevices(devis);
        }

        velravikApi.loadVelravikRoomsForDevices(onSuccess);
        sysmessagesCounter.updateCounter();

        // The ROM-info and detailed-info loads run on two unjoined threads, so onSuccess may run
        // before either one finishes.
        new Thread(new LoadDevicesRomInfo(velravikApi, devicesDal, devices)).start();
        new Thread(new LoadDevicesDetailedInfo(velravikApi, devicesDal, devices)).start();
    }

    /**
     * With no stored username or password, or with the account already online, it finishes at once
     * on the calling thread. Otherwise both login outcomes post onFinish to the main thread, so
     * the autologin chain continues either way.
     */
    @Override
    public void autologinVelravik(final AutologinCallbacks autologinCallbacks) {
        AccountType accountType = VIVITAR_CAMERA;
        String username = accountStorage.loadUsername(accountType);
        String password = accountStorage.loadPassword(accountType);

        if(username == null || password == null || isOnline(accountType)) {
            autologinCallbacks.onFinish();
        } else {
            login(username, password,
                    () -> runOnUiThread(() -> autologinCallbacks.onFinish()),
                    () -> runOnUiThread(() -> autologinCallbacks.onFinish()));
        }
    }

    /**
     * Posts to a new Handler on the main looper. The runnable runs later even when this is called
     * from the main thread.
     */
    private void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * On success it marks the account online and finishes only after loadTuyaDevices delivers the
     * device list. On error it shows a toast and finishes. Without stored credentials it finishes
     * at once.
     */
    @Override
    public void autologinTuya(final AutologinCallbacks autologinCallbacks) {
        String username = accountStorage.loadUsername(VIVITAR_SMART);
        String password = accountStorage.loadPassword(VIVITAR_SMART);
        if (username == null || password == null) {
            autologinCallbacks.onFinish();
        } else {
            tuyaApi.login(username, password, new ILoginCallback() {
                @Override
                public void onSuccess(User user) {
                    setOnline(VIVITAR_SMART, true);
                    Log.i(TAG, "Tuya login success");
                    loadTuyaDevices(autologinCallbacks);
                }

                @Override
                public void onError(String code, String error) {
                    Log.e(TAG, "Tuya login failed " + code + error);
                    Toast.makeText(application, R.string.error_login_failed, Toast.LENGTH_SHORT).show();
                    autologinCallbacks.onFinish();
                }
            });
        }
    }

    /**
     * The listener is registered before fetchDevices so the device-list event it triggers is not
     * missed. fetchDevices' onSuccess does nothing, because onFinish comes from the listener on
     * success and from onError on failure.
     */
    private void loadTuyaDevices(final AutologinCallbacks autologinCallbacks) {
        TuyaUser.getDeviceInstance().registerTuyaListChangedListener(new ITuyaListChangedListener() {
            @Override
            public void onDeviceChanged(TuyaListBean bean) {
                // Unregisters itself on the first event, so one call of loadTuyaDevices handles
                // one device list.
                TuyaUser.getDeviceInstance().unRegisterTuyaListChangedListener(this);
                devicesDal.saveTuyaDevices(bean.getDeviceBeen());

                if(Features.isNamingMigrationEnabled) {
                    // The migration reads the Tuya devices back from devicesDal, after
                    // saveTuyaDevices has stored them.
                    List<beldanix.shsm.data.Device> devis = new ArrayList<beldanix.shsm.data.Device>(devicesDal.getTuya());
                    roomsMigration.migrateTuyaDevices(devis);
                }

                tuyaApi.fetchOwners();
                autologinCallbacks.onFinish();
            }
        });
        tuyaApi.fetchDevices(new IControlCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String errorInfo) {
                Log.e(TAG, "Could not get devices" + code + errorInfo);
                autologinCallbacks.onFinish();
            }
        });
    }

    /**
     * Any account type other than the four shown is ignored.
     */
    @Override
    public void setOnline(AccountType accountType, boolean isOnline) {
        if(accountType.equals(VIVITAR_CAMERA)) {
            velravikOnline = isOnline;
        } else if(accountType.equals(VIVITAR_SMART)) {
            tuyaOnline = isOnline;
        } else if(accountType.equals(VIVITAR_SENSORS)) {
            quavonexOnline = isOnline;
        } else if(accountType.equals(VIVITAR_ATI)) {
            atiOnline = isOnline;
        }
    }

    /**
     * For the Tuya account the answer comes from the SDK's login state, not from tuyaOnline. Any
     * other unknown type returns false.
     */
    @Override
    public boolean isOnline(AccountType accountType) {
        if(accountType.equals(VIVITAR_CAMERA)) {
            return velravikOnline;
        } else if(accountType.equals(VIVITAR_SMART)) {
            return TuyaUser.getUserInstance().isLogin();
        } else if(accountType.equals(VIVITAR_SENSORS)) {
            return quavonexOnline;
        } else if(accountType.equals(VIVITAR_ATI)) {
            return atiOnline;
        }
        return false;
    }

    @Override
    public boolean isFirstLogin() {
        return firstLogin;
    }

    @Override
    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    /**
     * Builds the accounts to offer for a device type. CAMERA, POWERSTRIP and SENSOR always give
     * exactly one entry, whether or not it is online. LAMP and OUTLET list Tuya and ATI only when
     * they are offline, and ALL lists whichever of the four are offline. For example, LAMP with
     * Tuya logged in and ATI offline gives just [ATI].
     */
    @Override
    public List<AccountsListAdapter.AccountInfo> getAccountsInfoList(DeviceType deviceType) {
        List<AccountsListAdapter.AccountInfo> accounts = new ArrayList<>();
        switch (deviceType) {
            case CAMERA: {
                accounts.add(new AccountsListAdapter.AccountInfo(VIVITAR_CAMERA));
                break;
            }
            case LAMP: {
                if (!isOnline(VIVITAR_SMART))
                    accounts.add(new AccountsListAdapter.AccountInfo(VIVITAR_SMART));
                if (!isOnline(VIVITAR_ATI))
                    accounts.add(new AccountsListAdapter.AccountInfo(VIVITAR_ATI));
                break;
            }
            case POWERSTRIP: {
                accounts.add(new AccountsListAdapter.AccountInfo(VIVITAR_SMART));
                break;
            }
            case SENSOR: {
                accounts.add(new AccountsListAdapter.AccountInfo(VIVITAR_SENSORS));
                break;
            }
            case OUTLET: {
                if (!isOnline(VIVITAR_SMART))
                    accounts.add(new AccountsListAdapter.AccountInfo(VIVITAR_SMART));
                if (!isOnline(VIVITAR_ATI))
                    accounts.add(new AccountsListAdapter.AccountInfo(VIVITAR_ATI));
                break;
            }
            // ALL is the last case, so it needs no break.
            case ALL: {
                if (!isOnline(VIVITAR_CAMERA))
                    accounts.add(new AccountsListAdapter.AccountInfo(VIVITAR_CAMERA));
                if (!isOnline(VIVITAR_SMART))
                    accounts.add(new AccountsListAdapter.AccountInfo(VIVITAR_SMART));
                if (!isOnline(VIVITAR_SENSORS))
                    accounts.add(new AccountsListAdapter.AccountInfo(VIVITAR_SENSORS));
                if (!isOnline(VIVITAR_ATI))
                    accounts.add(new AccountsListAdapter.AccountInfo(VIVITAR_ATI));
            }
        }
        return accounts;
    }

    /**
     * Marks the account offline first, then clears that account's stored data. Only the camera
     * account loses its stored credentials, along with its caches, push service and open device
     * connections. The other accounts keep their credentials and get the forceLogout flag set to
     * true instead.
     */
    @Override
    public void logout(AccountType accountType) {
        setOnline(accountType, false);
        if(accountType.equals(VIVITAR_CAMERA)) accountStorage.removeCredentials(accountType);
        if(accountType.equals(VIVITAR_CAMERA)) {
            devicesDal.reset();
            sysmessagesCounter.resetCounter(VIVITAR_CAMERA);
            UserCache.getCache().release();
            DeviceCache.getInstance().release();
            DanaPushService.stopService(application);
            DeviceHelper.closeAll();
            cancelAllNotifications();
        }
        else if(accountType.equals(VIVITAR_SMART)) {
            devicesDal.resetTuya();
            accountStorage.forceLogout(VIVITAR_SMART, true);
        }
        else if(accountType.equals(VIVITAR_SENSORS)) {
            devicesDal.resetQuavonex();
            accountStorage.forceLogout(VIVITAR_SENSORS, true);
            // Sensor logout also clears notifications, like camera logout.
            cancelAllNotifications();
        }
        else if(accountType.equals(VIVITAR_ATI)) {
            devicesDal.resetAti();
            accountStorage.forceLogout(VIVITAR_ATI, true);
        }
    }

    /**
     * Cancels every notification the app has posted, not only those of one account.
     */
    public void cancelAllNotifications() {
        NotificationManager notificationManager =
                (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Quavonex is tried first, and both of its outcomes go on to step 2.
     * autologinCallbacks.onFinish is reached only through the ATI step at the end of the chain.
     */
    @Override
    public void autologin(DefaultLoginBLL.AutologinCallbacks autologinCallbacks) {

        autologinQuavonex(new LoginInterface() {
            @Override
            public void onSuccess(QuavonexUser quavonexUser) {
                autologinStep2(autologinCallbacks);
            }

            @Override
            public void onError(String error) {
                // A Quavonex failure, including "No accounts" and a missing push token, still
                // continues the chain. On the missing-token path this call arrives on the
                // AsyncTask's background thread.
                autologinStep2(autologinCallbacks);
            }
        });
    }

    // Tuya login (or device load if already logged in), then Velravik, then ATI
    private void autologinStep2(DefaultLoginBLL.AutologinCallbacks autologinCallbacks) {
        // Asks the Tuya user manager directly instead of isOnline. When a session already exists,
        // only the devices are reloaded.
        boolean tuyaLoggedIn = TuyaSmartUserManager.getInstance().isLogin();
        // Tuya's completion starts the Velravik autologin, and Velravik's completion starts the ATI
        // step.
        AutologinCallbacks velravikAutologinCallback = () -> autologinVelravik(() -> autologinStep3(autologinCallbacks));
        if(!tuyaLoggedIn)
            autologinTuya(velravikAutologinCallback);
        else
            loadTuyaDevices(velravikAutologinCallback);
    }

    private void autologinStep3(DefaultLoginBLL.AutologinCallbacks autologinCallbacks) {
        autologinAti(autologinCallbacks);
    }

    /**
     * Same as the callback version but with no caller to notify. getQuavonexTokenAndLogin accepts
     * the null callbacks.
     */
    void autologinQuavonex() {
        // Unlike the callback version, nothing happens when the credentials are missing or the
        // account is already online.
        String username = accountStorage.loadUsername(VIVITAR_SENSORS);
        String password = accountStorage.loadPassword(VIVITAR_SENSORS);
        if(username != null && password != null && !isOnline(VIVITAR_SENSORS)) {
            getQuavonexTokenAndLogin(username, password, null);
        }
    }

    /**
     * Every path calls callbacks.onFinish, provided each AtiApi call answers once. A successful
     * login sets atiOnline directly rather than through setOnline. The migration reads
     * devicesDal.getAti() rather than the list passed in.
     */
    void autologinAti(AutologinCallbacks callbacks) {
        String username = accountStorage.loadUsername(VIVITAR_ATI);
        String password = accountStorage.loadPassword(VIVITAR_ATI);
        if(username != null && password != null && !isOnline(VIVITAR_ATI)) {
            atiApi.login(username, password, new AtiApi.Callbacks() {
                @Override public void onSuccess() {
                    atiOnline = true;
                    atiApi.getDevices(new AtiApi.GetDevicesCallbacks() {
                        @Override
                        public void onSuccess(List<beldanix.shsm.data.Device> list) {
                            Log.i(TAG, "Loaded ATI "+list.size() + " devices");

                            if(Features.isNamingMigrationEnabled) {
                                List<beldanix.shsm.data.Device> devis = new ArrayList<beldanix.shsm.data.Device>(devicesDal.getAti());
                                roomsMigration.migrateAtiDevices(devis);
                            }

                            callbacks.onFinish();
                        }
                        @Override
                        public void onError(String error) {
                            callbacks.onFinish();
                        }
                    });
                }
                @Override public void onError(String error) {
                    callbacks.onFinish();
                }
            });
        } else {
            callbacks.onFinish();
        }
    }

    /**
     * loginCallbacks must not be null, because the else branch calls it directly. "No accounts" is
     * reported both when credentials are missing and when the sensor account is already online.
     */
    @Override
    public void autologinQuavonex(final LoginInterface loginCallbacks) {
        String username = accountStorage.loadUsername(VIVITAR_SENSORS);
        String password = accountStorage.loadPassword(VIVITAR_SENSORS);
        if(username != null && password != null && !isOnline(VIVITAR_SENSORS)) {
            getQuavonexTokenAndLogin(username, password, loginCallbacks);
        }
        else {
            loginCallbacks.onError("No accounts");
        }
    }

    @Override
    public void getQuavonexTokenAndLogin(final String login, final String password, final LoginInterface callbacks) {
        new AsyncTask() {
            String sender_id ="YOUR_SENDER_ID";
            @Override
            protected Object doInBackground(Object[] params) {
                Log.i(TAG, "getTokenInBackground AsyncTask");
                String token = FirebaseInstanceId.getInstance().getToken();
                if(token != null) {
                    Log.i(TAG, "Token received");
                    quavonexApi.login(login, password, token, new LoginInterface() {
                        @Override
                        public void onSuccess(QuavonexUser user) {
                            Log.d(TAG, "Quavonex login success");
                            quavonexOnline = true;
                            quavonexApi.loadQuavonexDevices();
                            sysmessagesCounter.updateCounter();
                            if(callbacks != null) callbacks.onSuccess(user);
                        }

                        @Override
                        public void onError(String error) {
                            Log.w(TAG, "Quavonex login failed " + error);
                            if(callbacks != null) callbacks.onError(error);
                        }
                    });
                } else {
                    Log.e(TAG, "Farebase token is NULL, can't login");
                    if(callbacks != null) callbacks.onError("Farebase token is NULL, can't login");
                }

                // The task returns nothing and has no onPostExecute, so nothing comes back to the
                // main thread when it ends.
                return null;
            }
        }.execute(new Object());
    }

    /**
     * Has a single method, so lambdas can implement it as autologinStep2 does.
     */
    public interface AutologinCallbacks {
        void onFinish();
    }
}
