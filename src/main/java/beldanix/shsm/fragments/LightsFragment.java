/*
 * Shows one category of switchable devices (lights, outlets, power strips or all of them) taken
 * from the local device store, optionally limited to one room, and lets the user switch them
 * singly or all at once, open a detail screen, share them or remove them. Each command goes either
 * to the Tuya SDK wrapper or to the Ati API, depending on the device. The `devices` list is shared
 * state: getDevices clears and refills it in place, and the adapter callbacks, the bulk buttons
 * and DpListener all read it. Live state reaches the rows through two listeners, DpListener for
 * Tuya data-point updates and AtiEventsListener for EventBus events. Both change Device objects
 * and then tell the adapter to redraw. Injection must run before getDevices, and getDevices must
 * run before DpListener registers, because registration walks the list.
 */
package beldanix.shsm.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.zendevo.ati.whatiesdk.bean.DeviceVo;
import com.zendevo.ati.whatiesdk.ehome.EHome;
import com.zendevo.ati.whatiesdk.event.DeviceStatusNotifyEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveStatusEvent;
import com.zendevo.ati.whatiesdk.event.MqttReceiveUnbindEvent;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.TuyaDevice;
import com.tuya.smart.sdk.TuyaUser;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.AccountsActivity;
import beldanix.shsm.activities.AllowTransitionTo;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.adapters.LightsListAdapter;
import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.PowerStrip;
import beldanix.shsm.data.Switchable;
import beldanix.shsm.util.UIutils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Expects its host activity to be a MenuActivity that also implements AllowTransitionTo, because
 * both casts appear in click handlers and in toolbar setup.
 */
public class LightsFragment extends BaseFragment {
    private static final String TAG = LightsFragment.class.getSimpleName();

    /**
     * Holds a serialized Show value. onActivityCreated reads it back, and initToolbar and
     * getDevices branch on it, so every instance needs this argument.
     */
    public static final String ARGS_SHOW = "ARGS_SHOW";
    /**
     * Optional room key. When getDevices finds it in the arguments, it narrows the smart-device
     * list with filterRoom before the category filter runs. The create factory never sets it, so
     * callers add it themselves.
     */
    public static final String ARGS_ROOM = "ARGS_ROOM";

    /**
     * Packs the Show into the argument bundle. Show is an enum and therefore Serializable, so it
     * survives fragment re-creation together with the arguments.
     */
    public static LightsFragment create(Show show) {
        LightsFragment fragment = new LightsFragment();
        Bundle args = new Bundle();
        args.putSerializable(LightsFragment.ARGS_SHOW, show);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.all_off)
    Button allOff;
    @BindView(R.id.all_on)
    Button allOn;
    @BindView(R.id.lights)
    RecyclerView recyclerView;
    /**
     * The three injected fields stay null until the inject call in onActivityCreated, so nothing
     * that uses them may run earlier.
     */
    @Inject
    AtiApi atiApi;
    @Inject
    TuyaSDKApi tuyaSDKApi;
    @Inject
    DevicesDal devicesDal;

    private Show show;
    /**
     * Blocks a second tap from opening another LampFragment while the first transition is running.
     * The item-click handler sets it to true and resets it one second later.
     */
    private boolean isItemClicked = false;
    /**
     * A single list instance for the fragment's whole life. getDevices clears and refills it
     * rather than replacing it, and setupView hands this same instance to each new adapter, so
     * adapter positions index straight into it.
     */
    private List<Device> devices = new LinkedList<>();
    /**
     * Once set, this is never cleared. The cloud reload that getDevices starts on an empty list
     * therefore runs at most once per fragment instance.
     */
    private boolean reloaded;
    /**
     * The two listeners are built once and then kept across later onActivityCreated calls.
     * onDestroy unregisters them and sets them back to null.
     */
    private DpListener dpListener;
    private AtiEventsListener atiEventsListener;
    @Override
    protected int getContentView() {
        return R.layout.fragment_lights;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((SHSMApplication)getActivity().getApplication()).getComponent().inject(this);
        show = (Show) getArguments().getSerializable(ARGS_SHOW);
        // initToolbar reads `show`, so this call has to follow the argument read above.
        initToolbar();
        setupView();
        // Fills `devices` before DpListener is created. registerListeners attaches to the devices
        // in the list at that moment.
        getDevices();
        if (dpListener == null) {
            dpListener = new DpListener();
            dpListener.registerListeners();
        }
        // AtiEventsListener is static and keeps its own reference to the RecyclerView. When it
        // already exists, that reference is pointed at the newly bound view so that its notify
        // calls reach the view now on screen.
        if (atiEventsListener == null) {
            atiEventsListener = new AtiEventsListener(devicesDal, recyclerView);
            atiEventsListener.registerListeners();
        } else {
            atiEventsListener.recyclerView = recyclerView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs right after the call in onActivityCreated, so the list, the
        // data-point requests and the adapter are built twice in a row. Later resumes refresh from
        // the store.
        getDevices();
        // Shows two views that belong to the host activity, which this screen needs visible.
        getActivity().findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.add_devices_button_panel).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here drops the Tuya device handles and the EventBus registration, so
        // neither keeps delivering into a destroyed fragment. The fields are set to null so that a
        // later onActivityCreated builds fresh listeners.
        if (dpListener != null) {
            dpListener.unregisterListeners();
            dpListener = null;
        }
        if (atiEventsListener != null) {
            atiEventsListener.unregisterListeners();
            atiEventsListener = null;
        }

    }

    /**
     * Sets the title, the icon and the activity's category string from `show`. ALL reaches the
     * default branch, which shows a generic title with no icon and an empty category.
     */
    private void initToolbar() {
        switch (show) {
            case LIGHTS:
                UIutils.setTitle(getActivity(), getString(R.string.lights), R.drawable.ic_device_lights);
                ((MenuActivity)getActivity()).setCategory(getString(R.string.lights));
                break;
            case OUTLETS:
                UIutils.setTitle(getActivity(), getString(R.string.outlets), R.drawable.ic_device_socket);
                ((MenuActivity)getActivity()).setCategory(getString(R.string.outlets));
                break;
            case POWERSTRIPS:
                UIutils.setTitle(getActivity(), getString(R.string.powerstrips), R.drawable.ic_device_powerstrips);
                ((MenuActivity)getActivity()).setCategory(getString(R.string.powerstrips));
                break;
            default:
                UIutils.setTitle(getActivity(), getString(R.string.devices));
                ((MenuActivity)getActivity()).setCategory("");
        }
        ((MenuActivity)getActivity()).showBackArrow();
    }

    /**
     * Builds a new LightsListAdapter on every call and passes it three callbacks plus the shared
     * list. The callbacks read `devices.get(position)`, so adapter positions must match the list
     * order.
     */
    private void setupView() {
        recyclerView.setAdapter(new LightsListAdapter(getActivity(),
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final Device device = devices.get(position);
                        // Tapping an offline device never opens it. It shows an offline dialog
                        // whose positive button leads to a second removal confirmation.
                        if (!device.isOnline()) {
                            new AlertDialog.Builder(getActivity(), R.style.RemoveDeviceAlertDialogTheme)
                                    .setTitle(device.getTitle())
                                    .setMessage(R.string.device_offline)
                                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                        dialog.dismiss();
                                    })
                                    .setPositiveButton(R.string.remove, (dialog, which) -> {
                                        dialog.dismiss();
                                        new AlertDialog.Builder(getActivity(), R.style.RemoveDeviceAlertDialogTheme)
                                                .setTitle(device.getTitle())
                                                .setMessage(R.string.remove_device_dialog)
                                                .setNegativeButton(R.string.cancel, (d, w) -> dialog.dismiss())
                                                .setPositiveButton(R.string.remove, (d, w) -> {
                                                    d.dismiss();
                                                    // The progress dialog stays up until one of the
                                                    // removal callbacks dismisses it.
                                                    final ProgressDialog removeProgress = new ProgressDialog(getActivity());
                                                    removeProgress.show();
                                                    // Picks the removal call from two flags. Example: a
                                                    // Tuya device that is not shared goes to
                                                    // tuyaSDKApi.removeDevice, a shared Tuya device to
                                                    // removeReceivedShare, a shared Ati device to
                                                    // removeSharedDevice, and an unshared Ati device to
                                                    // atiApi.removeDevice.
                                                    if (device.isTuyaDevice()) {
                                                        if (!device.isShared()) {
                                                            tuyaSDKApi.removeDevice(device, new IControlCallback() {
                                                                // After a successful removal, dismisses the progress
                                                                // dialog, deletes the device from the store, refills
                                                                // and rebuilds the list through getDevices, notifies
                                                                // the adapter and shows a success toast. The same
                                                                // sequence is repeated in each of the four
                                                                // callbacks.
                                                                private void onDeviceRemoved(ProgressDialog dialog, Device device) {
                                                                    Log.v(TAG, "onDeviceRemoved()");
                                                                    if (removeProgress != null) {
                                                                        removeProgress.dismiss();
                                                                    }

                                                                    devicesDal.remove(device);
                                                                    getDevices();
                                                                    recyclerView.getAdapter().notifyDataSetChanged();
                                                                    showToast(R.string.message_device_removed_successfully);
                                                                }
                                                                // An error here only closes the progress dialog.
                                                                // Nothing is logged and no message is shown.
                                                                @Override
                                                                public void onError(String code, String error) {
                                                                    removeProgress.dismiss();
                                                                }

                                                                @Override
                                                                public void onSuccess() {
                                                                    onDeviceRemoved(removeProgress, device);
                                                                }
                                                            });
                                                        } else {
                                                            tuyaSDKApi.removeReceivedShare(device.getDeviceId(), new IResultCallback() {
                                                                private void onDeviceRemoved(ProgressDialog dialog, Device device) {
                                                                    Log.v(TAG, "onDeviceRemoved()");
                                                                    if (removeProgress != null) {
                                                                        removeProgress.dismiss();
                                                                    }

                                                                    devicesDal.remove(device);
                                                                    getDevices();
                                                                    recyclerView.getAdapter().notifyDataSetChanged();
                                                                    showToast(R.string.message_device_removed_successfully);
                                                                }
                                                                @Override
                                                                public void onError(String code, String error) {
                                                                    // Unlike the unshared Tuya branch above, a failure
                                                                    // here tells the user with a short toast.
                                                                    Toast.makeText(getActivity(), R.string.could_not_remove_device, Toast.LENGTH_SHORT).show();
                                                                    if (removeProgress != null) {
                                                                        removeProgress.dismiss();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onSuccess() {
                                                                    onDeviceRemoved(removeProgress, device);
                                                                }
                                                            });
                                                        }
                                                    } else if (device.isAti()) {
                                                        if (device.isShared())
                                                            atiApi.removeSharedDevice(device.getAtiDeviceId(), device.getDeviceId(), new AtiApi.Callbacks() {
                                                                private void onDeviceRemoved(ProgressDialog dialog, Device device) {
                                                                    Log.v(TAG, "onDeviceRemoved()");
                                                                    if (removeProgress != null) {
                                                                        removeProgress.dismiss();
                                                                    }

                                                                    devicesDal.remove(device);
                                                                    getDevices();
                                                                    recyclerView.getAdapter().notifyDataSetChanged();
                                                                    showToast(R.string.message_device_removed_successfully);
                                                                }

                                                                @Override
                                                                public void onSuccess() {
                                                                    onDeviceRemoved(progressDialog, device);
                                                                }

                                                                @Override
                                                                public void onError(String error) {
                                                                    Toast.makeText(getActivity(), R.string.could_not_remove_device, Toast.LENGTH_SHORT).show();
                                                                    if (removeProgress != null) {
                                                                        removeProgress.dismiss();
                                                                    }
                                                                }
                                                            });
                                                        else
                                                            atiApi.removeDevice(device.getAtiDeviceId(), device.getDeviceId(), new AtiApi.Callbacks() {
                                                                private void onDeviceRemoved(ProgressDialog dialog, Device device) {
                                                                    Log.v(TAG, "onDeviceRemoved()");
                                                                    if (removeProgress != null) {
                                                                        removeProgress.dismiss();
                                                                    }

                                                                    devicesDal.remove(device);
                                                                    getDevices();
                                                                    recyclerView.getAdapter().notifyDataSetChanged();
                                                                    showToast(R.string.message_device_removed_successfully);
                                                                }

                                                                @Override
                                                                public void onSuccess() {
                                                                    onDeviceRemoved(progressDialog, device);
                                                                }

                                                                @Override
                                                                public void onError(String error) {
                                                                    Toast.makeText(getActivity(), R.string.could_not_remove_device, Toast.LENGTH_SHORT).show();
                                                                    if (removeProgress != null) {
                                                                        removeProgress.dismiss();
                                                                    }
                                                                }
                                                            });
                                                    }
                                            })
                                            .create()
                                            .show();
                                    }).setNegativeButton(android.R.string.cancel, null).show();
                            // Stops here so that an offline device never falls through to the
                            // navigation code below.
                            return;
                        }

                        // While the flag is set, repeated taps within one second are ignored, so
                        // only one LampFragment is added.
                        if (isItemClicked == false) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ARGS_DEVICE", device);
                            ((AllowTransitionTo) getActivity()).transitionAddFragment(new LampFragment(), bundle);

                            // The delayed reset and the assignment below both run on the main
                            // thread, so the reset always lands after the flag is set, one second
                            // later.
                            view.postDelayed(() -> isItemClicked = false, 1000);
                            isItemClicked = true;
                        }
                    }
                },
                new LightsListAdapter.OnSwitchChangedListener() {
                    @Override
                    public void onChange(int position, boolean isChecked) {
                        // Switch changes on offline devices are dropped without sending a command.
                        Device device = devices.get(position);
                        if (!device.isOnline()) {
                            return;
                        }

                        if (isChecked) {
                            // The new switch position becomes an explicit on or off command rather
                            // than a toggle, so a repeated event sends the same state again.
                            turnOn(device);
                        } else {
                            turnOff(device);
                        }
                    }
                },
                devices,
                new LightsListAdapter.OnLongTapListener() {
                    @Override
                    public void onTap(int position) {
                        Device device = devices.get(position);
                        // A long tap opens the options dialog for any device, whether it is online
                        // or not.
                        showOptionsDialog(device);
                    }
                }));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((MenuActivity)getActivity()).setCategory("");
    }

    @OnClick(R.id.all_on)
    public void onAllOnClick() {
        for (Device device: devices) {
            if (!device.isOnline()) {
                continue;
            }
            turnOn(device);
        }
    }

    @OnClick(R.id.all_off)
    public void onAllOffClick() {
        for (Device device: devices) {
            if (!device.isOnline()) {
                continue;
            }
            turnOff(device);
        }
    }

    /**
     * Any device that is not Ati is switched through the Tuya wrapper. Ati plugs use switchDevice
     * and Ati lamps use switchLamp. An Ati device that is neither a plug nor a lamp gets no
     * command.
     */
    private void turnOn(Device device) {
        if (!device.isAti()) {
            tuyaSDKApi.turnOn(device);
        }
        else {
            if (device.isPlug()) {
                atiApi.switchDevice(device.getDeviceId(), true);
            }
            else if (device.isLamp()) {
                atiApi.switchLamp(device.getDeviceId(), true);
            }
        }
    }

    /**
     * Same routing as turnOn, with the value false.
     */
    private void turnOff(Device device) {
        if (!device.isAti()) {
            tuyaSDKApi.turnOff(device);
        }
        else {
            if (device.isPlug()) {
                atiApi.switchDevice(device.getDeviceId(), false);
            }
            else if (device.isLamp()) {
                atiApi.switchLamp(device.getDeviceId(), false);
            }
        }
    }

    /**
     * Rebuilds `devices` from the store in three steps: take the smart devices, limit them to the
     * room argument if present, then apply the category filter chosen by `show`. It then asks the
     * Tuya wrapper for current data-point values and rebuilds the adapter. It returns the same
     * shared list, and every call site ignores that value.
     */
    private List<Device> getDevices() {
        devices.clear();
        List<Device> allDevices;
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARGS_ROOM)) {
            String room = args.getString(ARGS_ROOM);
            allDevices = devicesDal.filterRoom(devicesDal.getSmartDevices(), room);
        }
        else {
            allDevices = devicesDal.getSmartDevices();
        }
        // A do-nothing callback for the getDp requests below. Their success and error results are
        // dropped here.
        IControlCallback stub = new IControlCallback() {
            @Override
            public void onError(String s, String s1) {
            }
            @Override
            public void onSuccess() {
            }
        };


        if (show.equals(Show.LIGHTS)) {
            List<Device> lights = devicesDal.filterLamps(allDevices);
            devices.addAll(lights);
            // updateLampsOrOutletsPower sends requests only for Tuya devices, so Ati lamps and
            // plugs in this category are not queried.
            updateLampsOrOutletsPower(lights, stub);
        }
        else if (show.equals(Show.OUTLETS)) {
            List<Device> plugs = devicesDal.filterPlugs(allDevices);
            devices.addAll(plugs);
            updateLampsOrOutletsPower(plugs, stub);
        }
        else if (show.equals(Show.POWERSTRIPS)) {
            List<Device> strips = devicesDal.filterStrips(allDevices);
            devices.addAll(strips);
            updatePowerstripsPowers(strips, stub);
        }
        else if (show.equals(Show.ALL)) {
            // In the ALL view a device is queried in one of two ways. Example: any lamp, Tuya or
            // Ati, or a Tuya plug gets one request for data point "1". A device that is not a lamp
            // but is a power strip gets the six requests from updatePowerStripPower. An Ati plug
            // that is not a strip gets none.
            List<Device> lamplugs = devicesDal.filterLampsPlugs(allDevices);
            devices.addAll(lamplugs);
            for (Device lamplug: lamplugs) {
                if (lamplug.isLamp() || (lamplug.isPlug() && lamplug.isTuyaDevice())) {
                    tuyaSDKApi.getDp(lamplug, "1", stub);
                }
                else if (lamplug.isPowerstrip()) {
                    updatePowerStripPower(lamplug, stub);
                }
            }
        }
        // An empty filtered list triggers one fetch of the device list from the Tuya cloud. On
        // success that fetch calls getDevices again.
        if (devices.isEmpty() && !reloaded) {
            // Set before the call, so the getDevices that reloadDevices runs on success cannot
            // start a second reload even if the list is still empty afterwards.
            reloaded = true;
            reloadDevices();
        }
        // Builds a fresh adapter over the refilled list, so callers that also call
        // notifyDataSetChanged are reaching the new adapter.
        setupView();
        return devices;
    }

    /**
     * Requests data point "1" for each Tuya device in the list and skips every other device.
     */
    private void updateLampsOrOutletsPower(List<Device> lampsOrOutlets, IControlCallback fromActivityCallback) {
        for (Device lampOrSocket : lampsOrOutlets) {
            if (!lampOrSocket.isTuyaDevice()) {
                continue;
            }
            tuyaSDKApi.getDp(lampOrSocket, "1", fromActivityCallback);
        }
    }
    /**
     * Has no Tuya check. Every strip in the list gets the six requests from updatePowerStripPower.
     */
    private void updatePowerstripsPowers(List<Device> strips, IControlCallback fromActivityCallback) {
        for (Device strip : strips) {
            updatePowerStripPower(strip, fromActivityCallback);
        }
    }
    /**
     * Requests data point "6" first, then "1" through "5", all with the same callback. In
     * DpListener.onDpUpdate, a single-key update for "1" to "4" sets the matching socket and one
     * for "5" sets the USB state.
     */
    private void updatePowerStripPower(Device strip, IControlCallback fromActivityCallback) {
        tuyaSDKApi.getDp(strip, "6", fromActivityCallback);
        tuyaSDKApi.getDp(strip, "1", fromActivityCallback);
        tuyaSDKApi.getDp(strip, "2", fromActivityCallback);
        tuyaSDKApi.getDp(strip, "3", fromActivityCallback);
        tuyaSDKApi.getDp(strip, "4", fromActivityCallback);
        tuyaSDKApi.getDp(strip, "5", fromActivityCallback);
    }

    /**
     * Asks the Tuya SDK for the account's device list. On success with a non-empty list, it saves
     * the devices to the store, fetches owners, refills the screen and notifies the adapter. A
     * null or empty list leaves everything unchanged. Errors are only logged.
     */
    private void reloadDevices() {
        TuyaUser.getDeviceInstance().queryDevList(new IControlCallback() {
            @Override
            public void onError(String code, String error) {
                Log.e(TAG, code + error);
            }

            @Override
            public void onSuccess() {
                List<DeviceBean> deviceBeanList = TuyaUser.getDeviceInstance().getDevList();
                if (deviceBeanList == null || deviceBeanList.isEmpty()) {
                    return;
                }
                // The save must come before getDevices, or the store filters would not see the
                // newly fetched devices.
                devicesDal.saveTuyaDevices(deviceBeanList);
                tuyaSDKApi.fetchOwners();
                getDevices();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * Opens TuyaDeviceOptionsDialog for one device and handles each option the dialog reports
     * back.
     */
    private void showOptionsDialog(Device device) {
        TuyaDeviceOptionsDialog.create(device, new TuyaDeviceOptionsDialog.OnOptionPressed() {
            @Override
            public void onReconnect(Device device) {
                // Reconnect does nothing for an online device. For an offline one it only shows a
                // long error toast.
                if (!device.isOnline()) {
                    Toast.makeText(getContext(), R.string.error_cannot_connect_to_device, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSettings(Device device) {
                ((MenuActivity)getActivity()).onSettings(device);
            }

            @Override
            public void onView(Device device) {
                // Opening an offline device is ignored without a message. This path uses
                // transitionTo, while a tap in the list uses transitionAddFragment.
                if (!device.isOnline()) {
                    return;
                }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ARGS_DEVICE", device);
                    ((AllowTransitionTo) getActivity()).transitionTo(new LampFragment(), bundle);
                }


            @Override
            public void onRemove(Device device) {
                // Uses the same four-way routing as the offline-removal path in setupView, but
                // every success goes through the shared onDeviceRemoved helper below.
                Log.i(TAG, "Removing " + device.getTitle() + " device from account");
                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.show();
                if (device.isTuyaDevice()) {
                    if (!device.isShared()) {
                        tuyaSDKApi.removeDevice(device, new IControlCallback() {
                            @Override
                            public void onError(String code, String error) {
                                // A failure on an owned Tuya device is logged and closes the
                                // dialog, but the user sees no toast. The other three failure
                                // paths do show one.
                                Log.e(TAG, "Could not remove device " + code + error);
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
                            public void onError(String code, String error) {
                                Toast.makeText(getActivity(), R.string.could_not_remove_device, Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onSuccess() {
                                onDeviceRemoved(progressDialog, device);
                            }
                        });
                    }
                }
                    else if (device.isAti()) {
                    if (device.isShared())
                        atiApi.removeSharedDevice(device.getAtiDeviceId(), device.getDeviceId(), new AtiApi.Callbacks() {
                            @Override
                            public void onSuccess() {
                                onDeviceRemoved(progressDialog, device);
                            }

                            @Override
                            public void onError(String str) {
                                Toast.makeText(getActivity(), R.string.could_not_remove_device, Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        });
                    else
                        atiApi.removeDevice(device.getAtiDeviceId(), device.getDeviceId(), new AtiApi.Callbacks() {
                            @Override
                            public void onSuccess() {
                                onDeviceRemoved(progressDialog, device);
                            }

                            @Override
                            public void onError(String str) {
                                Toast.makeText(getActivity(), R.string.could_not_remove_device, Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        });
                }
            }

            // Works in a fixed order: dismiss the dialog, delete the device from the store, refill
            // and rebuild the list, notify the adapter, then show a long success toast. The store
            // deletion must come before getDevices, or the removed device would be read back into
            // the list.
            private void onDeviceRemoved(ProgressDialog dialog, Device device) {
                Log.v(TAG, "onDeviceRemoved()");
                dialog.dismiss();
                devicesDal.remove(device);
                getDevices();
                recyclerView.getAdapter().notifyDataSetChanged();
                Toast.makeText(getContext(), R.string.message_device_removed_successfully, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onShare(Device device) {
                // Opens AccountsActivity explicitly with a custom share action and passes the
                // whole Device as an extra under the same key LampFragment receives.
                Intent intent = new Intent();
                intent.setAction("beldanix.shsm.ACTION_SHARE");
                intent.setClass(getActivity(), AccountsActivity.class);
                intent.putExtra("ARGS_DEVICE", device);
                startActivity(intent);
            }
        }).show(getFragmentManager(), "options");
    }

    /**
     * Chooses both the toolbar title and the store filter in getDevices. ALL combines lamps, plugs
     * and strips through filterLampsPlugs.
     */
    public enum Show {
        LIGHTS, OUTLETS, POWERSTRIPS, ALL
    }

    /**
     * A single mutation applied to one Device. AtiEventsListener.applyChanges runs it only after
     * the lookup succeeds.
     */
    public interface Changes {
        void apply(Device device);
    }

    /**
     * A static class that holds only the store and a RecyclerView, not the fragment. The fragment
     * reassigns `recyclerView` after its view is re-created so that notifications go to the live
     * list.
     */
    public static class AtiEventsListener {
        private DevicesDal devicesDal;
        private RecyclerView recyclerView;
        public AtiEventsListener(DevicesDal devicesDal, RecyclerView recyclerView) {
            this.devicesDal = devicesDal;
            this.recyclerView = recyclerView;
        }

        /**
         * Finds the device in the store by Ati id and changes it only if it exists and is an Ati
         * device. Unknown ids and Tuya devices are ignored, and in that case no redraw is
         * requested.
         */
        private void applyChanges(String atiId, Changes changes) {
            Device device = devicesDal.findAtiById(atiId);
            if (device != null && device.isAti()) {
                changes.apply(device);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }

        /**
         * Declared sticky, so on registration EventBus also delivers the last sticky event of this
         * type, if one was posted. With ThreadMode.MAIN, the adapter is touched only on the UI
         * thread.
         */
        @Subscribe(priority = 1, threadMode = ThreadMode.MAIN, sticky = true)
        public void onEventMainThread(DeviceStatusNotifyEvent event) {
            // Chooses the shared or the owned device list from the event's list type and indexes
            // it by the event's index.
            DeviceVo deviceVo = event.getListType().equals(DeviceStatusNotifyEvent.ListType.SHARED_DEVICES_LIST)
                    ? EHome.getInstance().getmSharedDeviceVos().get(event.getIndex())
                    : EHome.getInstance().getmDeviceVos().get(event.getIndex());

            HashMap<String, String> functionValuesMap = deviceVo.getFunctionValuesMap();
            // Only events that carry "local_power" change anything. Boolean.parseBoolean is true
            // only for "true" in any letter case, so "true" switches the device on while "1" or
            // "on" switch it off. The device is also marked online, and it must be a Switchable
            // for the cast to work.
            if (functionValuesMap.containsKey("local_power")) {
                boolean power = Boolean.parseBoolean(functionValuesMap.get("local_power"));
                applyChanges(event.getDevId(), (e) -> {
                    ((Switchable)e).setTurnedOn(power);
                    e.setOnline(true);
                });
            }
        }

        @Subscribe(priority = 1, threadMode = ThreadMode.MAIN, sticky = true)
        public void onEventMainThread(MqttReceiveStatusEvent event) {
            // Reads the owned-device list whatever the event refers to. It copies the status onto
            // the SDK object, then marks the device online only when the status equals "Online"
            // exactly, so "online" counts as offline.
            DeviceVo deviceVo = EHome.getInstance().getmDeviceVos().get(event.getIndex());
            deviceVo.getDevice().setStatus(event.getStatus());
            Log.i(TAG, "onEventMainThread status: " + event.getStatus() + " event.getDevId(): " + event.getDevId());
            applyChanges(deviceVo.getDevice().getDevId(),
                    (e) -> e.setOnline("Online".equals(event.getStatus())));
        }

        @Subscribe(priority = 1, threadMode = ThreadMode.MAIN, sticky = true)
        public void onEventMainThread(MqttReceiveUnbindEvent event) {
        }

        public void registerListeners() {
            EventBus.getDefault().register(this);
        }
        public void unregisterListeners() {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * An inner class, so it reads the fragment's `devices` and `recyclerView` directly and follows
     * them after getDevices refills the list.
     */
    public class DpListener implements IDevListener  {
        /**
         * Keeps the TuyaDevice handles so that unregisterListeners can destroy the same objects it
         * registered.
         */
        List<TuyaDevice> tuyaDevices = new LinkedList<TuyaDevice>();
        /**
         * Creates one TuyaDevice per entry in `devices` at this moment, Ati devices included, and
         * registers this listener on it. Devices added to the list later get no handle.
         */
        private void registerListeners() {
            tuyaDevices.clear();
            for (Device device : devices) {
                TuyaDevice tuyaDevice = new TuyaDevice(device.getDeviceId());
                tuyaDevice.registerDevListener(this);
                tuyaDevices.add(tuyaDevice);
            }
        }
        /**
         * Destroys every handle created by registerListeners, then empties the list so that a
         * repeated call does nothing.
         */
        private void unregisterListeners() {
            for (TuyaDevice tuyaDevice : tuyaDevices) {
                tuyaDevice.onDestroy();
            }
            tuyaDevices.clear();
        }

        /**
         * Searches the current list in order and returns the first device whose id matches, or
         * null when none does.
         */
        private Device getById(String deviceId) {
            for (Device device : devices) {
                if (device.getDeviceId().equals(deviceId)) {
                    return device;
                }
            }
            return null;
        }
        @Override
        public void onDpUpdate(String devId, String dps) {
            Log.i(TAG, "Db state changed: " + dps);
            Device device = getById(devId);
            if (device == null) {
                return;
            }

            JSONObject obj = JSONObject.parseObject(dps);
            if (device.isPowerstrip()) {
                if (obj.size() > 1) {
                    // The containsKey check makes a missing socket key count as off in the
                    // combined state.
                    boolean s1 = obj.containsKey("1") && obj.getBoolean("1");
                    boolean s2 = obj.containsKey("2") && obj.getBoolean("2");
                    boolean s3 = obj.containsKey("3") && obj.getBoolean("3");
                    boolean s4 = obj.containsKey("4") && obj.getBoolean("4");
                    ((Switchable)device).setTurnedOn(s1||s2||s3||s4);
                } else {
                    if (obj.containsKey("1")) ((PowerStrip)device).setSocket1(obj.getBoolean("1"));
                    if (obj.containsKey("2")) ((PowerStrip)device).setSocket2(obj.getBoolean("2"));
                    if (obj.containsKey("3")) ((PowerStrip)device).setSocket3(obj.getBoolean("3"));
                    if (obj.containsKey("4")) ((PowerStrip)device).setSocket4(obj.getBoolean("4"));
                    if (obj.containsKey("5")) ((PowerStrip)device).setUsb(obj.getBoolean("5"));
                }
            }
            else {
                if (obj.containsKey("1")) {
                    boolean status = obj.getBoolean("1");
                    ((Switchable)device).setTurnedOn(status);
                }
            }
            // Redraws even when the payload carried no key this code handles.
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        @Override
        public void onRemoved(String devId) {
            android.util.Log.d(TAG, "onRemoved");
            reloadDevices();
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            Device device = getById(devId);
            if (device != null) {
                device.setOnline(online);
                recyclerView.getAdapter().notifyDataSetChanged();
                if (!device.isOnline()) {
                    showToast(R.string.device_offline);
                }
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean online) {
            // status is already changed in this listener
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            android.util.Log.d(TAG, "onDevInfoUpdate");
            reloadDevices();
        }
    }
}
