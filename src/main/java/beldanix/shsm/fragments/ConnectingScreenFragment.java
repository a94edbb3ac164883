/*
 * Pairs a new smart device with the user's Wi-Fi and reports it to the host activity. It reads
 * network credentials, a device id, catalog info and an activation token from the fragment
 * arguments, picks an account type, and starts one of four pairing flows: a device activator,
 * sensor pairing, camera air-link plus local search, or an ESP-touch broadcast finished by MQTT
 * bind events. Each flow that succeeds calls OnDeviceFoundListener.onDeviceFound. A timer advances
 * an arc by one point every two seconds and gives up at 100. Receivers are registered in onStart
 * and unregistered in onStop, searches stop in onPause, and the timer, event bus and activator are
 * released in onDestroy.
 */
package beldanix.shsm.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zendevo.ati.whatiesdk.bean.BaseResponse;
import com.zendevo.ati.whatiesdk.callback.BaseCallback;
import com.zendevo.ati.whatiesdk.ehome.EHomeInterface;
import com.zendevo.ati.whatiesdk.event.MqttAlreadyBindEvent;
import com.zendevo.ati.whatiesdk.event.MqttBindSuccessEvent;
import com.zendevo.ati.whatiesdk.smartconfig.EspWifiAdminSimple;
import com.zendevo.ati.whatiesdk.smartconfig.EsptouchTask;
import com.zendevo.ati.whatiesdk.smartconfig.IEsptouchResult;
import com.zendevo.ati.whatiesdk.smartconfig.IEsptouchTask;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.SdkManager;
import com.velravik.sdk.device.bean.LocalDevice;
import com.velravik.sdk.device.callback.OnLocalSearchCallback;
import com.velravik.video.jni.DanaAirLink;
import com.velravik.video.jni.DanaSmartLink;
import com.velravik.video.sdk.device.constant.AirLinkResult;
import com.velravik.video.sdk.device.constant.WifiEnctype;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.lzy.okgo.model.Response;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.sdk.TuyaActivator;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.converters.TuyaSdkToInternalConverter;
import beldanix.shsm.dal.DeviceInfoDal;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Camera;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.DeviceInfo;
import beldanix.shsm.data.Sensor;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.UtilsKt;
import beldanix.shsm.util.WifiUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import quavonex.netifysdk.API.QuavonexPair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The host activity must implement OnDeviceFoundListener; onCreateView casts it, and any other
 * activity makes that cast throw ClassCastException.
 */
public class ConnectingScreenFragment extends Fragment {

    /**
     * Keys for the arguments bundle; all are read in onCreateView, and ARGS_AP_MODE is also read
     * in onStart and onStop to decide whether the connectivity receiver is used.
     */
    public static final String ARGS_SSID = "ARGS_SSID";
    public static final String ARGS_PASSWORD = "ARGS_PASSWORD";
    public static final String ARGS_ID = "ARGS_ID";
    public static final String ARGS_DEVICE = "ARGS_DEVICE";
    public static final String ARGS_DEVICE_MODEL = "ARGS_DEVICE_MODEL";
    public static final String ARGS_DEVICE_PHOTO = "ARGS_DEVICE_PHOTO";
    public static final String ARGS_ACTIVATION_TOKEN = "ARGS_ACTIVATION_TOKEN";
    public static final String ARGS_AP_MODE = "ARGS_AP_MODE";
    /**
     * Points added to the arc per tick; with the 2000 ms period below, going from 0 to 100 takes
     * 100 ticks, which is about 200 seconds.
     */
    public static final int PROGRESS_STEP = 1;
    /**
     * Request code that onRequestPermissionsResult matches to resume the camera search once
     * location access is granted.
     */
    public static final int REQUEST_PERMISSION_LOCATION = 228;
    private static final String TAG = ConnectingScreenFragment.class.getSimpleName();
    private static final long PROGRESS_STEP_PERIOD = 2000;

    @Inject
    AtiApi atiApi;

    @Inject
    VelravikApi api;

    @Inject
    DeviceInfoDal deviceInfoDal;

    @Inject
    DevicesDal devicesDal;

    @BindView(R.id.model)
    TextView model;

    @BindView(R.id.model_photo)
    ImageView devicePhoto;

    @BindView(R.id.connecting_status)
    TextView connectingStatus;

    @BindView(R.id.photo_progress)
    ProgressBar photoLoadingProgress;

    @BindView(R.id.connecting_progress)
    ArcProgress arcProgress;

    /**
     * Only one timer is kept; onCreateView cancels the old one before it schedules a new one.
     */
    private Timer progressTimer;
    private OnDeviceFoundListener onDeviceFoundListener;
    private String ssid;
    private String deviceId;
    private String password;
    private DeviceInfo selectedDevice;

    private LocalDeviceSearcher deviceSearcher = new LocalDeviceSearcher();
    private VelravikSmartAdd smartAdd;
    private String deviceModelFromQRCode;
    private String devicePhotoFromQRCode;
    private String activationToken;
    private AccountType accountType;
    private TuyaActuator tuyaActuator;
    /**
     * Set by startCameraSearch; onPause stops it, and VelravikSmartAdd starts it if it is still
     * unstarted.
     */
    private LocalDeviceSearcher localDeviceSearcher;
    /**
     * Set once the first MQTT bind event is handled, so that later or sticky redeliveries of the
     * event do not start the device twice on this instance.
     */
    private boolean MQTT_BIND_SUCCESS = false;

    /**
     * Registered only outside AP mode; when the connection drops it shows the no-internet dialog
     * and leaves the screen.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!WifiUtil.isConnected(context)) {
                UIutils.noInternetDialog(getActivity());
                close();
            }
        }
    };

    /**
     * Removes this fragment, then pops back, so the user returns to the previous step.
     */
    private void close() {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        getActivity().onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both the listener and the injection need the activity, so this view must be created
        // while the fragment is attached.
        onDeviceFoundListener = ((OnDeviceFoundListener) getActivity());
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);

        final Bundle arguments = getArguments();
        selectedDevice = (DeviceInfo) arguments.getSerializable(ARGS_DEVICE);
        if (selectedDevice == null) {
            // With no device argument, the first catalog entry in the IP cameras category is used;
            // get(0) needs that category to have at least one entry.
            selectedDevice = deviceInfoDal.getDevicesByCategory(getString(R.string.ip_cameras)).get(0);
        }

        ssid = arguments.getString(ARGS_SSID);
        password = arguments.getString(ARGS_PASSWORD);
        deviceId = arguments.getString(ARGS_ID);
        deviceModelFromQRCode = arguments.getString(ARGS_DEVICE_MODEL, "");
        devicePhotoFromQRCode = arguments.getString(ARGS_DEVICE_PHOTO, "");
        activationToken = arguments.getString(ARGS_ACTIVATION_TOKEN, "");

        final View view = inflater.inflate(R.layout.fragment_connecting_screen, container, false);
        ButterKnife.bind(this, view);

        // A model name from a scanned QR code takes priority over the catalog name.
        if (deviceModelFromQRCode == null || deviceModelFromQRCode.isEmpty()) {
            model.setText(selectedDevice.getName());
        } else {
            model.setText(deviceModelFromQRCode);
        }

        arcProgress.setProgress(0);

        // Only the asset path can throw IOException; the remote path hides the spinner in both the
        // success and error callbacks.
        try {
            if (devicePhotoFromQRCode == null || devicePhotoFromQRCode.isEmpty()) {
                if (selectedDevice != null) {
                    // Catalog photos are loaded from the assets folder under devices/.
                    devicePhoto.setImageDrawable(getDrawable(getActivity(), "devices/" + selectedDevice.getPhotoPath()));
                }
            } else {
                photoLoadingProgress.setVisibility(View.VISIBLE);
                Picasso.with(getActivity()).load(devicePhotoFromQRCode).into(devicePhoto, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        photoLoadingProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        photoLoadingProgress.setVisibility(View.GONE);
                    }
                });
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not load device photo");
        }

        // Exactly one pairing flow starts, chosen by account type; any other type starts none, so
        // the screen can only end by the timeout.
        accountType = detectAccountType();
        switch (accountType) {
            case VIVITAR_SMART:
                // AP mode selects TY_AP, otherwise TY_EZ; a missing flag reads as false and gives
                // TY_EZ.
                final ActivatorModelEnum activatorModel = getArguments().getBoolean(ARGS_AP_MODE) ? ActivatorModelEnum.TY_AP : ActivatorModelEnum.TY_EZ;
                // The field outlives the view, so a second onCreateView on the same instance does
                // not start a second activator.
                if (tuyaActuator == null) {
                    tuyaActuator = new TuyaActuator(activatorModel);
                    tuyaActuator.start(ssid, password, activationToken);
                }
                break;
            case VIVITAR_SENSORS:
                startSensorSearch();
                break;
            case VIVITAR_CAMERA:
                startCameraSearch();
                break;
            case VIVITAR_ATI:
                startAtiSearch();
                break;
            default:
        }

        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = new Timer();
        // The task runs on the timer thread, reads the progress there and posts each increment to
        // the UI thread. Example: the tick at 2 s reads 0 and sets 1, the tick at 200 s sets 100,
        // and the tick at 202 s sees 100 and gives up.
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                final int currentProgress = arcProgress.getProgress();
                if (currentProgress < 100) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            arcProgress.setProgress(currentProgress + PROGRESS_STEP);
                        }
                    });
                } else {
                    // Cancelling first stops further ticks before the not-found toast and the back
                    // navigation run.
                    progressTimer.cancel();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), getString(R.string.message_camera_not_found, selectedDevice.getName()), Toast.LENGTH_LONG).show();
                            getActivity().onBackPressed();
                        }
                    });
                }
            }
        }, PROGRESS_STEP_PERIOD, PROGRESS_STEP_PERIOD);

        return view;
    }

    /**
     * The account type of the device argument wins, or of the fallback device when there is no
     * id. Otherwise deviceId is matched against the camera
     * and sensor patterns, and anything else is treated as VIVITAR_SMART. deviceId must be
     * non-null on that path.
     */
    private AccountType detectAccountType() {
        if (getArguments().getSerializable(ARGS_DEVICE) != null || deviceId == null) {
            return selectedDevice.getAccountType();
        } else {
            if (UtilsKt.getCameraIdPattern().matcher(deviceId).matches()) {
                return AccountType.VIVITAR_CAMERA;
            } else if (UtilsKt.getSensorIdPattern().matcher(deviceId).matches()) {
                return AccountType.VIVITAR_SENSORS;
            } else {
                return AccountType.VIVITAR_SMART;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscription across
        // view re-creation; sticky events that were posted earlier are delivered as soon as this
        // call registers.
        EventBus.getDefault().register(this);
    }

    private void startSensorSearch() {
        // On success the expected id is wrapped in a new Sensor and reported. Failures are only
        // logged, with no retry, so a failed pairing ends through the timer.
        QuavonexPair sensorBinder = new QuavonexPair(getContext(), deviceId, false, 4, new QuavonexPair.PairInterface() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "Quavonex Pairing Success");
                connectingStatus.setText(getString(R.string.status_device_found));
                onDeviceFoundListener.onDeviceFound(Sensor.createNew(deviceId));
            }

            @Override
            public void onFail(String message) {
                // Codes "1" and anything unknown are logged as a timeout, and "2" is logged as a
                // check in progress.
                switch (message) {
                    case "1":
                        Log.v(TAG, "Pairing Timeout");
                        break;
                    case "2":
                        Log.v(TAG, "Checking...");
                        break;
                    default:
                        Log.v(TAG, "Pairing Timeout");
                        break;
                }
            }
        });
        sensorBinder.startPairing(ssid, password);
    }

    /**
     * Builds a Device with only its id set, for the bind flow, which has nothing else to go on.
     */
    private Device createNewDevice(final String deviceId) {
        final Device device = new Device();
        device.setDeviceId(deviceId);
        return device;
    }

    /**
     * Finishes the ATI flow. The flag is set right after the call is issued, not when it answers,
     * so a failed call is not retried by later events. A successful response refreshes the device
     * list and reports the bound id.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN, priority = 1)
    public void onEventMainThread(MqttBindSuccessEvent event) {
        Log.d(TAG, "MqttBindSuccessEvent");
        if (!MQTT_BIND_SUCCESS) {
            EHomeInterface.getINSTANCE().getStarted(getContext(), event.getDevId(), event.getName(), new BaseCallback() {
                @Override
                public void onSuccess(Response<BaseResponse> response) {
                    if (response.body().isSuccess()) {
                        atiApi.getDevices();
                        connectingStatus.setText(getString(R.string.status_device_found));
                        onDeviceFoundListener.onDeviceFound(createNewDevice(event.getDevId()));
                    } else {
                        Log.e(TAG, response.message());
                    }
                }

                @Override
                public void onError(Response<BaseResponse> response) {
                    super.onError(response);
                    // Prefers the message from the response body and falls back to the HTTP
                    // message when there is no body.
                    Toast.makeText(getContext(), response.body() != null ? response.body().getMessage() : response.message(), Toast.LENGTH_SHORT).show();
                }
            });
            MQTT_BIND_SUCCESS = true;
        }
    }

    /**
     * This only notifies the user; pairing continues until the timer runs out.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN, priority = 1)
    public void onEventMainThread(MqttAlreadyBindEvent event) {
        Toast.makeText(getContext(), "Device already binded", Toast.LENGTH_SHORT).show();
    }

    /**
     * Guards building the ESP-touch task in WhatieAsyncTask.doInBackground.
     */
    private final Object atiLock = new Object();

    private EspWifiAdminSimple atiWifiAdmin;

    /**
     * Fetches a configure token, then broadcasts the current Wi-Fi SSID and BSSID with token +
     * password as the password field, asking for one result. Success arrives later as an
     * MqttBindSuccessEvent, not through this task.
     */
    private void startAtiSearch() {
        atiWifiAdmin = new EspWifiAdminSimple(getContext());

        atiApi.getConfigureToken(new AtiApi.GetTokenCallbacks() {
            @Override
            public void onSuccess(final String token) {
                final String apSsid = atiWifiAdmin.getWifiConnectedSsid();
                final String apBssid = atiWifiAdmin.getWifiConnectedBssid();

                WhatieAsyncTask whatieAsyncTask = new WhatieAsyncTask(getContext());
                // The parameter order must match the indexes in doInBackground: 0 SSID, 1 BSSID, 2
                // password, 3 result count.
                whatieAsyncTask.execute(apSsid, apBssid, token + password, "1");
            }

            @Override
            public void onError(String message) {
                Log.e(TAG, "Can't get net token for ATI search");
            }
        });
    }

    /**
     * Try-with-resources closes the asset stream; a missing file raises IOException, which
     * onCreateView catches.
     */
    private Drawable getDrawable(Context context, String drawableFile) throws IOException {
        try (InputStream stream = context.getAssets().open(drawableFile)) {
            return Drawable.createFromStream(stream, null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        UIutils.setTitle(getActivity(), getString(R.string.toolbar_h_connecting));
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // onStop checks the same argument, so the receiver is unregistered only when it was
        // registered.
        if (!getArguments().getBoolean(ARGS_AP_MODE)) {
            getActivity().registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!getArguments().getBoolean(ARGS_AP_MODE)) {
            getActivity().unregisterReceiver(networkChangeReceiver);
        }
    }

    @Override
    public void onPause() {
        // Both camera searches stop when the fragment pauses; onResume does not restart them.
        if (localDeviceSearcher != null && localDeviceSearcher.isSearching()) {
            localDeviceSearcher.stopSearchLocalDevice();
        }

        if (smartAdd != null && smartAdd.isAirLinkStarted()) {
            smartAdd.stopSmartAdd();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (progressTimer != null) {
            progressTimer.cancel();
        }

        // Stops the activator, which would otherwise keep running after the screen is gone.
        if (tuyaActuator != null) {
            tuyaActuator.stop();
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Reached after getWifiEncryption asked for location access. If it is granted, the camera
        // search is retried; if not, the screen goes back after 100 ms.
        if (requestCode == REQUEST_PERMISSION_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCameraSearch();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().onBackPressed();
                    }
                }, 100);
            }
        }
    }

    /**
     * Runs the ESP-touch broadcast off the UI thread; the result is only logged.
     */
    private class WhatieAsyncTask extends AsyncTask<String, Void, List<IEsptouchResult>> {

        private IEsptouchTask atiEsptouchTask;

        private final Context contex;

        public WhatieAsyncTask(final Context contex) {
            this.contex = contex;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            final List<IEsptouchResult> result;
            // With no context it returns an empty list, which onPostExecute ignores.
            if (contex != null) {
                int taskResultCount;
                synchronized (atiLock) {
                    String apSsid = atiWifiAdmin.getWifiConnectedSsidAscii(params[0]);
                    String apBssid = params[1];
                    String apPassword = params[2];
                    String taskResultCountStr = params[3];
                    // The count comes as text; startAtiSearch passes "1", so one device is
                    // awaited.
                    taskResultCount = Integer.parseInt(taskResultCountStr);

                    atiEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, contex);
                }
                // This call blocks the background thread; it runs outside atiLock, so the lock
                // guards only the setup.
                result = atiEsptouchTask.executeForResults(taskResultCount);
            } else {
                result = new ArrayList<>();
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            // Only the first result is looked at, cancelled results are ignored, and success or
            // failure is only logged.
            if (!result.isEmpty()) {
                IEsptouchResult firstResult = result.get(0);
                if (!firstResult.isCancelled()) {
                    if (firstResult.isSuc()) {
                        Log.e(TAG, "ATI device search success");
                    } else {
                        Log.e(TAG, "ATI device search failed");
                    }
                }
            }
        }
    }

    /**
     * Wraps a device activator in EZ or AP mode and reports an activated device to the host as an
     * internal Device.
     */
    class TuyaActuator {

        /// Default prefix for devices in AP mode
        public static final String DEFAULT_COMMON_AP_SSID = "SmartLife";
        public static final String DEFAULT_OLD_AP_SSID = "TuyaSmart";
        public static final String DEFAULT_KEY_AP_SSID = "-TLinkAP-";
        private ActivatorModelEnum mode;
        private ITuyaActivator mITuyaActivator;

        private TuyaSdkToInternalConverter converter = new TuyaSdkToInternalConverter();

        public TuyaActuator(final ActivatorModelEnum activatorModel) {
            Log.d(TAG, "Creating tuya actuator wrapper. Mode: " + activatorModel.toString());
            mode = activatorModel;
        }

        public TuyaActuator() {
            this(ActivatorModelEnum.TY_EZ);
        }

        /**
         * The name variable always ends up as DEFAULT_COMMON_AP_SSID because it starts empty.
         * Example: current SSID "SmartLife-1A2B" becomes "smartlife-1a2b", starts with "smartlife"
         * and gives true, and an empty SSID gives false.
         */
        public boolean isAPMode() {
            String name = "";
            name = TextUtils.isEmpty(name)
                    ? DEFAULT_COMMON_AP_SSID
                    : "";
            final String currentSSID = WiFiUtil.getCurrentSSID(TuyaSdk.getApplication()).toLowerCase();
            return !TextUtils.isEmpty(currentSSID)
                    && (currentSSID.startsWith(name.toLowerCase())
                    || currentSSID.startsWith(DEFAULT_OLD_AP_SSID.toLowerCase())
                    || currentSSID.contains(DEFAULT_KEY_AP_SSID.toLowerCase()));
        }

        /**
         * Unregisters the Wi-Fi receiver before starting, so the activator is started only once
         * even if more connect broadcasts arrive; mITuyaActivator must already be built by start.
         */
        public void checkSSIDAndGoNext() {
            if (isAPMode()) {
                unRegisterWifiReceiver();
                mITuyaActivator.start();
                L.d(TAG, "startConfig");
            }
        }

        private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                // Only broadcasts where the network is both available and connected trigger the
                // SSID check.
                if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (info.isAvailable() && info.isConnected()) {
                        checkSSIDAndGoNext();
                    }
                }
            }
        };

        /**
         * Registration failures are printed and swallowed, and the flow continues without the
         * receiver.
         */
        private void registerWifiReceiver() {
            try {
                IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                getActivity().registerReceiver(mBroadcastReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void unRegisterWifiReceiver() {
            try {
                if (mBroadcastReceiver != null) {
                    getActivity().unregisterReceiver(mBroadcastReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds the activator with the mode chosen in the constructor and starts it at once.
         * Errors and steps are only logged; on activation the status text is updated and the
         * converted device is reported.
         */
        public void start(final String ssid, final String password, final String token) {
            Log.d(TAG, "Creating tuya actuator");
            mITuyaActivator = TuyaActivator.getInstance().newActivator(new ActivatorBuilder()
                    .setActivatorModel(mode)
                    .setPassword(password).setSsid(ssid).setToken(token)
                    .setContext(getActivity())
                    .setListener(new ITuyaSmartActivatorListener() {
                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            Log.d(TAG, "TuyaActuator error: " + errorCode + errorMsg);
                        }

                        @Override
                        public void onActiveSuccess(DeviceBean devResp) {
                            Log.d(TAG, "Device found " + devResp.getDevId());
                            connectingStatus.setText(getString(R.string.status_device_found));
                            onDeviceFoundListener.onDeviceFound(converter.convertToNew(devResp));
                        }

                        @Override
                        public void onStep(String step, Object data) {
                            Log.d(TAG, "Configuration step:" + step);
                        }
                    }));
            L.d(TAG, "startConfig");
            mITuyaActivator.start();
        }

        /**
         * Safe to call before start, since it does nothing while no activator exists.
         */
        public void stop() {
            if (mITuyaActivator != null) {
                mITuyaActivator.stop();
            }
        }
    }

    /**
     * Local camera search, run on its own thread; run registers this object for search callbacks
     * and starts the search.
     */
    class LocalDeviceSearcher extends Thread implements OnLocalSearchCallback, DanaSmartLink.SearchCallbackListener {
        private boolean isSearching;

        public boolean isSearching() {
            return isSearching;
        }

        public void setSearching(boolean searching) {
            isSearching = searching;
        }

        @Override
        public void run() {
            startSearchLocalDevice();
        }

        @Override
        public void onDeviceSearched(int i, final LocalDevice localDevice) {
            // This local deviceId hides the fragment field, which is why the fragment field is
            // reached through ConnectingScreenFragment.this.
            final String deviceId = localDevice.getDevice_id();
            Log.d(TAG, "Found device: " + deviceId);
            // With no expected id, any device found is accepted; otherwise only the matching one
            // is.
            if (ConnectingScreenFragment.this.deviceId == null || ConnectingScreenFragment.this.deviceId.equals(deviceId)) {
                Log.d(TAG, "Found device " + deviceId + " debug info: " + localDevice.getDevice_id().isEmpty() + " : " + (i == 0) + " : " + i + " : "
                        + devicesDal.contains(deviceId));
                // Devices with an empty id, and those already saved in devicesDal, are skipped.
                if (!localDevice.getDevice_id().isEmpty() && !devicesDal.contains(deviceId)) {
                    final Camera camera = new Camera();
                    camera.setDeviceId(localDevice.getDevice_id());
                    // Fetches the camera's details and handles them on the main thread; a lookup
                    // error is ignored, leaving the timer to end the screen.
                    api.obtainDeviceInfo(camera)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Camera>() {
                                @Override
                                public void call(Camera camera) {
                                    Log.d(TAG, "Got detailed info about device " + camera);
                                    // Here deviceId is the found device's id, so answers for any
                                    // other camera are dropped.
                                    if (deviceId != null && !deviceId.equals(camera.getDeviceId())) {
                                        return;
                                    }
                                    Log.d(TAG, camera.getDeviceId() + " owner:" + camera.getOwnerAccount());
                                    // Only a camera with no owner account is taken; the search is
                                    // stopped before reporting it, so no further callbacks arrive.
                                    if (camera.getOwnerAccount() == null || camera.getOwnerAccount().isEmpty()) {
                                        LocalDeviceSearcher.this.stopSearchLocalDevice();
                                        connectingStatus.setText(getString(R.string.status_device_found));
                                        onDeviceFoundListener.onDeviceFound(camera);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });
                }
            } else {
                Log.i(TAG, "Device filtered");
            }
        }

        @Override
        public void onSearchError() {
            Log.e(TAG, "onSearchError()");
        }

        @Override
        public void onSearchCallback(String s) {

        }

        /**
         * Sets the flag first so onPause sees the search as running, then registers the callback
         * before starting the scan.
         */
        public void startSearchLocalDevice() {
            setIsSearching(true);
            final SdkManager deviceSdk = Velravik.get().getDeviceSdk();
            deviceSdk.cbDispatcher().searchDispatcher().register(this);
            deviceSdk.command().startSearchLocalDevice();
        }

        /**
         * Clears the flag, detaches the callback, stops the scan and also stops the smart-link
         * device search.
         */
        public void stopSearchLocalDevice() {
            setIsSearching(false);
            final SdkManager deviceSdk = Velravik.get().getDeviceSdk();
            deviceSdk.cbDispatcher().searchDispatcher().unregister();
            deviceSdk.command().stopSearchLocalDevice();

            final DanaSmartLink danaSmartLink = DanaSmartLink.getInstance();
            danaSmartLink.stopSearchDevices();
        }

        public void setIsSearching(boolean isSearching) {
            this.isSearching = isSearching;
        }
    }

    /**
     * If reading the encryption type failed because of missing permission, nothing starts here;
     * onRequestPermissionsResult calls this again once access is granted. Otherwise air-link and
     * local search run in parallel.
     */
    private void startCameraSearch() {
        final int encryption = getWifiEncryption(ssid);
        if (encryption != -1) {
            smartAdd = new VelravikSmartAdd(ssid, password, encryption);
            smartAdd.start();
            localDeviceSearcher = new LocalDeviceSearcher();
            localDeviceSearcher.start();
        }
    }

    private int getWifiEncryption(String ssid) {
        try {
            // Maps the capability string of the named network to its encryption number.
            return WifiEnctype.getEnctype(WifiUtil.getCapabilities(getActivity(), ssid)).getNum();
        } catch (SecurityException se) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, REQUEST_PERMISSION_LOCATION);
            // -1 tells startCameraSearch to wait for the permission result.
            return -1;
        }
    }

    /**
     * Sends Wi-Fi credentials to a camera by air-link on its own thread.
     */
    private class VelravikSmartAdd extends Thread implements DanaAirLink.OnAirLinkResultListener {
        /**
         * Volatile because onPause reads it on the UI thread while the worker and the result
         * callback write it.
         */
        private volatile boolean mIsAirLinkStarted = false;
        private String ssid;
        private String password;
        private int encryption;

        public VelravikSmartAdd(String ssid, String password, int encryption) {
            this.ssid = ssid;
            this.password = password;
            this.encryption = encryption;
        }

        @Override
        public void run() {
            startSmartAdd();
        }

        private void startSmartAdd() {
            // The guard keeps a second call from starting air-link again.
            if (isAirLinkStarted())
                return;

            setIsAirLinkStarted(true);
            DanaAirLink.start(new DanaAirLink.NetConfigInfo(ssid, password, encryption), 3600 * 1000, this);
        }

        public void stopSmartAdd() {
            // The guard keeps DanaAirLink.stop from running when air-link never started or has
            // already stopped.
            if (!isAirLinkStarted())
                return;

            setIsAirLinkStarted(false);
            DanaAirLink.stop();
        }

        public boolean isAirLinkStarted() {
            return mIsAirLinkStarted;
        }

        public void setIsAirLinkStarted(boolean airLinkStarted) {
            mIsAirLinkStarted = airLinkStarted;
        }

        @Override
        public void onReceiveAirLinkResult(final int result) {
            final AirLinkResult airLinkResult = AirLinkResult.valueOf(result);
            // Calling start twice on a Thread throws IllegalThreadStateException, so the searcher
            // starts only while it is still NEW; startCameraSearch normally has started it
            // already.
            if (localDeviceSearcher.getState() == State.NEW) localDeviceSearcher.start();
            // Any result ends air-link, whether it succeeded or failed; the local search stays the
            // way the camera gets found.
            stopSmartAdd();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "SmartAdd result: " + airLinkResult.toString());
                }
            });
        }
    }

    /**
     * Implemented by the host activity; each pairing flow passes the found device to it.
     */
    public interface OnDeviceFoundListener {
        void onDeviceFound(Device device);
    }
}
