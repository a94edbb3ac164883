/*
 * Shows a grid of the user's devices, either all stored devices or only those of the room named by
 * the "ARGS_ROOM" argument, and keeps the grid current while it is visible. onActivityCreated
 * injects dependencies and builds the adapter and grid. Each onResume registers an online-status
 * broadcast receiver and calls loadDevices, which fills the adapter from local storage and
 * attaches dpListener to every shown device; onPause removes both. Pull-to-refresh fetches the
 * Velravik device list, saves it and reloads the grid, while Tuya property and status events
 * update the adapter's Device objects in place. Taps, long presses and option dialogs lead to
 * navigation, power switching, sharing or removal.
 */
package beldanix.shsm.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import beldanix.shsm.CloudSubscription;
import beldanix.shsm.LoadDevicesDetailedInfo;
import beldanix.shsm.LoadDevicesRomInfo;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.AccountsActivity;
import beldanix.shsm.activities.AllowTransitionTo;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.adapters.DevicesGridAdapter;
import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.RoomsDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Camera;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.PowerStrip;
import beldanix.shsm.data.Sensor;
import beldanix.shsm.data.Switchable;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.WifiUtil;
import beldanix.shsm.vendor.CloudHelper;
import beldanix.shsm.vendor.DeviceCloudInfo;
import beldanix.shsm.vendor.FileUtils;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import quavonex.netifysdk.API.APIManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DevicesFragment extends BaseFragment implements DevicesGridAdapter.Callbacks,
        SwipeRefreshLayout.OnRefreshListener, CameraOptionsDialog.OnOptionPressed {
    private static final String TAG = DevicesFragment.class.getSimpleName();

    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @Inject
    AtiApi atiApi;

    @BindView(R.id.rv_devices)
    RecyclerView devicesList;

    @Inject
    VelravikApi velravikApi;

    @Inject
    DevicesDal devicesDal;

    @Inject
    RoomsDal roomsDal;

    @Inject
    AccountStorage accountStorage;

    @Inject
    LoginBLL loginBLL;

    @Inject
    TuyaSDKApi tuyaSDKApi;

    @Inject
    QuavonexApi quavonexApi;

    /**
     * Holds the devices currently shown. dpListener looks devices up in this list and changes them
     * in place, so a reload through loadDevices replaces the objects those updates act on.
     */
    private DevicesGridAdapter adapter;
    /**
     * Created only while null, so a repeated onActivityCreated on the same fragment instance does
     * not register a second set of listeners; onDestroy unregisters it and resets it to null.
     */
    private LightsFragment.AtiEventsListener atiEventsListener;

    @Override
    protected int getContentView() {
        return R.layout.fragment_room_devices;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SHSMApplication application = (SHSMApplication) getActivity().getApplication();
        // Injection must come before anything else here, because accountStorage and every other
        // @Inject field is read from the next line on.
        application.getComponent().inject(this);

        // The snapshot folder is derived from the username stored for the camera account and
        // handed to the adapter.
        String datafolder = accountStorage.loadUsername(AccountType.VIVITAR_CAMERA);
        File snapshotPath = FileUtils.getSnapshotDir(datafolder);

        adapter = new DevicesGridAdapter(snapshotPath, this);

        // Three columns on screens of size large or bigger, two on smaller ones.
        int spanCount = getResources().getConfiguration()
                .isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE) ? 3 : 2;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        // The adapter's span lookup decides how many of those columns each item takes.
        layoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());
        devicesList.setLayoutManager(layoutManager);
        devicesList.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);

        if (atiEventsListener == null) {
            atiEventsListener = new LightsFragment.AtiEventsListener(devicesDal, devicesList);
            atiEventsListener.registerListeners();
        }
    }

    /**
     * Every resume re-registers the receiver and re-reads storage, so changes made while another
     * screen was in front appear when the user returns; onPause undoes the registrations in
     * matching order.
     */
    @Override
    public void onResume() {
        super.onResume();

        setupToolbars();
        setupBroadcastReceiver();

        loadDevices();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (atiEventsListener != null) {
            atiEventsListener.unregisterListeners();
            atiEventsListener = null;
        }
    }

    /**
     * Unregistering assumes onResume registered the receiver first; Android throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    @Override
    public void onPause() {
        super.onPause();

        getActivity().unregisterReceiver(onlineStatusChangedReceiver);
        dpListener.unregisterListeners();
    }

    /**
     * The add-device button is shown under any host, but the category, bottom bar and back arrow
     * are set only when the host is a MenuActivity.
     */
    private void setupToolbars() {
        UIutils.setAddDeviceVisibility(getActivity(), View.VISIBLE);

        if (getActivity() instanceof MenuActivity) {
            MenuActivity menuActivity = (MenuActivity) getActivity();
            menuActivity.setAddDeviceButtonCategory(getString(R.string.ip_cameras));
            menuActivity.updateBottomBar(this);
            menuActivity.showBackArrow();
        }
    }

    private void setupBroadcastReceiver() {
        IntentFilter filter = new IntentFilter("beldanix.shsm.services.ONLINE_STATUS_CHANGED");
        getActivity().registerReceiver(onlineStatusChangedReceiver, filter);
    }

    /**
     * It only redraws the current adapter items; it does not reload the device list from storage.
     */
    private BroadcastReceiver onlineStatusChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Three outcomes: with no network the spinner stops and a toast appears; with network but the
     * camera account not online the spinner stops silently; otherwise the Velravik list is fetched
     * and the spinner stops in its success or error handler.
     */
    @Override
    public void onRefresh() {
        if (WifiUtil.isNetworkAvailable(getActivity())) {
            if (loginBLL.isOnline(AccountType.VIVITAR_CAMERA)) {
                // The request runs on a new thread, and results are observed on the main thread
                // because both handlers touch views.
                velravikApi.getDevices()
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onVelravikDevicesLoaded, this::onDeviceLoadError);
            } else {
                refreshLayout.setRefreshing(false);
            }
        } else {
            refreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the Tuya SDK to query the device list, then reads the result from getDevList. A null or
     * empty list leaves storage and the grid unchanged, but the spinner is stopped in every case.
     */
    private void reloadTuyaDevices() {
        TuyaUser.getDeviceInstance().queryDevList(new IControlCallback() {
                @Override
                public void onError(String code, String error) {
                    Log.e(TAG, code + error);
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onSuccess() {
                    List<DeviceBean> tuyaDevices = TuyaUser.getDeviceInstance().getDevList();
                    if (tuyaDevices != null && !tuyaDevices.isEmpty()) {
                        // Saving must come before loadDevices, because loadDevices reads from
                        // devicesDal rather than from this list.
                        devicesDal.saveTuyaDevices(tuyaDevices);
                        tuyaSDKApi.fetchOwners();
                        loadDevices();
                    }
                    refreshLayout.setRefreshing(false);
                }
            });
    }

    /**
     * With "ARGS_ROOM" present only that room's devices are shown; with no arguments, or arguments
     * lacking the key, every stored device is shown.
     */
    private void loadDevices() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("ARGS_ROOM")) {
            String room = arguments.getString("ARGS_ROOM");
            List<Device> devices = roomsDal.findDevicesPerRoom(room);
            adapter.updateData(devices);
        } else {
            adapter.updateData(devicesDal.getDevices());
        }

        // Listeners follow the adapter's new contents; registerListeners drops the previous set
        // first, so repeated calls do not stack listeners.
        dpListener.registerListeners();
    }

    /**
     * The fetched devices are saved at once, but the grid reload and spinner stop happen only in
     * the callback passed to loadVelravikRoomsForDevices, after that call finishes.
     */
    private void onVelravikDevicesLoaded(List<com.velravik.sdk.platform.entity.device.Device> devices) {
        Log.d(TAG, "Devices list refreshed to actual");

        devicesDal.saveDevices(devices);
        velravikApi.loadVelravikRoomsForDevices(new Runnable() {
            @Override
            public void run() {
                loadDevices();
                refreshLayout.setRefreshing(false);
            }
        });

        // Both loaders run on their own plain threads after the grid reload has been requested;
        // nothing in this fragment waits for them or reloads the grid when they end.
        new Thread(new LoadDevicesRomInfo(velravikApi, devicesDal, devices)).start();
        new Thread(new LoadDevicesDetailedInfo(velravikApi, devicesDal, devices)).start();
    }

    private void onDeviceLoadError(Throwable e) {
        Log.e(TAG, "Could not reload devices from server " + velravikApi.extractError(e));
        // Stopping the spinner here keeps a failed refresh from leaving it spinning.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Handles options from TuyaDeviceOptionsDialog; onSmartDeviceClick also calls its onRemove
     * after the user confirms removing an offline device.
     */
    TuyaDeviceOptionsDialog.OnOptionPressed tuyaOnOptionPressedListener = new TuyaDeviceOptionsDialog.OnOptionPressed() {
        @Override
        public void onReconnect(Device device) {
            // Only offline devices get feedback, an error toast; for an online device this does
            // nothing.
            if (!device.isOnline()) {
                showToast(R.string.error_cannot_connect_to_device);
            }
        }

        @Override
        public void onView(Device device) {
            // Opening the device screen is allowed only while the device is online; otherwise the
            // choice is ignored.
            if (device.isOnline()) {
                AllowTransitionTo activity = (AllowTransitionTo) getActivity();
                activity.transitionTo(LampFragment.create(device), true);
            }
        }

        @Override
        public void onSettings(Device device) {
            ((MenuActivity) getActivity()).onSettings(device);
        }

        @Override
        public void onShare(Device device) {
            Intent intent = new Intent();
            intent.setAction("beldanix.shsm.ACTION_SHARE");
            intent.setClass(getActivity(), AccountsActivity.class);
            // The device itself travels as the extra, so Device must be Parcelable or Serializable
            // for putExtra to accept it.
            intent.putExtra("ARGS_DEVICE", device);
            startActivity(intent);
        }

        // Devices the user owns are removed with removeDevice, while shared devices drop the
        // received share by device id. Both success paths end in onDeviceRemoved, and both error
        // paths only log and close the progress dialog, leaving local storage untouched.
        @Override
        public void onRemove(Device device) {
            Log.i(TAG, "Removing " + device.getTitle() + " device from account");

            // The dialog is shown before the call starts and dismissed in every callback.
            ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.show();

            if (!device.isShared()) {
                tuyaSDKApi.removeDevice(device, new IControlCallback() {
                    @Override
                    public void onError(String s, String s1) {
                        Log.e(TAG, "Could not remove device " + s + s1);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess() {
                        onDeviceRemoved(progressDialog, device);
                    }
                });
            } else {
                tuyaSDKApi.removeReceivedShare(device.getDeviceId(), new IResultCallback() {
                    @Override
                    public void onError(String s, String s1) {
                        Log.e(TAG, "Could not remove device " + s + s1);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess() {
                        onDeviceRemoved(progressDialog, device);
                    }
                });
            }
        }

        // The device leaves storage before loadDevices runs, so the rebuilt grid and the new set
        // of Tuya listeners no longer include it.
        private void onDeviceRemoved(ProgressDialog progressDialog, Device device) {
            Log.v(TAG, "onDeviceRemoved()");
            devicesDal.remove(device);
            progressDialog.dismiss();
            showToast(R.string.message_device_removed_successfully);
            loadDevices();
        }
    };

    /**
     * An online device opens its LampFragment. An offline one shows a dialog whose remove button
     * opens a second confirmation, and only that second confirmation calls
     * tuyaOnOptionPressedListener.onRemove.
     */
    @Override
    public void onSmartDeviceClick(Device device) {
        if (device.isOnline()) {
            AllowTransitionTo activity = (AllowTransitionTo) getActivity();
            activity.transitionTo(LampFragment.create(device), true);
        } else {
            new AlertDialog.Builder(getActivity(), R.style.RemoveDeviceAlertDialogTheme)
                    .setTitle(device.getTitle()).setMessage(R.string.device_offline)
                    .setNegativeButton(R.string.cancel, (di, i) -> di.dismiss())
                    .setPositiveButton(R.string.remove, (di, i) -> {
                        di.dismiss();
                        new AlertDialog.Builder(getContext(), R.style.RemoveDeviceAlertDialogTheme)
                                .setTitle(device.getTitle())
                                .setMessage(getString(R.string.remove_device_dialog))
                                .setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        tuyaOnOptionPressedListener.onRemove(device);
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, null)
                                .show();
                    })
                    .create()
                    .show();
        }
    }

    @Override
    public void onSmartDeviceLongClick(Device device) {
        TuyaDeviceOptionsDialog.create(device, tuyaOnOptionPressedListener).show(getFragmentManager(), "options");
    }

    /**
     * Toggles on offline devices are ignored without feedback, and the grid is not changed here; a
     * later onDpUpdate is what sets the shown state.
     */
    @Override
    public void onSmartDevicePowerToggle(Device device, boolean turnOn) {
        if (device.isOnline()) {
            if (turnOn) {
                turnOn(device);
            } else {
                turnOff(device);
            }
        }
    }

    /**
     * Devices for which isTuyaDevice is true are switched through tuyaSDKApi; every other device
     * goes to atiApi.switchDevice with true.
     */
    private void turnOn(Device device) {
        if (device.isTuyaDevice()) {
            tuyaSDKApi.turnOn(device);
        } else {
            atiApi.switchDevice(device.getDeviceId(), true);
        }
    }

    /**
     * Devices for which isAti is true go to atiApi.switchDevice with false; every other device is
     * switched off through tuyaSDKApi.
     */
    private void turnOff(Device device) {
        if (!device.isAti()) {
            tuyaSDKApi.turnOff(device);
        } else
            atiApi.switchDevice(device.getDeviceId(), false);
    }


    @Override
    public void onCameraPlaybackClick(Camera camera) {
        ((MenuActivity) getActivity()).onCameraSelected(camera);
    }

    @Override
    public void onCameraMenuClick(Camera camera) {
        // The fragment itself is the dialog's listener, so the choices come back to onRemove,
        // onLive, onEvents and the other CameraOptionsDialog methods below.
        CameraOptionsDialog.create(camera, this).show(getFragmentManager(), "options");
    }

    /**
     * Sensor options get an anonymous listener; removal there goes through quavonexApi, not the
     * Tuya SDK.
     */
    @Override
    public void onSensorMenuClick(Sensor sensor) {
        SensorDeviceOptionsDialog.Companion.create(sensor, new SensorDeviceOptionsDialog.Companion.OnOptionPressed() {
            @Override
            public void onView(Device device) {
                // Viewing needs the device to be online. Here the args go to
                // transitionAddFragment, while onSensorClick sets them on the fragment and calls
                // transitionTo.
                if (device.isOnline()) {
                    Bundle args = new Bundle();
                    args.putSerializable("ARGS_DEVICE", device);
                    AllowTransitionTo activity = (AllowTransitionTo) getActivity();
                    activity.transitionAddFragment(new SensorFragment(), args);
                }
            }

            @Override
            public void onSettings(Device device) {
                ((MenuActivity) getActivity()).onSettings(device);
            }

            @Override
            public void onShare(Device device) {
                Intent intent = new Intent();
                intent.setAction("beldanix.shsm.ACTION_SHARE");
                intent.setClass(getActivity(), AccountsActivity.class);
                intent.putExtra("ARGS_DEVICE", device);
                startActivity(intent);
            }

            // The progress dialog stays up until the quavonexApi callback closes it, on success or
            // on error.
            @Override
            public void onRemove(Device device) {
                ProgressDialog progress = new ProgressDialog(getActivity());
                progress.show();

                APIManager.DeleteDeviceInterface callback = new APIManager.DeleteDeviceInterface() {
                    @Override
                    public void onDeleteDevice(String result) {
                        progress.dismiss();
                        // After a successful delete, the device is removed from storage before the
                        // reload so it no longer appears; an error leaves storage unchanged.
                        devicesDal.remove(device);
                        loadDevices();
                        Toast.makeText(getContext(), R.string.message_device_removed_successfully,
                                Toast.LENGTH_LONG).show();
                        progress.dismiss();
                    }

                    @Override
                    public void onError(String error) {
                        progress.dismiss();
                        Log.e(TAG, "Could not remove device " + error);
                    }
                };
                quavonexApi.removeDevice(device.getDeviceId(), callback);
            }
        }).show(getFragmentManager(), "options");
    }

    @Override
    public void onSensorClick(Sensor sensor) {
        // Taps on offline sensors are ignored.
        if (sensor.isOnline()) {
            Bundle args = new Bundle();
            args.putSerializable("ARGS_DEVICE", sensor);

            SensorFragment fragment = new SensorFragment();
            fragment.setArguments(args);
            AllowTransitionTo activity = (AllowTransitionTo) getActivity();
            activity.transitionTo(fragment, true);
        }
    }

    /**
     * showLoading comes before the branch; each remove path calls hideLoading on both success and
     * error.
     */
    @Override
    public void onRemove(Camera camera) {
        Log.d(TAG, "Removing " + camera.getTitle() + " camera from account");

        showLoading();

        if (!camera.isShared()) {
            doRemoveCamera(camera);
        } else {
            doRemoveSharedCamera(camera);
        }
    }

    @Override
    public void onReconnect(Camera camera) {
        // Like the Tuya version, this only reports that an offline camera cannot be reached; an
        // online camera gets no response.
        if (!camera.isOnline()) {
            Toast.makeText(getContext(), R.string.error_cannot_connect_to_device,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLive(Camera camera) {
        ((MenuActivity) getActivity()).onCameraSelected(camera);
    }

    @Override
    public void onEvents(Camera camera) {
        ((MenuActivity) getActivity()).onEvents(camera);
    }

    @Override
    public void onTimeLine(Camera camera) {
        ((MenuActivity) getActivity()).onTimeLine(camera);
    }

    @Override
    public void onSettings(Device device) {
        ((MenuActivity) getActivity()).onSettings(device);
    }

    @Override
    public void onShare(Camera camera) {
        Intent intent = new Intent();
        intent.setAction("beldanix.shsm.ACTION_SHARE");
        intent.setClass(getActivity(), AccountsActivity.class);
        intent.putExtra("ARGS_DEVICE", camera);
        startActivity(intent);
    }

    @Override
    public void onEmergContacts() {
        AccountsActivity.openEmergContacts(getActivity());
    }

    @Override
    public void onCloudSubscription(Device device) {
        // Cloud info is fetched for all Velravik devices, then the first entry whose id matches is
        // opened. If nothing matches, nothing happens.
        CloudHelper.getCloudInoByDevList(devicesDal.getVelravikDevices())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(devicesCloudInfos -> {
                    for (DeviceCloudInfo info : devicesCloudInfos) {
                        if (info.getDeviceId().equals(device.getDeviceId())) {
                            new CloudSubscription().openActivity(info, getActivity());
                            break;
                        }
                    }
                }, e -> Log.e(TAG, "Could not open cloud subcription for device " +
                        velravikApi.extractError(e)));
    }

    /**
     * Local removal happens only after the server confirms the delete. On failure the message from
     * extractError is both logged and shown as a toast.
     */
    private void doRemoveCamera(Camera camera) {
        velravikApi.deleteDeviceV2(camera.getDeviceId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    removeCameraLocal(camera);
                    hideLoading();
                    showToast(R.string.message_device_removed_successfully);
                }, e -> {
                    Log.e(TAG, velravikApi.extractError(e));
                    hideLoading();
                    showToast(velravikApi.extractError(e));
                });
    }

    /**
     * Shared cameras use deleteSharedDeviceV2 with the same success and error handling as
     * doRemoveCamera.
     */
    private void doRemoveSharedCamera(Camera camera) {
        velravikApi.deleteSharedDeviceV2(camera.getDeviceId())
                .subscribe(result -> {
                    removeCameraLocal(camera);
                    hideLoading();
                    showToast(R.string.message_device_removed_successfully);
                }, e -> {
                    Log.e(TAG, velravikApi.extractError(e));
                    hideLoading();
                    showToast(velravikApi.extractError(e));
                });
    }

    /**
     * The camera is taken out of the adapter directly rather than through loadDevices, so the grid
     * updates without re-reading storage or re-registering listeners.
     */
    private void removeCameraLocal(Camera camera) {
        adapter.remove(camera);
        devicesDal.remove(camera);
    }

    /**
     * Initialized with the fragment, so onPause and loadDevices can always call it.
     */
    private DpListener dpListener = new DpListener();

    /**
     * One listener instance is registered on a TuyaDevice handle for each shown device. The
     * handles are kept so they can be destroyed when the grid changes or the fragment pauses.
     */
    public class DpListener implements IDevListener {

        List<TuyaDevice> tuyaDevices = new LinkedList<>();

        /**
         * A handle is made for every device id in the adapter, whatever the device type.
         */
        private void registerListeners() {
            if (!tuyaDevices.isEmpty()) unregisterListeners();
            for (Device device : adapter.getData()) {
                TuyaDevice tuyaDevice = new TuyaDevice(device.getDeviceId());
                tuyaDevice.registerDevListener(this);
                tuyaDevices.add(tuyaDevice);
            }
        }

        /**
         * Calls onDestroy on each handle, then empties the list; on an empty list it does nothing.
         */
        private void unregisterListeners() {
            for (TuyaDevice tuyaDevice : tuyaDevices) {
                tuyaDevice.onDestroy();
            }
            tuyaDevices.clear();
        }

        /**
         * Linear search over the shown devices. It returns null for ids not in the grid, for
         * example a device from another room when a room filter is set.
         */
        private Device getById(String devId) {
            for (Device device : adapter.getData()) {
                if (device.getDeviceId().equals(devId)) return device;
            }
            return null;
        }

        /**
         * Events for devices not in the grid are dropped after logging; a matching device is
         * changed in place and the whole grid is redrawn.
         */
        @Override
        public void onDpUpdate(String devId, String dpStr) {
            Log.i(TAG, "Db state changed: " + dpStr);
            Device device = getById(devId);
            if (device == null) return;

            // dpStr is parsed as a JSON object whose keys are the data-point ids tested below.
            JSONObject changedProperty = JSONObject.parseObject(dpStr);
            // An outlet key missing from this update keeps the strip's stored state. For example,
            // {"2":false} leaves the strip on while outlet 1 is on.
            if(device.isPowerstrip()) {
                // A power strip counts as on when any of its four outlets is on
                PowerStrip strip = (PowerStrip) device;
                if (changedProperty.containsKey("1")) strip.setSocket1(changedProperty.getBoolean("1"));
                if (changedProperty.containsKey("2")) strip.setSocket2(changedProperty.getBoolean("2"));
                if (changedProperty.containsKey("3")) strip.setSocket3(changedProperty.getBoolean("3"));
                if (changedProperty.containsKey("4")) strip.setSocket4(changedProperty.getBoolean("4"));
                boolean isOn = strip.isSocket1() || strip.isSocket2() || strip.isSocket3() || strip.isSocket4();
                ((Switchable) device).setTurnedOn(isOn);
            } else if (changedProperty.containsKey("1")) {
                // For devices other than power strips, only key "1" sets the on state. For
                // example, {"1":true} turns the device on, while an update without "1" changes
                // nothing but still causes a redraw.
                boolean on = changedProperty.getBoolean("1");
                ((Switchable) device).setTurnedOn(on);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onRemoved(String devId) {
            // Any removal event reloads the full Tuya device list rather than dropping only devId.
            reloadTuyaDevices();
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            // Only the online flag changes; the device's other stored state stays as it was.
            Device byId = getById(devId);
            if (byId != null) {
                byId.setOnline(online);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            // A change to device info also triggers a full reload of the Tuya device list.
            reloadTuyaDevices();
        }

        /**
         * Network status changes are received but not acted on.
         */
        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {}
    }
}
