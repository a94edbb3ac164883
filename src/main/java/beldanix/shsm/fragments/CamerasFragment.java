/*
 * Shows the account's cameras as a grid, or only one room's cameras when the fragment gets an
 * ARGS_ROOM argument. loadDevices refills a single cameras list from the injected stores and sorts
 * it by title. Swipe refresh, three broadcasts and onResume each call it, then notify the adapter,
 * which was built around that same list. Tapping an online camera hands it to the host, and
 * tapping an offline one offers removal. The adapter's second item listener opens an options
 * dialog whose actions remove, share or route to the host activity. Injection in onCreateView must
 * run before any store is used, and receivers live from onStart to onStop.
 */
package beldanix.shsm.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceDelResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceShareDelResult;
import com.tuya.smart.android.common.utils.NetworkUtil;

import beldanix.shsm.CloudSubscription;
import beldanix.shsm.LoadDevicesDetailedInfo;
import beldanix.shsm.LoadDevicesRomInfo;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.AccountsActivity;
import beldanix.shsm.activities.LoginActivity;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.adapters.CamerasGridAdapter;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.RoomsDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Camera;
import beldanix.shsm.data.Device;
import beldanix.shsm.fragments.tabbar.MainTabbarFragment;
import beldanix.shsm.util.VelravikUtilsKt;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.vendor.CloudHelper;
import beldanix.shsm.vendor.DeviceCloudInfo;
import beldanix.shsm.vendor.FileUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The host must be a MenuActivity that also implements OnCameraSelectedListener. onCreateView and
 * onResume cast getActivity() without a check, so any other host throws ClassCastException.
 */
public class CamerasFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = CamerasFragment.class.getSimpleName();

    /**
     * The same instance is handed to CamerasGridAdapter, so it is cleared and refilled in place,
     * never replaced. Positions from item clicks index straight into it.
     */
    private List<Camera> cameras = new LinkedList<>();
    private RecyclerView recyclerView;
    private View noDevices;
    /**
     * A new receiver is made on each registerDevicesListChanged call, and this stays null until
     * the first onStart.
     */
    private BroadcastReceiver deviceListChanged;
    private SwipeRefreshLayout refreshLayout;
    @Inject DevicesDal devicesDal;
    @Inject RoomsDal roomsDal;
    @Inject VelravikApi api;
    @Inject LoginBLL loginBLL;
    @Inject AccountStorage accountStorage;
    private OnCameraSelectedListener onCameraSelectedListener;

    /**
     * Local broadcast sent when a share is removed. Only intents that carry a deviceId extra lead
     * to any change.
     */
    private BroadcastReceiver shareRemovedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras.containsKey("deviceId")) {
                String id = intent.getStringExtra("deviceId");
                devicesDal.removeById(id);
                // loadDevices reads back from devicesDal, so the removal above must come first or
                // the camera would reappear.
                loadDevices();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    };

    /**
     * Registered through the activity, not LocalBroadcastManager. It only redraws the grid and
     * does not reload the list.
     */
    private BroadcastReceiver onlineStatusChangedReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Injection on the next line fills devicesDal, roomsDal, api, loginBLL and accountStorage.
        // accountStorage is read further down to build the snapshot directory, so injection must
        // stay ahead of the adapter.
        onCameraSelectedListener = (OnCameraSelectedListener)getActivity();
        ((SHSMApplication)getActivity().getApplication()).getComponent().inject(this);
        View view = inflater.inflate(R.layout.fragment_cameras, container, false);
        // Устанавливаем категорию в верхний тул-бар
        ((MenuActivity)getActivity()).setCategory(getString(R.string.ip_cameras));

        recyclerView = (RecyclerView)view.findViewById(R.id.cameras);
        noDevices = view.findViewById(R.id.no_devices);
        // Arguments in order: the tap listener, the options listener, the shared cameras list, a
        // snapshot directory for the VIVITAR_CAMERA account's user, the add-device click listener,
        // and loginBLL.
        CamerasGridAdapter adapter = new CamerasGridAdapter(getActivity(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Camera camera = cameras.get(position);
                // There are three outcomes. With no network only the no-internet dialog shows. An
                // offline camera gets a dialog with OK or remove. An online camera goes to the
                // host for live view.
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    UIutils.noInternetDialog(getActivity());
                } else {
                    if (!camera.isOnline()) {
                        new AlertDialog.Builder(getActivity(), R.style.RemoveDeviceAlertDialogTheme)
                                .setTitle(camera.getTitle())
                                .setMessage(R.string.device_offline)
                                .setNegativeButton(R.string.ok, (di, which) -> { di.dismiss(); })
                                .setPositiveButton(R.string.remove, (di, which) -> {
                                    // removeFromAccount emits a boolean. Only true drops the
                                    // camera from the list and storage; false just closes the
                                    // dialog. An error also closes it and toasts the message taken
                                    // from the API error.
                                    VelravikUtilsKt.removeFromAccount(getActivity(), camera, api).subscribe(b -> {
                                        di.dismiss();
                                        if (b) {
                                            cameras.remove(camera);
                                            devicesDal.remove(camera);
                                            recyclerView.getAdapter().notifyDataSetChanged();
                                        }
                                    }, e -> {
                                        Log.e(TAG, "Device removing error");
                                        di.dismiss();
                                        Toast.makeText(getContext(), api.extractError(e), Toast.LENGTH_LONG).show();
                                    });
                                })
                                .create()
                                .show();
                    } else {
                        onCameraSelectedListener.onCameraSelected(cameras.get(position));
                    }
                }
            }
        }, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showOptionsDialog(cameras.get(position));
            }
        }, cameras, FileUtils.getSnapshotDir(accountStorage.loadUsername(AccountType.VIVITAR_CAMERA)),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adding a device goes to MenuActivity only when the camera account is
                        // logged in. Otherwise LoginActivity opens with that account type so the
                        // user can sign in first.
                        if (loginBLL.isOnline(AccountType.VIVITAR_CAMERA)) {
                            if (getActivity() instanceof MenuActivity)
                                ((MenuActivity)getActivity()).toAddDevices();
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.putExtra("ARGS_ACCOUNT_TYPE", AccountType.VIVITAR_CAMERA);
                            startActivity(intent);
                        }
                    }
                }, loginBLL);
        // The adapter is told up front when there is no network. onRefresh later sets this flag
        // again from the current state, either way.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            adapter.setNetworkAvailable(false);
        }
        recyclerView.setAdapter(adapter);
        // Two columns by default, three on screens that are large or bigger.
        int span = 2;
        if (getResources().getConfiguration().isLayoutSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            span = 3;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), span);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    /**
     * Called from onStart and paired with unregisterDevicesListChanged in onStop. Each call builds
     * a new receiver, so a second call without unregistering would leave the earlier one
     * registered.
     */
    private void registerDevicesListChanged() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("beldanix.shsm.DEVICE_LIST_CHANGED");
        deviceListChanged = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                loadDevices();
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(deviceListChanged, intentFilter);
    }

    private void unregisterDevicesListChanged() {
        // Covers an onStop that runs before any receiver was created.
        if (deviceListChanged != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(deviceListChanged);
        }
    }

    /**
     * With an ARGS_ROOM argument, only the room's devices whose isCamera is true are kept, cast to
     * Camera. Otherwise every camera from devicesDal is taken. It does not notify the adapter
     * itself; each caller does that afterwards.
     */
    private void loadDevices() {
        cameras.clear();

        final Bundle args = getArguments();
        if (args != null && args.containsKey("ARGS_ROOM")) {
            List<Device> devices = roomsDal.findDevicesPerRoom(args.getString("ARGS_ROOM"));
            for (Device device : devices) {
                if (device.isCamera()) {
                    cameras.add((Camera)device);
                }
            }
        } else {
            cameras.addAll(devicesDal.getCameras());
        }
        // Shows the no-devices view in place of the grid when the adapter reports zero items. The
        // sort below runs after this but only reorders, so it cannot change the count.
        if (recyclerView.getAdapter().getItemCount() == 0) {
            noDevices.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDevices.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // String.compareTo is case-sensitive, so uppercase sorts first. For example "Yard" comes
        // before "garage" because 'Y' is 89 and 'g' is 103.
        Collections.sort(cameras, (lhs, rhs) -> lhs.getTitle().compareTo(rhs.getTitle()));
    }

    @Override
    public void onDetach() {
        // Clears the toolbar category that onCreateView set.
        super.onDetach();
        ((MenuActivity)getActivity()).setCategory("");
    }

    /**
     * Opens CameraOptionsDialog for one camera under the tag "options". Each callback below
     * handles one menu action.
     */
    private void showOptionsDialog(final Camera camera) {
        CameraOptionsDialog.create(camera, new CameraOptionsDialog.OnOptionPressed() {
            @Override
            public void onRemove(final Camera camera) {
                Log.i(TAG, "Removing " + camera.getTitle() + " camera from account");
                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.show();
                // Owned and shared devices use different delete calls. On success both paths run
                // removeCamera and toast. On failure both log and toast the extracted error. The
                // progress dialog is dismissed in every outcome.
                if (!camera.isShared()) {
                    api.deleteDeviceV2(camera.getDeviceId())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<UserDeviceDelResult>() {
                                @Override public void call(UserDeviceDelResult userDeviceDelResult) {
                                    removeCamera(camera);
                                    progressDialog.dismiss();
                                    Toast.makeText(getContext(), R.string.message_device_removed_successfully, Toast.LENGTH_LONG).show();
                                }
                            }, new Action1<Throwable>() {
                                @Override public void call(Throwable throwable) {
                                    Log.e(TAG, api.extractError(throwable));
                                    progressDialog.dismiss();
                                    Toast.makeText(getContext(), api.extractError(throwable), Toast.LENGTH_LONG).show();
                                }
                            });
                } else {
                    api.deleteSharedDeviceV2(camera.getDeviceId())
                            .subscribe(new Action1<UserDeviceShareDelResult>() {
                                @Override public void call(UserDeviceShareDelResult userDeviceShareDelResult) {
                                    removeCamera(camera);
                                    progressDialog.dismiss();
                                    Toast.makeText(getContext(), R.string.message_device_removed_successfully, Toast.LENGTH_LONG).show();
                                }
                            }, new Action1<Throwable>() {
                                @Override public void call(Throwable throwable) {
                                    Log.e(TAG, api.extractError(throwable));
                                    progressDialog.dismiss();
                                    Toast.makeText(getContext(), api.extractError(throwable), Toast.LENGTH_LONG).show();
                                }
                            });
                }
            }

            @Override
            public void onReconnect(final Camera camera) {
                // Only an offline camera produces feedback; for an online one nothing happens.
                if (!camera.isOnline()) {
                    Toast.makeText(getContext(), R.string.error_cannot_connect_to_device, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onLive(Camera camera) {
                onCameraSelectedListener.onCameraSelected(camera);
            }

            @Override
            public void onEvents(final Camera camera) {
                ((MenuActivity)getActivity()).onEvents(camera);
            }

            @Override
            public void onTimeLine(final Camera camera) {
                ((MenuActivity)getActivity()).onTimeLine(camera);
            }

            @Override
            public void onSettings(final Device camera) {
                ((MenuActivity)getActivity()).onSettings(camera);
            }

            @Override
            public void onShare(Camera device) {
                // AccountsActivity is started explicitly, and the action string tells it to handle
                // sharing. The camera travels as an Intent extra, so Camera must be Serializable
                // or Parcelable.
                Intent intent = new Intent();
                intent.setAction("beldanix.shsm.ACTION_SHARE");
                intent.setClass(getActivity(), AccountsActivity.class);
                intent.putExtra("ARGS_DEVICE", device);
                startActivity(intent);
            }

            @Override
            public void onEmergContacts() {
                AccountsActivity.openEmergContacts(getActivity());
            }

            @Override
            public void onCloudSubscription(Device device) {
                // Fetches cloud info for every stored device on a new thread. Then, on the main
                // thread, it opens the subscription screen for the first entry whose deviceId
                // matches this device. With no match nothing opens, and errors are only logged.
                CloudHelper.getCloudInoByDevList(devicesDal.getVelravikDevices())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    for (DeviceCloudInfo cloudInfo : list) {
                        if (cloudInfo.getDeviceId().equals(device.getDeviceId())) {
                            CloudSubscription cloudSubscription = new CloudSubscription();
                            cloudSubscription.openActivity(cloudInfo, getActivity());
                            break;
                        }
                    }
                }, e -> Log.e(TAG, "Could not open cloud subcription for device " + api.extractError(e)));
            }
        }).show(getFragmentManager(), "options");
    }

    /**
     * Keeps the list, the storage and the grid in step after a successful server delete.
     */
    private void removeCamera(Camera camera) {
        cameras.remove(camera);
        devicesDal.remove(camera);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Replaces the injected store. A later inject call would overwrite this value.
     */
    public void setDevicesDal(DevicesDal devicesDal) {
        this.devicesDal = devicesDal;
    }

    /**
     * Pull-to-refresh fetches the device list on a new thread, saves it, then loads rooms. Only
     * when rooms finish is the grid rebuilt and the spinner stopped. ROM info and detailed info
     * load on two more threads that nothing waits for.
     */
    @Override
    public void onRefresh() {
        ((CamerasGridAdapter) recyclerView.getAdapter()).setNetworkAvailable(NetworkUtil.isNetworkAvailable(getContext()));
        api.getDevices().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            Log.i(TAG, "Devices list refreshed to actual");
            // Must run before the room callback, since loadDevices inside it reads from
            // devicesDal.
            devicesDal.saveDevices(list);
            api.loadVelravikRoomsForDevices(new Runnable() {
                @Override public void run() {
                    loadDevices();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    refreshLayout.setRefreshing(false);
                }
            });
            new Thread(new LoadDevicesRomInfo(api, devicesDal, list)).start();
            new Thread(new LoadDevicesDetailedInfo(api, devicesDal, list)).start();
        }, e -> {
            Log.e(TAG, "Could not reload devices from server " + api.extractError(e));
            refreshLayout.setRefreshing(false);
            // The callback can arrive after the fragment has lost its context, so the toast is
            // skipped in that case.
            if (getContext() != null)
                Toast.makeText(getContext(), api.extractError(e), Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        UIutils.setAddDeviceVisibility(getActivity(), View.VISIBLE);
        if (getActivity() instanceof MenuActivity)
            ((MenuActivity)getActivity()).setAddDeviceButtonCategory("IP Cameras");
        // The guard skips the reload when the view or adapter does not exist yet.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            loadDevices();
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        MenuActivity activity = (MenuActivity) getActivity();
        // A new MainTabbarFragment is placed on every resume.
        activity.tabbarTransaction(new MainTabbarFragment());
        if (!"main".equals("altec")) {
            activity.showBackArrow();
        } else {
            activity.hideBackArrow();
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        UIutils.setTitle(getActivity(), getString(R.string.toolbar_h_ip_cameras),R.drawable.ic_device_camera);
        // Online status uses a global receiver on the activity. Share removal and device-list
        // changes use LocalBroadcastManager. onStop undoes each in the matching form, so these two
        // methods must stay paired.
        getActivity().registerReceiver(onlineStatusChangedReceiver, new IntentFilter("beldanix.shsm.services.ONLINE_STATUS_CHANGED"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(shareRemovedReceiver, new IntentFilter("beldanix.shsm.SHARE_REMOVED"));
        registerDevicesListChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(onlineStatusChangedReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(shareRemovedReceiver);
        unregisterDevicesListChanged();
    }

    /**
     * Implemented by the host activity. It receives the camera to open live, either from a tap on
     * an online camera or from the options dialog's live action.
     */
    public interface OnCameraSelectedListener {
        void onCameraSelected(Camera camera);
    }
}
