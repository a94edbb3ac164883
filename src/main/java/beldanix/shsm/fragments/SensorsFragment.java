/*
 * Shows the user's sensors in a grid and lets them open, remove, configure or share each one. The
 * list comes from the injected device store and can be narrowed to a set of sensor types. The
 * panicButtons and sensorsOnly factories store that set in the fragment arguments so it survives
 * recreation, and the set also decides the title and category. setupView reloads the list, builds
 * a fresh adapter and starts loadWarnings, which asks the API for each sensor's history and marks
 * sensors with a recent event. setupView runs on activity creation, on every resume and after a
 * removal.
 */
package beldanix.shsm.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.AccountsActivity;
import beldanix.shsm.activities.AllowTransitionTo;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.adapters.SensorsListAdapter;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Sensor;
import beldanix.shsm.data.SensorHistoryRecord;
import beldanix.shsm.util.UIutils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import quavonex.netifysdk.API.APIManager;

public class SensorsFragment extends BaseFragment {

    private static final String TAG = SensorsFragment.class.getSimpleName();
    /**
     * Five minutes in milliseconds (300,000); the first history event counts as a warning only
     * within this window.
     */
    private static final long MIN_5 = 1000 * 60 * 5;
    private static final String ARG_VIEW_TYPES = "ARG_VIEW_TYPES";

    @BindView(R.id.sensors)
    RecyclerView recyclerView;

    @Inject
    DevicesDal devicesDal;
    @Inject
    QuavonexApi quavonexApi;

    /**
     * getDevices replaces this list rather than changing it, so each adapter built in setupView
     * holds whichever list was current at that time.
     */
    private List<Device> devices = new LinkedList<>();
    /**
     * Null means no filter, so every sensor from the store is shown.
     */
    private List<Sensor.Type> viewTypes;
    private BroadcastReceiver notificationReceiver;

    public static SensorsFragment create() {
        SensorsFragment instance = new SensorsFragment();
        // An empty argument Bundle leaves viewTypes null, so this instance shows all sensors.
        instance.setArguments(new Bundle());
        return instance;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_sensors;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);
        // A recreated fragment has lost this field but keeps its arguments, so the filter is read
        // back from the copy that setViewTypes stored. An instance from create finds nothing there
        // and stays unfiltered.
        if (viewTypes == null && getArguments() != null) {
            @SuppressWarnings("unchecked")
            List<Sensor.Type> savedTypes = (List<Sensor.Type>) getArguments().getSerializable(ARG_VIEW_TYPES);
            viewTypes = savedTypes;
        }
        // Any list holding PanicButton, such as the one from panicButtons, gets the panic-button
        // title and category. Every other case, including no filter, is labelled as sensors.
        if (viewTypes != null && viewTypes.contains(Sensor.Type.PanicButton)) {
            UIutils.setTitle(getActivity(), getString(R.string.panic_buttons), R.drawable.ic_alarm);
            ((MenuActivity) getActivity()).setCategory(getString(R.string.panic_buttons));
        } else {
            UIutils.setTitle(getActivity(), getString(R.string.sensors), R.drawable.ic_sensors);
            ((MenuActivity) getActivity()).setCategory(getString(R.string.sensors));
        }
        ((MenuActivity) getActivity()).showBackArrow();
        setupView();
        // The receiver is created here rather than in onStart so that onStart and onStop register
        // and unregister the same instance.
        notificationReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                loadWarnings();
            }
        };
    }

    private void setupView() {
        // getDevices may navigate away when the store has no sensors; the adapter below is still
        // built with the current list.
        getDevices();
        // The first listener handles a tap on an item and the second opens the options dialog.
        // Both index into devices, so positions must match the list passed to the adapter.
        recyclerView.setAdapter(new SensorsListAdapter(getActivity(), new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Device auxDevice = devices.get(position);
                // Online sensors open their detail screen. Offline ones get a dialog that offers
                // removal behind a second confirmation.
                if (auxDevice.isOnline()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ARGS_DEVICE", auxDevice);
                    ((AllowTransitionTo) getActivity()).transitionAddFragment(new SensorFragment(), bundle);

                } else {
                    AlertDialog.Builder alertDialog =
                            new AlertDialog.Builder(getActivity(), R.style.RemoveDeviceAlertDialogTheme);
                    alertDialog.setTitle(auxDevice.getTitle())
                            .setMessage(R.string.device_offline)
                            .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .setPositiveButton(R.string.remove, (dialog, which) -> {
                                dialog.dismiss();

                                AlertDialog.Builder removeDialog =
                                        new AlertDialog.Builder(getActivity(), R.style.RemoveDeviceAlertDialogTheme);

                                removeDialog.setTitle(auxDevice.getTitle())
                                        .setMessage(R.string.remove_device_dialog)
                                        .setNegativeButton(R.string.cancel, (dialog2, which2) -> {
                                            dialog.dismiss();
                                        })
                                        .setPositiveButton(R.string.remove, (dialog1, which1) -> {

                                            APIManager.DeleteDeviceInterface deleteDevice = new APIManager.DeleteDeviceInterface() {
                                                // The local store is updated even if the fragment
                                                // has gone, so the device does not come back on the
                                                // next load. UI work is skipped when the activity or
                                                // the view no longer exists.
                                                @Override public void onDeleteDevice(String msg) {
                                                    Log.v(TAG, "onDeviceRemoved()");
                                                    devicesDal.remove(auxDevice);
                                                    if (getActivity() == null || getView() == null) {
                                                        return;
                                                    }
                                                    setupView();
                                                    dialog1.dismiss();
                                                    showToast(R.string.message_device_removed_successfully);
                                                }

                                                @Override public void onError(String message) {
                                                    dialog1.dismiss();
                                                }
                                            };

                                            // Removal happens on the server first; the store is
                                            // changed only in onDeleteDevice.
                                            quavonexApi.removeDevice(auxDevice.getDeviceId(), deleteDevice);

                                        }).create().show();


                            }).setNegativeButton(android.R.string.cancel, null).show();
                }
            }
        }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showOptionsDialog(devices.get(position));
            }
        }, devices));
        // The grid has two columns normally and three when the screen layout is large or bigger.
        int columns = 2;
        if (getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            columns = 3;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));
        // Both views belong to the host activity, which must contain them, and they are made
        // visible each time the list is shown.
        getActivity().findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.add_devices_button_panel).setVisibility(View.VISIBLE);
        // This runs after the adapter is set because the history callbacks call
        // notifyDataSetChanged on it.
        loadWarnings();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ((MenuActivity) getActivity()).setCategory("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here picks up changes made to the device store while the fragment was away.
        // On first show this follows the call in onActivityCreated, so the list and the warnings
        // load twice.
        setupView();
    }

    private void getDevices() {
        // With no sensors at all, the host switches to its devices screen and devices is left as
        // it was.
        if (devicesDal.getSensors().isEmpty()) {
            ((MenuActivity) getActivity()).toDevices();
            return;
        }

        // Without a filter, the store's list is used directly.
        if (viewTypes == null) {
            devices = devicesDal.getSensors();
        } else {
            devices = new ArrayList<>();
            // Each device is cast to Sensor, so every entry from getSensors must be one. A device
            // is added once per matching type, which means once for the duplicate-free lists that
            // the factories pass.
            for (Device device : devicesDal.getSensors()) {
                for (Sensor.Type type : viewTypes) {
                    if (((Sensor) device).getSensorType().equals(type)) {
                        devices.add(device);
                    }
                }
            }
        }
    }

    private void loadWarnings() {
        // One history request is made per device. Each callback updates only its own sensor's flag
        // and then redraws the whole grid.
        for (Device device : devices) {
            quavonexApi.fetchDeviceHistory(device.getDeviceId(), new QuavonexApi.GetHistoryInterface() {
                @Override
                public void onGetHistory(List<SensorHistoryRecord> list) {
                    // Only the first record of the history is examined; an empty history leaves
                    // the warning flag unchanged.
                    if (!list.isEmpty()) {
                        long time = list.get(0).getTime();
                        // Record time is in seconds, hence the factor of 1000. A record at
                        // 1,000,000 s is 1,000,000,000 ms, and at a current time of 1,000,200,000
                        // ms the 200,000 ms gap is within the 300,000 ms window. Older events
                        // leave the flag as it was.
                        if (System.currentTimeMillis() - time * 1000 <= MIN_5) {
                            // A door sensor whose first record is CLOSE has its warning cleared.
                            // Any other recent event, from any sensor type, sets the warning.
                            if (((Sensor) device).getSensorType().equals(Sensor.Type.DoorSensor) &&
                                    list.get(0).getEvent().equals(SensorHistoryRecord.Event.CLOSE)) {
                                ((Sensor) device).setWarning(false);
                                recyclerView.getAdapter().notifyDataSetChanged();
                            } else {
                                ((Sensor) device).setWarning(true);
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onError(String message) {

                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Warnings reload whenever an "beldanix.shsm.notify" broadcast arrives while the fragment is
        // started.
        getActivity().registerReceiver(notificationReceiver, new IntentFilter("beldanix.shsm.notify"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // This matches the registration in onStart; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(notificationReceiver);
    }

    private void showOptionsDialog(final Device selectedDevice) {
        SensorDeviceOptionsDialog.Companion
                .create(selectedDevice, new SensorDeviceOptionsDialog.Companion.OnOptionPressed() {
                    @Override public void onView(Device device) {
                        // Offline devices are ignored here, unlike a tap on the item, which offers
                        // removal.
                        if (device.isOnline()) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ARGS_DEVICE", device);
                            ((AllowTransitionTo) getActivity()).transitionAddFragment(new SensorFragment(), bundle);
                        }
                    }

                    @Override public void onRemove(Device selected) {

                        // The progress dialog is shown for the duration of the server call and
                        // dismissed on every callback path.
                        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                        progressDialog.show();

                        quavonexApi.removeDevice(selected.getDeviceId(), new APIManager.DeleteDeviceInterface() {
                            @Override public void onDeleteDevice(String msg) {
                                devicesDal.remove(selected);
                                if (getActivity() == null || getView() == null) {
                                    progressDialog.dismiss();
                                    return;
                                }
                                // setupView reloads from the store, so the removed device
                                // disappears from the grid.
                                setupView();
                                Toast.makeText(getContext(), R.string.message_device_removed_successfully, Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            }

                            @Override public void onError(String message) {
                                progressDialog.dismiss();
                                Log.e(TAG, "Could not remove device " + message);
                            }
                        });
                    }

                    @Override public void onSettings(Device device) {
                        ((MenuActivity) getActivity()).onSettings(device);
                    }

                    @Override public void onShare(Device device) {
                        Intent intent = new Intent();
                        // The device is sent to AccountsActivity as a Serializable extra under the
                        // same ARGS_DEVICE key used for the detail screen.
                        intent.setAction("beldanix.shsm.ACTION_SHARE");
                        intent.setClass(getActivity(), AccountsActivity.class);
                        intent.putExtra("ARGS_DEVICE", device);
                        startActivity(intent);
                    }
                })
                .show(getFragmentManager(), "options");
    }

    public static SensorsFragment panicButtons() {
        SensorsFragment fragment = new SensorsFragment();
        // Panic buttons and panic knobs share this screen; because the list contains PanicButton,
        // it also gets the panic title.
        fragment.setViewTypes(Arrays.asList(
                Sensor.Type.PanicButton,
                Sensor.Type.PanicKnob
        ));
        return fragment;
    }

    public static SensorsFragment sensorsOnly() {
        SensorsFragment fragment = new SensorsFragment();
        // These are the non-panic sensor types. A type in neither list appears only in the
        // unfiltered view from create.
        fragment.setViewTypes(Arrays.asList(
                Sensor.Type.DoorSensor,
                Sensor.Type.MotionPIR,
                Sensor.Type.Temperature,
                Sensor.Type.Vibration,
                Sensor.Type.WaterLeak
        ));
        return fragment;
    }

    public void setViewTypes(List<Sensor.Type> viewTypes) {
        this.viewTypes = viewTypes;
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        // The list is stored as an ArrayList copy so the Bundle holds a Serializable list that
        // later changes to the caller's list cannot affect. Null clears the filter for recreated
        // instances too.
        getArguments().putSerializable(ARG_VIEW_TYPES, viewTypes == null ? null : new ArrayList<>(viewTypes));
    }
}
