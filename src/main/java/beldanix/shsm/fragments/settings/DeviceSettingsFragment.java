/*
 * Builds and runs the settings screen for one device, passed in as a serialized argument.
 * createOptions picks a list of DeviceSettingsOption rows by device kind: a camera overload, or a
 * shared builder for the other kinds. The rows are shown in a RecyclerView through
 * DeviceSettingsAdapter. Row click handlers move to other fragments or call one of the injected
 * back ends (api, tuyaSDKApi, quavonexApi, atiApi) to rename, move, restart, reset or remove the
 * device. Name and room edits are written into the option rows first. renameDevice then sends them
 * and either copies them onto the device or puts the device's old values back into the rows.
 * onStart, onDetach and onResume adjust the host activity's title, back arrow and bottom bar
 * around the screen's lifetime.
 */
package beldanix.shsm.fragments.settings;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velravik.sdk.platform.result.v5.deviceinfo.SetDeviceAreaResult;
import com.tolstykh.textviewrichdrawable.TextViewRichDrawable;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import beldanix.shsm.CloudSubscription;
import beldanix.shsm.Features;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.AccountsActivity;
import beldanix.shsm.activities.AllowTransitionTo;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.adapters.DeviceSettingsAdapter;
import beldanix.shsm.adapters.DeviceSettingsOption;
import beldanix.shsm.adapters.SensorsListAdapter;
import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.bll.RandomlyModeLogic;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.DisruptionDal;
import beldanix.shsm.dal.HomeAwayProfileDal;
import beldanix.shsm.dal.HomeAwaySwitch;
import beldanix.shsm.dal.QualitySettings;
import beldanix.shsm.dal.RoomsDal;
import beldanix.shsm.dal.SensorLocalSettings;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Camera;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Sensor;
import beldanix.shsm.fragments.RoomSelectFragment;
import beldanix.shsm.fragments.settings.ota.OtaFragment;
import beldanix.shsm.fragments.tabbar.CamerasTabbarFragment;
import beldanix.shsm.util.VelravikUtilsKt;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.vendor.CloudHelper;
import beldanix.shsm.vendor.DeviceCloudInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import quavonex.netifysdk.API.APIManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Subclasses reuse the protected options, recyclerView, device and loading helpers, and may
 * override createOptions to supply their own rows. OpenListListener writes list choices back into
 * rows of this fragment's options.
 */
public class DeviceSettingsFragment extends Fragment {

    public final static String TAG = "DeviceSettingsFragment";

    /**
     * Key under which create() and the navigation handlers store the Device in a fragment's
     * arguments; onCreateView reads it back from here.
     */
    public final static String ARGS_DEVICE = "ARGS_DEVICE";
    /**
     * Rows shown on screen, built once in onActivityCreated and searched by getOptionById and
     * getOptionByTitle. The same list instance is handed to the adapter, so changes to a row show
     * after a notify call on that adapter.
     */
    protected List<DeviceSettingsOption> options;
    protected RecyclerView recyclerView;
    /**
     * Set in onCreateView from the arguments, which runs before onActivityCreated, so
     * createOptions always sees the argument value.
     */
    protected Device device;
    /**
     * Shared by showLoading, hideLoading, the camera's cloud subscription row and its remove row.
     * createOptions(Camera) replaces whatever dialog was stored here before.
     */
    private ProgressDialog progressDialog;
    /**
     * Optional text for the note view; setNote must be called before onCreateView for it to
     * appear.
     */
    private String note;

    /**
     * Filled by the application component's inject call in onActivityCreated, so none of the
     * injected fields below may be used before that method runs.
     */
    @Inject
    RandomlyModeLogic randomlyModeLogic;
    @Inject
    HomeAwayProfileDal homeAwayProfileDal;
    @Inject
    HomeAwaySwitch homeAwaySwitchState;
    @Inject
    AccountStorage accountStorage;
    @Inject
    VelravikApi api;
    @Inject
    QualitySettings qualitySettings;
    @Inject
    TuyaSDKApi tuyaSDKApi;
    @Inject
    AtiApi atiApi;
    @Inject
    QuavonexApi quavonexApi;
    @Inject
    SensorLocalSettings sensorLocalSettings;
    @Inject
    RoomsDal roomsDal;
    @Inject
    DevicesDal devicesDal;
    @Inject
    DisruptionDal disruptionDal;


    /**
     * Stores the device in the arguments rather than a field, so the fragment framework can hand
     * the same arguments back if it rebuilds the fragment.
     */
    public static DeviceSettingsFragment create(Device device) {
        DeviceSettingsFragment deviceSettingsFragment = new DeviceSettingsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGS_DEVICE, device);
        deviceSettingsFragment.setArguments(args);
        return deviceSettingsFragment;
    }

    /**
     * Creates the dialog on first use and reuses the same instance on later calls, so repeated
     * calls do not stack dialogs.
     */
    protected void showLoading() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getContext(),
                    "", getString(R.string.loading_message));
        } else {
            progressDialog.show();
        }
    }

    /**
     * Safe to call before showLoading or twice in a row: it does nothing unless the dialog exists
     * and is showing.
     */
    protected void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Inflates the layout, keeps the list view for onActivityCreated and reads the device from the
     * arguments. Options are not built here because injection has not happened yet.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(DeviceSettingsFragment.class.getSimpleName(), "onCreateView");

        View layout = inflater.inflate(R.layout.fragment_settings_device, container, false);

        recyclerView = layout.findViewById(R.id.settings_list);

        // The note row stays hidden unless setNote was called earlier; it is not updated if
        // setNote is called after the view exists.
        if (note != null) {
            TextView noteView = layout.findViewById(R.id.note);
            noteView.setText(note);
            noteView.setVisibility(View.VISIBLE);
        }

        // With no arguments device is null. Later code such as createOptions and onDetach
        // dereferences it, so the fragment should be made through create() or given ARGS_DEVICE.
        device = getArguments() != null ? (Device) getArguments().getSerializable(ARGS_DEVICE) : null;

        return layout;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Wires the list after injection. The order is injection, then building options, then marking
     * shared rows read-only, then attaching the adapter and layout manager.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);

        // Options are built only when none exist yet, so a subclass or an earlier pass that
        // already set options keeps those rows. The builders read injected fields such as
        // accountStorage and devicesDal, which is why injection must come first.
        if (options == null) {
            options = createOptions(device);
        }

        // Runs after the rows exist, since it looks them up by id. For a shared device it locks
        // the name, room and owner rows; rows that were never added are skipped.
        setSharedCameraOtions();

        // Row clicks run the option's own listener only when it has one and the row is not
        // disabled. Rows without a listener, such as spacers, ignore taps.
        recyclerView.setAdapter(new DeviceSettingsAdapter(getActivity(), options, (parent, itemView, position, id) -> {
            if (options.get(position).getOnClickListener() != null) {
                if (!options.get(position).isDisabled())
                    options.get(position).getOnClickListener().onClick(itemView);
            }
        }));

        // A vertical linear layout with divider lines between rows; the divider orientation
        // follows the manager's orientation.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), manager.getOrientation()));
    }

    /**
     * Refreshes the bottom bar each time the screen becomes visible; onDetach undoes the change.
     */
    @Override
    public void onStart() {
        super.onStart();
        updateBottomBar();
    }

    /**
     * Restores the bottom toolbar that updateBottomBar may have hidden. For cameras it also moves
     * the tab selection back from settings to live, if both tab views are found in the activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
        if (device.isCamera()) {
            TextViewRichDrawable cameralive = getActivity().findViewById(R.id.menu_camera_live);
            TextViewRichDrawable camerassettings = getActivity().findViewById(R.id.menu_camera_settings);

            if (cameralive != null && camerassettings != null) {
                cameralive.setSelected(true);
                camerassettings.setSelected(false);
            }
        }
    }

    /**
     * Returns the ordered rows for a non-camera device. The order is common rows, owner, model,
     * optional home/away, optional advanced settings, firmware and remove, with spacers between
     * groups.
     */
    protected List<DeviceSettingsOption> createOptions(Device device) {
        // The cast is needed to reach createOptions(Camera). Without it, overload resolution on
        // the static type Device would call this same method again.
        if (device.isCamera())
            return createOptions((Camera) device);
        else {
            List<DeviceSettingsOption> list = new ArrayList<>();

            addCommonOptions(list, device);

            // Sensors always get a linked owner row showing the locally stored username for their
            // account type. Other devices depend on sharing: a shared ATI device gets no owner
            // row, other shared devices show the owner account read-only, and owned devices get
            // the same linked row as sensors.
            if (device.isSensor()) {

                list.add(new DeviceSettingsOption.Builder(getString(R.string.owner))
                        .id("owner")
                        .value(accountStorage.loadUsername(device.getAccountType()))
                        .hasNext(view -> getActivity().startActivity(AccountsActivity.newIntent(getActivity(), device.getAccountType())))
                        .build());

            } else {
                if (device.isShared()) {
                    if(!device.isAti())
                    list.add(new DeviceSettingsOption.Builder(getString(R.string.owner))
                            .id("owner")
                            .value(device.getOwnerAccount())
                            .build());
                } else {
                    list.add(new DeviceSettingsOption.Builder(getString(R.string.owner))
                            .id("owner")
                            .value(accountStorage.loadUsername(device.getAccountType()))
                            .hasNext(view -> getActivity().startActivity(AccountsActivity.newIntent(getActivity(), device.getAccountType())))
                            .build());
                }
            }

            // Text comes from getDeviceModel; for kinds it does not recognise the value is an
            // empty string.
            list.add(new DeviceSettingsOption.Builder(getString(R.string.model))
                    .id("device_model")
                    .value(getDeviceModel(device))
                    .build());

            // Home/away is offered only for owned devices that support it. Power strips open
            // PowerstripHomeAwaySettingsFragment; every other supported device opens
            // SmartDeviceHomeAwaySettingsFragment.
            if (device.isSupportHomeAway() && !device.isShared()) {
                list.add(DeviceSettingsOption.spacer());

                list.add(new DeviceSettingsOption.Builder(getString(R.string.home_away))
                        .hasNext(view -> {
                            Bundle args = new Bundle();
                            args.putSerializable(ARGS_DEVICE, device);
                            DeviceSettingsFragment fragment = device.isPowerstrip() ? new PowerstripHomeAwaySettingsFragment() : new SmartDeviceHomeAwaySettingsFragment();
                            ((AllowTransitionTo) getActivity()).transitionTo(fragment, args);
                        })
                        .build());
            }

            list.add(DeviceSettingsOption.spacer());

            // Sensor advanced settings open only while the sensor reports online; otherwise a
            // device-offline toast is shown and nothing changes.
            if (device.isSensor()) {
                list.add(new DeviceSettingsOption.Builder(getString(R.string.advanced_settings))
                        .hasNext(view -> {
                            if (device.isOnline()) {
                                Bundle args = new Bundle();
                                args.putSerializable(ARGS_DEVICE, device);
                                ((AllowTransitionTo) getActivity()).transitionTo(new SensorsAdvancedSettingsFragment(), args);
                            } else {
                                Toast.makeText(getActivity(), R.string.device_offline, Toast.LENGTH_SHORT).show();
                            }
                        })
                        .build());

                list.add(DeviceSettingsOption.spacer());
            }

            // Non-camera firmware is a plain value row with no click action.
            DeviceSettingsOption.Builder firmware = new DeviceSettingsOption.Builder(getString(R.string.firmware));
            firmware.value(device.getFirmware());
            list.add(firmware.build());

            list.add(DeviceSettingsOption.spacer());

            // Remove asks for confirmation and then calls a different back end by kind. The Tuya
            // check runs first, then sensor, then ATI. A device matching none of them gets no
            // dialog. Each success path goes through onDeviceRemoved.
            list.add(new DeviceSettingsOption.Builder(getString(R.string.remove_device))
                    .button(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (device.isTuyaDevice()) {
                                new AlertDialog.Builder(getActivity(), R.style.RemoveDeviceAlertDialogTheme)
                                        .setTitle(device.getTitle())
                                        .setMessage(getString(R.string.remove_device_dialog))
                                        .setPositiveButton(R.string.remove, (dialog, which) -> {
                                            Log.i(TAG, "Removing device..");
                                            dialog.dismiss();
                                            // This local dialog hides the progressDialog field.
                                            // Each confirmation gets its own instance, which is
                                            // then passed to onDeviceRemoved and dismissed there.
                                            ProgressDialog progressDialog = new ProgressDialog(getActivity());
                                            progressDialog.show();
                                            // Owned Tuya devices are removed with removeDevice.
                                            // Shared ones drop only the received share by device
                                            // id, which leaves the owner's device alone.
                                            if (!device.isShared()) {
                                                tuyaSDKApi.removeDevice(device, new IControlCallback() {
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


                                            } else {
                                                // Both Tuya paths show a could-not-remove toast on
                                                // error. The sensor and ATI paths below only log the
                                                // error and dismiss the dialog.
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

                                        })
                                        .setNegativeButton(R.string.cancel, ((dialog, which) -> {
                                            dialog.dismiss();
                                        }))
                                        .create()
                                        .show();
                            } else if (device.isSensor()) {

                                new AlertDialog.Builder(getActivity(), R.style.RemoveDeviceAlertDialogTheme)
                                        .setTitle(device.getTitle())
                                        .setMessage(getString(R.string.remove_device_dialog))
                                        .setPositiveButton(R.string.remove, (dialog, which) -> {
                                            Log.i(TAG, "Removing device..");
                                            dialog.dismiss();

                                            ProgressDialog progressDialog = new ProgressDialog(getActivity());
                                            progressDialog.show();
                                            // Sensors are deleted through quavonexApi by device
                                            // id. onDeleteDevice receives a uid that is not used;
                                            // success is taken from the callback itself.
                                            quavonexApi.removeDevice(device.getDeviceId(), new APIManager.DeleteDeviceInterface() {
                                                @Override
                                                public void onDeleteDevice(String uid) {
                                                    onDeviceRemoved(progressDialog, device);
                                                }

                                                @Override
                                                public void onError(String s) {
                                                    progressDialog.dismiss();
                                                    Log.e(TAG, "Could not remove device " + s);
                                                }
                                            });
                                        })
                                        .setNegativeButton(R.string.cancel, ((dialog, which) -> {
                                            dialog.dismiss();
                                        }))
                                        .create()
                                        .show();
                            } else if (device.isAti()) {
                                // ATI removal needs both the ATI device id and the device id.
                                // Shared devices call removeSharedDevice and owned ones call
                                // removeDevice, with identical callbacks.
                                new AlertDialog.Builder(getActivity(), R.style.RemoveDeviceAlertDialogTheme)
                                        .setTitle(device.getTitle())
                                        .setMessage(getString(R.string.remove_device_dialog))
                                        .setPositiveButton(R.string.remove, (dialog, which) -> {
                                            Log.i(TAG, "Removing device..");
                                            dialog.dismiss();
                                            ProgressDialog progressDialog = new ProgressDialog(getActivity());
                                            progressDialog.show();

                                            if (device.isShared()) {
                                                atiApi.removeSharedDevice(device.getAtiDeviceId(), device.getDeviceId(), new AtiApi.Callbacks() {
                                                    @Override
                                                    public void onSuccess() {
                                                        onDeviceRemoved(progressDialog, device);
                                                    }

                                                    @Override
                                                    public void onError(String msg) {
                                                        progressDialog.dismiss();
                                                        Log.e(TAG, "Could not remove device " + msg);
                                                    }
                                                });
                                            } else {
                                                atiApi.removeDevice(device.getAtiDeviceId(), device.getDeviceId(), new AtiApi.Callbacks() {
                                                    @Override
                                                    public void onSuccess() {
                                                        onDeviceRemoved(progressDialog, device);
                                                    }

                                                    @Override
                                                    public void onError(String msg) {
                                                        progressDialog.dismiss();
                                                        Log.e(TAG, "Could not remove device " + msg);
                                                    }
                                                });
                                            }

                                        })
                                        .setNegativeButton(R.string.cancel, ((dialog, which) -> {
                                            dialog.dismiss();
                                        }))
                                        .create()
                                        .show();
                            }
                        }
                    })
                    .color(R.color.red)
                    .build());

            list.add(DeviceSettingsOption.spacer());

            return list;

        }
    }

    /**
     * Builds the model caption from string resources. Each result that is not empty starts with
     * the R.string.vivitar text and a space. A sensor then gets its type's title from
     * SensorsListAdapter.titles. A Tuya or ATI device gets the "smart" word, a space, and a kind
     * word.
     */
    private String getDeviceModel(Device device) {
        String deviceModel = "";
        if (device.isSensor()) {
            Sensor.Type sensorType = ((Sensor) device).getSensorType();
            // Sensor types missing from the titles map give only the prefix and a trailing space,
            // with no type name after it.
            if (SensorsListAdapter.titles.containsKey(sensorType)) {
                deviceModel = getString(R.string.vivitar) + " " + getString(SensorsListAdapter.titles.get(sensorType));
            } else {
                deviceModel = getString(R.string.vivitar) + " ";
            }
        } else if (device.isTuyaDevice() || device.isAti()) {
            // If the Tuya or ATI device is none of power strip, lamp or plug, no kind word is
            // added and the text ends with the trailing space.
            deviceModel = getString(R.string.vivitar) + " " + getString(R.string.smart) + " ";
            if (device.isPowerstrip()) {
                deviceModel += getString(R.string.power_strip);
            } else if (device.isLamp()) {
                deviceModel += getString(R.string.light);
            } else if (device.isPlug()) {
                deviceModel += getString(R.string.outlet);
            }
        }
        // Devices of any other kind reach here unchanged, so the caption is the empty string set
        // at the start.
        return deviceModel;
    }

    /**
     * Sends the pending name and room to the device's back end. The caller has already written the
     * new values into the "name" and "room" option rows; the device object still holds the last
     * confirmed values. On success the device takes the row values. On failure the rows are reset
     * from the device. changeRoom only picks which failure message is shown.
     */
    private void renameDevice(Device device, boolean changeRoom) {
        // Both rows are found by id, so both must exist in options before this is called.
        DeviceSettingsOption name = getOptionById("name");
        DeviceSettingsOption room = getOptionById("room");
        String did = device.getDeviceId();

        if (device.isCamera()) {
            String newName = name.getValue();
            String newRoom = room.getValue();

            // Rename first, then set the room. The device object takes the new name once the
            // rename succeeds, and the new room only after both calls succeed.
            api.reNameV2(did, newName).subscribe(result -> {
                Log.i(TAG, "Device renamed");

                // setRooms takes a map from device id to room name; here it holds just this one
                // camera.
                api.setRooms(new HashMap<String, String>() {{
                    put(device.getDeviceId(), newRoom);
                }}).subscribe(new Action1<SetDeviceAreaResult>() {
                    @Override
                    public void call(SetDeviceAreaResult setDeviceAreaResult) {
                        device.setName(name.getValue());
                        device.setRoom(room.getValue());

                        updateTitle();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Here the rename already went through, so the device keeps the new name
                        // and only the room row is put back. The adapter is refreshed so the
                        // reverted room shows.
                        Log.e(TAG, "Cant change device room " + api.extractError(throwable));
                        device.setName(name.getValue());
                        room.setValue(device.getRoom());
                        updateTitle();
                        recyclerView.getAdapter().notifyDataSetChanged();
                        new AlertDialog.Builder(getActivity())
                                .setMessage(R.string.couldnot_change_room)
                                .setPositiveButton(R.string.ok, (dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .create()
                                .show();
                    }
                });
            }, error -> {
                // The rename failed, so neither call went through: both rows are reset from the
                // device and the room call is never made.
                Log.e(TAG, "Could not rename device");
                name.setValue(device.getName());
                room.setValue(device.getRoom());
                updateTitle();
                recyclerView.getAdapter().notifyDataSetChanged();
                new AlertDialog.Builder(getActivity())
                        .setMessage(changeRoom ? R.string.couldnot_change_room : R.string.couldnot_rename_device)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .create()
                        .show();
            });

        } else if (device.isTuyaDevice()) {

            String newName = name.getValue();
            String newRoom = room.getValue();

            // The room is kept only in local storage and is saved before the rename request. It
            // stays saved even if the rename then fails.
            roomsDal.saveLocalRoom(did, newRoom);

            // Only the name goes to the Tuya SDK. On success the room from the row is copied onto
            // the device along with the name.
            tuyaSDKApi.renameDevice(device.getDeviceId(), newName, new IControlCallback() {
                @Override
                public void onError(String code, String error) {
                    Log.e(TAG, "Could not rename device");
                    name.setValue(device.getName());
                    room.setValue(device.getRoom());
                    updateTitle();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    new AlertDialog.Builder(getActivity())
                            .setMessage(changeRoom ? R.string.couldnot_change_room : R.string.couldnot_rename_device)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .create()
                            .show();
                }

                @Override
                public void onSuccess() {
                    Log.i(TAG, "Device renamed");
                    device.setName(name.getValue());
                    device.setRoom(room.getValue());

                    updateTitle();
                }
            });

        } else if (device.isSensor()) {
            // The sensor back end gets name and room joined into one title, for example name
            // "Door" and room "Hall" become "Door@@Hall". A single call therefore updates both.
            String str = name.getValue() + "@@" + room.getValue();
            quavonexApi.renameDevice(device.getDeviceId(), str, new APIManager.UpdateDeviceTitleInterface() {
                @Override
                public void onUpdateTitle() {
                    Log.i(TAG, "Device renamed");
                    device.setName(name.getValue());
                    device.setRoom(room.getValue());
                    updateTitle();
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onError(String errorMessage) {
                    Log.e(TAG, "Could not rename device");
                    name.setValue(device.getName());
                    room.setValue(device.getRoom());
                    updateTitle();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    new AlertDialog.Builder(getActivity())
                            .setMessage(changeRoom ? R.string.couldnot_change_room : R.string.couldnot_rename_device)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .create()
                            .show();
                }
            });
        } else if (device.isAti()) {

            String newName = name.getValue();
            // Rename and setRoom are issued one after the other without waiting, so neither
            // depends on the other's result.
            atiApi.renameDevice(device.getDeviceId(), newName, new AtiApi.Callbacks() {
                @Override
                public void onSuccess() {
                    Log.i(TAG, "Device renamed");
                    device.setName(name.getValue());
                    device.setRoom(room.getValue());
                    updateTitle();
                    recyclerView.getAdapter().notifyDataSetChanged();

                }

                @Override
                public void onError(String errorMessage) {
                    Log.e(TAG, "Could not rename device");
                    name.setValue(device.getName());
                    room.setValue(device.getRoom());
                    updateTitle();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    new AlertDialog.Builder(getActivity())
                            .setMessage(changeRoom ? R.string.couldnot_change_room : R.string.couldnot_rename_device)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .create()
                            .show();
                }
            });

            // A room failure here is only logged. The device's room was already updated, or not,
            // by the rename callback above.
            String newRoom = room.getValue();
            atiApi.setRoom(device.getAtiDeviceId(), newRoom, new AtiApi.Callbacks() {
                @Override
                public void onSuccess() {
                    Log.i(TAG, "Device room changed");
                }

                @Override
                public void onError(String errorMessage) {
                    Log.e(TAG, "Could not change device room");
                }
            });
        }
    }

    /**
     * Shows the device's current title in the activity; callers run it after changing the device's
     * name or room.
     */
    private void updateTitle() {
        UIutils.setTitle(getActivity(), device.getTitle());
    }

    /**
     * Only rows that exist are affected. A device without room support has no "room" row, and a
     * shared ATI device has no "owner" row.
     */
    private void setSharedCameraOtions() {
        if (device != null && device.isShared()) {
            setReadOnly("name");
            setReadOnly("room");
            setReadOnly("owner");
        }
    }

    /**
     * Marks a row read-only by id and does nothing if no row has that id.
     */
    private void setReadOnly(String optionId) {
        DeviceSettingsOption readonlyOption = getOptionById(optionId);
        if (readonlyOption != null) {
            readonlyOption.setReadonly(true);
        }
    }

    /**
     * Adds the rows every device kind shares: a leading spacer, the UID row, the name row, and a
     * room row when the device supports rooms.
     */
    protected void addCommonOptions(List<DeviceSettingsOption> list, Device device) {
        DeviceSettingsOption.Builder deviceIdOption = new DeviceSettingsOption.Builder("UID")
                .value(device.getDeviceId());

        list.add(DeviceSettingsOption.spacer());

        // Tuya devices get a navigable UID row that opens UUIDsDeviceSettingsFragment. Every other
        // kind gets a button that copies the device id to the clipboard under the label "UID" and
        // confirms with a toast.
        list.add((device.isTuyaDevice()
                ? deviceIdOption.hasNext(view -> {
            Bundle args = new Bundle();
            args.putSerializable(ARGS_DEVICE, device);
            ((AllowTransitionTo) getActivity()).transitionTo(new UUIDsDeviceSettingsFragment(), args);
        })
                : deviceIdOption.button(view -> {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("UID", device.getDeviceId());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
        }))
                .build());

        // Renaming opens RenameFragment only while the device is online, pre-filled with the
        // current name.
        list.add(new DeviceSettingsOption.Builder(getString(R.string.name))
                .id("name")
                .value(device.getName())
                .hasNext(view -> {
                    if (device.isOnline()) {
                        RenameFragment renameFragment = new RenameFragment();
                        renameFragment.setOnRenameListener(newName -> {
                            // Null, empty or unchanged names are ignored. For example, if the name
                            // is "Kitchen" and "Kitchen" is entered again, no request is sent.
                            if (newName != null
                                    && !newName.isEmpty()
                                    && !newName.equals(device.getName())) {
                                // The row gets the new name before renameDevice runs, because
                                // renameDevice reads the pending name from this row.
                                DeviceSettingsOption nameOption = getOptionById("name");
                                nameOption.setValue(newName);
                                renameDevice(device, false);
                            }
                        });
                        Bundle args = new Bundle();
                        args.putString("ARGS_NAME", device.getName());
                        // Only cameras ask RenameFragment to show its toolbar.
                        args.putBoolean("ARGS_SHOW_TOOLBAR", device.isCamera());
                        ((AllowTransitionTo) getActivity()).transitionTo(renameFragment, args);
                    } else {
                        Toast.makeText(getActivity(), R.string.device_offline, Toast.LENGTH_SHORT).show();
                    }
                })
                .build());

        // The room row's callback receives the row itself (roomOption), so the chosen room is
        // written straight into it without a lookup.
        if (device.isSupportRooms()) {
            list.add(new DeviceSettingsOption.Builder(getString(R.string.room))
                    .id("room")
                    .value(device.getRoom())
                    .hasNextTarget((view, roomOption) -> {
                        if (device.isOnline()) {
                            // The picker opens with the device's current room selected; the camera
                            // flag is passed on to the picker.
                            RoomSelectFragment roomSelectFragment = RoomSelectFragment.newInstance(device.getRoom(), device.isCamera());

                            // Writes the chosen room into the row, then sends name and room
                            // together with changeRoom set, so a failure shows the room-specific
                            // message.
                            roomSelectFragment.setOnRoomSelectedListener((fragment, newRoom) -> {
                                roomOption.setValue(newRoom);
                                renameDevice(device, true);
                            });

                            // The picker replaces the main container and goes on the back stack,
                            // so Back returns to this screen.
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.fragment_container, roomSelectFragment)
                                    .addToBackStack(null)
                                    .commit();
                        } else {
                            Toast.makeText(getActivity(), R.string.device_offline, Toast.LENGTH_SHORT).show();
                        }
                        // The callback has to return a value, and nothing uses it, so null is
                        // returned.
                        return null;
                    })
                    .build());
        }
    }

    /**
     * Camera rows. Shared cameras get only the common rows, owner, model and firmware. Owned
     * cameras also get cloud subscription, emergency contacts, advanced settings, optional
     * home/away, firmware with optional OTA, restart and factory reset. Both end with the remove
     * button.
     */
    protected List<DeviceSettingsOption> createOptions(Camera camera) {
        List<DeviceSettingsOption> list = new ArrayList<>();

        addCommonOptions(list, camera);

        Log.d(TAG, "Camera: " + camera.toString());
        Log.d(TAG, "Camera UID: " + camera.getDeviceId());
        Log.d(TAG, "Camera name: " + camera.getName());
        Log.d(TAG, "Camera owner: " + camera.getOwnerAccount());
        Log.d(TAG, "Camera model: " + camera.getModel());

        // The owner row always shows the camera's owner account; only owned cameras link it to
        // AccountsActivity for the camera account type.
        if (camera.isShared()) {
            list.add(new DeviceSettingsOption.Builder(getString(R.string.owner))
                    .id("owner")
                    .value(camera.getOwnerAccount())
                    .build());
        } else {
            list.add(new DeviceSettingsOption.Builder(getString(R.string.owner))
                    .id("owner")
                    .value(camera.getOwnerAccount())
                    .hasNext(view -> getActivity().startActivity(AccountsActivity.newIntent(getActivity(), AccountType.VIVITAR_CAMERA)))
                    .build());
        }

        // The model row has no id, so getOptionById cannot find it.
        list.add(new DeviceSettingsOption.Builder(getString(R.string.model))
                .value(camera.getModel())
                .build());

        // Creates the dialog here, while the rows are built, because the subscription and remove
        // handlers below show it later.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.loading_message));

        if (!camera.isShared()) {
            list.add(DeviceSettingsOption.spacer());

            list.add(new DeviceSettingsOption.Builder(getString(R.string.cloud_subscription))
                    .hasNext(view -> {
                        // The flag lets onResume dismiss the dialog after the subscription screen
                        // returns. The success path opens that screen without clearing the flag or
                        // dismissing the dialog.
                        runningSubscriptions = true;
                        progressDialog.show();
                        // Looks up cloud info only for the user's own Velravik devices and opens the
                        // first entry whose device id matches this camera. If no entry matches,
                        // nothing opens.
                        CloudHelper.getCloudInoByDevList(devicesDal.filterMine(devicesDal.getVelravikDevices()))
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(cloudInfos -> {
                                    // Opens the first matching entry and stops; the flag and
                                    // dialog are then left for onResume to clear.
                                    for (DeviceCloudInfo cloudInfo : cloudInfos) {
                                        if (cloudInfo.getDeviceId().equals(camera.getDeviceId())) {
                                            new CloudSubscription().openActivity(cloudInfo, getActivity());
                                            return;
                                        }
                                    }
                                    // Reached only when no entry matches this camera, so the
                                    // dialog closes here and nothing opens.
                                    runningSubscriptions = false;
                                    progressDialog.dismiss();
                                }, error -> {
                                    Log.e(TAG, "Could not open cloud subcription for device " + api.extractError(error));
                                    runningSubscriptions = false;
                                    progressDialog.dismiss();
                                });
                    })
                    .build());

            // Opens AccountsActivity with a custom action string, so that activity must handle
            // this action to show the contacts.
            list.add(new DeviceSettingsOption.Builder(getString(R.string.emergency_contacts))
                    .hasNext(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction("beldanix.shsm.ACTION_EMERG_CONTACTS");
                            intent.setClass(getActivity(), AccountsActivity.class);
                            startActivity(intent);
                        }
                    })
                    .build());

            // Camera advanced settings open only while the camera is online; otherwise a toast is
            // shown.
            list.add(new DeviceSettingsOption.Builder(getString(R.string.advanced_settings))
                    .hasNext(view -> {
                        if (camera.isOnline()) {
                            Bundle args = new Bundle();
                            args.putSerializable(ARGS_DEVICE, camera);
                            ((AllowTransitionTo) getActivity()).transitionTo(new DeviceSettingsAdvancedFragment(), args);
                        } else {
                            Toast.makeText(getActivity(), R.string.device_offline, Toast.LENGTH_SHORT).show();
                        }
                    })
                    .build());

            // Home/away is checked only inside the not-shared branch, so shared cameras never get
            // this row even if they support it.
            if (device.isSupportHomeAway()) {
                list.add(new DeviceSettingsOption.Builder(getString(R.string.home_away))
                        .hasNext(view -> {
                            Bundle args = new Bundle();
                            args.putSerializable(ARGS_DEVICE, camera);
                            ((AllowTransitionTo) getActivity()).transitionTo(
                                    new DeviceHomeAwaySettingsFragment(), args);
                        })
                        .build());
            }

            list.add(DeviceSettingsOption.spacer());

            DeviceSettingsOption.Builder firmware = new DeviceSettingsOption.Builder(getString(R.string.firmware));

            firmware.value(camera.getFirmware());

            // The firmware row is clickable only when the Features.isOTAEnabled flag is set;
            // otherwise it just shows the version.
            if (Features.isOTAEnabled) {
                firmware.hasNext(view -> {
                    OtaFragment otaFragment = new OtaFragment();
                    Bundle args = new Bundle();
                    args.putSerializable(ARGS_DEVICE, device);
                    ((AllowTransitionTo) getActivity()).transitionTo(otaFragment, args);
                });
            }

            list.add(firmware.build());

            // Restart needs the camera online and a confirmation. A toast announces the restart
            // before the request is sent. The result of the request is only logged.
            list.add(new DeviceSettingsOption.Builder(getString(R.string.restart))
                    .button(view -> {
                        if (device.isOnline()) {
                            AlertDialog dialog =
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle(R.string.warning)
                                            .setMessage(R.string.restart_device_confirmation)
                                            .setPositiveButton(R.string.restart, (_dialog, which) -> {
                                                Log.i(TAG, "Restarting device..");
                                                Toast.makeText(getContext(), R.string.message_camera_restart, Toast.LENGTH_LONG).show();
                                                _dialog.dismiss();
                                                api.restartDevice(camera.getDeviceId(), 1)
                                                        .subscribe(baseCmdResponse ->
                                                        {
                                                            Log.i(TAG, "Device restarted");
                                                        }, error -> {
                                                            Log.e(TAG, "Could not restart device");
                                                        });
                                            })
                                            .setNegativeButton(R.string.cancel, ((_dialog, which) -> {
                                                _dialog.dismiss();
                                            }))
                                            .create();
                            dialog.show();
                            // The positive button is looked up after show(), once the dialog's
                            // buttons exist, and tinted red to mark it as a destructive action.
                            dialog.getButton(dialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.red));
                        } else {
                            Toast.makeText(getActivity(), R.string.device_offline, Toast.LENGTH_SHORT).show();
                        }
                    })
                    .build());

            // Factory reset has the same online check and red confirmation button as restart. On
            // success onFactoryResetSuccess shows a result dialog; a failure is only logged.
            list.add(new DeviceSettingsOption.Builder(getString(R.string.restore_factory_settings))
                    .button(view -> {
                        if (device.isOnline()) {
                            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                    .setTitle(getString(R.string.warning))
                                    .setMessage(getString(R.string.message_factory_reset_confirmation))
                                    .setPositiveButton(R.string.reset, (_dialog, which) -> {
                                        Log.i(TAG, "Reseting device..");
                                        _dialog.dismiss();
                                        api.reset(camera.getDeviceId(), 1).subscribe(baseCmdResponse -> {
                                            onFactoryResetSuccess();
                                        }, error -> {
                                            Log.e(TAG, "Could not reset device");
                                        });

                                    })
                                    .setNegativeButton(R.string.cancel, ((_dialog, which) -> {
                                        _dialog.dismiss();
                                    }))
                                    .create();
                            dialog.show();
                            dialog.getButton(dialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.red));
                        } else {
                            Toast.makeText(getActivity(), R.string.device_offline, Toast.LENGTH_SHORT).show();
                        }
                    })
                    .build());
        } else {
            // Shared cameras get only a read-only firmware row and none of the management actions.
            list.add(DeviceSettingsOption.spacer());

            DeviceSettingsOption.Builder firmware = new DeviceSettingsOption.Builder(getString(R.string.firmware));
            firmware.value(camera.getFirmware());
            list.add(firmware.build());
        }

        list.add(DeviceSettingsOption.spacer());

        // Remove is always added, for shared and owned cameras. removeFromAccount receives the
        // activity and the api and emits whether the camera was removed.
        list.add(new DeviceSettingsOption.Builder(getString(R.string.remove_device))
                .button(view -> {
                    VelravikUtilsKt
                            .removeFromAccount(getActivity(), camera, api)
                            .subscribe(removed -> {
                                // onDeviceRemoved dismisses the dialog it is given and pops the
                                // back stack; a false result only dismisses it.
                                progressDialog.show();
                                if (removed) {
                                    onDeviceRemoved(progressDialog, camera);
                                }
                                progressDialog.dismiss();
                            }, error -> {
                                Log.e(TAG, api.extractError(error));
                                // The null check guards the shared field. Any error ends with a
                                // could-not-remove toast.
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(getActivity(), R.string.could_not_remove_device, Toast.LENGTH_SHORT).show();
                            });
                })
                .color(R.color.red)
                .build());

        return list;
    }

    /**
     * Linear search by visible title, returning the first match or null. Several rows can share a
     * title, for example every spacer's null title is skipped.
     */
    protected DeviceSettingsOption getOptionByTitle(String title) {
        for (DeviceSettingsOption option : options) {
            if (option.getTitle() != null && option.getTitle().equals(title)) {
                return option;
            }
        }
        return null;
    }

    /**
     * Linear search by id, returning the first match or null. Rows built without .id(...) are
     * never matched.
     */
    protected DeviceSettingsOption getOptionById(String id) {
        for (DeviceSettingsOption option : options) {
            if (option.getId() != null && option.getId().equals(id)) {
                return option;
            }
        }
        return null;
    }

    /**
     * Shows the device title only when one exists, hides the add-device control and shows the back
     * arrow. The cast requires the host activity to be a MenuActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (device != null && device.getTitle() != null) {
            UIutils.setTitle(getActivity(), device.getTitle());
        }
        UIutils.setAddDeviceVisibility(getActivity(), View.GONE);
        ((MenuActivity) getActivity()).showBackArrow();
        // Clears a cloud subscription lookup left open when the subscription screen was launched,
        // closing its loading dialog on the way back.
        if (runningSubscriptions) {
            runningSubscriptions = false;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Kept from onAttach so onDeviceRemoved can pop screens and show its toast from back-end
     * callbacks through these stored references.
     */
    private FragmentManager fragmentManager;
    private Context context;
    /**
     * Set when the subscription lookup starts, and cleared in onResume or when the lookup opens
     * nothing.
     */
    boolean runningSubscriptions = false;

    /**
     * Stores the context and the activity's fragment manager for onDeviceRemoved.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        fragmentManager = getActivity().getSupportFragmentManager();
    }

    /**
     * Shared success path for every removal. It drops the device from devicesDal, shows a success
     * toast, dismisses the given dialog and pops two back-stack entries.
     */
    private void onDeviceRemoved(ProgressDialog progressDialog, Device device){
        Log.v(TAG, "onDeviceRemoved()");

        // Local removal happens only after the back end has confirmed it.
        devicesDal.remove(device);

        Toast.makeText(context, R.string.message_device_removed_successfully, Toast.LENGTH_LONG).show();
        progressDialog.dismiss();
        // Two pops are done in a row, so two entries come off the back stack, not just this
        // screen.
        fragmentManager.popBackStack();
        fragmentManager.popBackStack();
    }

    /**
     * Shows the reset result only while an activity is attached and not finishing. The request may
     * finish after the user has left the screen.
     */
    private void onFactoryResetSuccess() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.success)
                .setMessage(R.string.factory_reset_success_message)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * Click handler for rows that pick one value from a list. It opens
     * DeviceSettingsGeneralListFragment and writes the choice back into target. Because it is an
     * inner class it reaches the fragment's recyclerView, options and arguments.
     */
    public class OpenListListener implements View.OnClickListener {
        protected final List<String> items;
        protected final String title;
        /**
         * Row updated by the selection. Set through setTarget after construction; if it is null,
         * nothing is written back.
         */
        protected DeviceSettingsOption target;
        /**
         * Optional callback run only after target actually changes value.
         */
        protected Runnable itemChangedListener;
        protected String note;
        /**
         * Initial selection used only when no target is set; otherwise the target's current value
         * is pre-selected.
         */
        protected String selected;

        /**
         * With this constructor and the three-argument one below, no change callback is set, so a
         * choice only updates the target row.
         */
        public OpenListListener(List<String> items, String title) {
            this.items = items;
            this.title = title;
        }

        public OpenListListener(List<String> items, String title, String selected) {
            this.items = items;
            this.title = title;
            this.selected = selected;
        }

        public OpenListListener(List<String> items, String title, String selected, Runnable itemChangedListener) {
            this.items = items;
            this.title = title;
            this.selected = selected;
            this.itemChangedListener = itemChangedListener;
        }

        public void setNote(String note) {
            this.note = note;
        }

        /**
         * Each click builds a fresh list fragment, so items, title and note are read at click
         * time.
         */
        @Override
        public void onClick(View v) {
            DeviceSettingsGeneralListFragment resolutionsFragment = new DeviceSettingsGeneralListFragment();
            // Passes this fragment's arguments on, including ARGS_DEVICE, so the list screen sees
            // the same device.
            resolutionsFragment.setArguments(getArguments());
            resolutionsFragment.setItems(items);
            resolutionsFragment.setTitle(title);
            resolutionsFragment.setNote(note);
            resolutionsFragment.setOnSelected(newValue -> {
                // A choice equal to the target's current value is ignored, so neither the row
                // refresh nor the callback runs for it.
                if (target != null && !newValue.equals(target.getValue())) {
                    target.setValue(newValue);
                    // Refreshes only the changed row. Its position is its index in options, since
                    // the adapter shows that same list.
                    recyclerView.getAdapter().notifyItemChanged(options.indexOf(target));

                    if (itemChangedListener != null) {
                        itemChangedListener.run();
                    }
                }
            });
            resolutionsFragment.setSelected(target != null ? target.getValue() : selected);
            ((AllowTransitionTo) getActivity()).transitionTo(resolutionsFragment, true);
        }

        /**
         * Must be called before the click for the choice to be written back and for the current
         * value to be pre-selected.
         */
        public void setTarget(DeviceSettingsOption target) {
            this.target = target;
        }

        public DeviceSettingsOption getTarget() {
            return target;
        }
    }

    /**
     * Cameras get the camera tab bar with the settings tab selected. Every other kind hides the
     * bottom toolbar, which onDetach shows again.
     */
    private void updateBottomBar() {
        // Uses instanceof here, while the rest of the class uses isCamera(), so only Camera
        // instances get the tab bar.
        if (device instanceof Camera) {
            CamerasTabbarFragment cameras = new CamerasTabbarFragment();
            cameras.setSelectedId(R.id.menu_camera_settings);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.tabbar_container, cameras)
                    .commit();
        } else {
            getActivity().findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
        }
    }
}
