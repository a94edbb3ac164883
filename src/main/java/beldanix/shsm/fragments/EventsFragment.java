/*
 * Shows the user's own cameras as a list from which their events can be opened. onCreateView
 * injects dependencies, reads the stored devices and keeps only cameras not marked as shared. It
 * then either wires the list and pull-to-refresh or shows an empty message. A refresh fetches
 * devices from the server, saves them, then reloads rooms and refills the same list before
 * redrawing. Two receivers, added in onResume and onStart and removed in the matching onPause and
 * onStop, redraw the list on online-status changes and re-run the refresh when a share is removed.
 */
package beldanix.shsm.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import beldanix.shsm.Filter;
import beldanix.shsm.LoadDevicesDetailedInfo;
import beldanix.shsm.LoadDevicesRomInfo;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.adapters.GenericDevicesListAdapter;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.Camera;
import beldanix.shsm.data.Device;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.WifiUtil;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EventsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private final static String TAG = "EventsFragment";
    private RecyclerView recyclerView;
    @Inject
    VelravikApi api;
    @Inject
    DevicesDal devicesDal;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Holds the filtered list handed to the adapter; loadDevices refills this object instead of
     * replacing it.
     */
    private List<Device> devices;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);

        // Injection has already run, so devicesDal is set before it is read here. The layout is
        // inflated without attaching it to container.
        View fragmentView = inflater.inflate(R.layout.fragment_events, container, false);
        devices = filter(devicesDal.getDevices());
        TextView noItems = fragmentView.findViewById(R.id.no_items);
        recyclerView = fragmentView.findViewById(R.id.devices_list);
        refreshLayout = fragmentView.findViewById(R.id.refresh);
        // With no cameras the list and refresh layout are hidden and no refresh listener is set,
        // so pull-to-refresh stays unavailable for this view.
        if (devices != null && !devices.isEmpty()) {
            recyclerView.setAdapter(new GenericDevicesListAdapter(getActivity(),
                    (parent, view, position, id) -> {
                        // The cast to Camera holds because filter keeps only Camera instances;
                        // without a network a dialog is shown instead of opening the events.
                        if(WifiUtil.isNetworkAvailable(getActivity())) {
                            ((MenuActivity)getActivity()).onEvents((Camera) devices.get(position));
                        } else {
                            UIutils.noInternetDialog(getActivity());
                        }
                    },
                    devices));
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            refreshLayout.setOnRefreshListener(this);
        } else {
            noItems.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        }
        return fragmentView;
    }

    /**
     * Refills the same list object passed to the adapter rather than assigning a new one.
     */
    private void loadDevices() {
        devices.clear();
        devices.addAll(filter(devicesDal.getDevices()));
    }

    // Keeps only cameras that are not shared with this account
    private List<Device> filter(List<Device> devices) {
        // Any non-camera device is dropped. For example, from two cameras (one of them shared) and
        // a lamp, only the unshared camera remains.
        return (List<Device>) Filter.filter(devices, new Filter.IPredicate<Device>() {
            @Override
            public boolean apply(final Device d) {
                if (d instanceof Camera)
                    return !((Camera) d).isShared();
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        if (WifiUtil.isNetworkAvailable(getActivity())) {
            // The request runs on a new thread and its result is handled on the main thread, since
            // the callbacks touch views.
            api.getDevices()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((List<com.velravik.sdk.platform.entity.device.Device> devs) -> {
                        Log.i(TAG, "Devices list refreshed to actual");
                        devicesDal.saveDevices(devs);
                        // The spinner stops only in the rooms callback, so it stays visible until
                        // rooms have loaded; the list is refilled from devicesDal there, after
                        // saveDevices.
                        api.loadVelravikRoomsForDevices(new Runnable() {
                            @Override
                            public void run() {
                                loadDevices();
                                if (recyclerView.getAdapter() != null)
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                refreshLayout.setRefreshing(false);
                            }
                        });
                        // ROM and detailed info load on two background threads that nothing waits
                        // for, so the list may be redrawn before they finish.
                        new Thread(new LoadDevicesRomInfo(api, devicesDal, devs)).start();
                        new Thread(new LoadDevicesDetailedInfo(api, devicesDal, devs)).start();
                    }, (err) -> {
                        Log.e(TAG, "Could not reload devices from server " + api.extractError(err));
                        // getContext() is null once the fragment is detached, so the toast is
                        // skipped then, while the spinner is still stopped.
                        if (getContext() != null)
                            Toast.makeText(getContext(), api.extractError(err), Toast.LENGTH_LONG).show();
                        refreshLayout.setRefreshing(false);
                    });
        } else {
            refreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UIutils.setTitle(getActivity(), getString(R.string.toolbar_h_events));
        UIutils.setAddDeviceVisibility(getActivity(), View.VISIBLE);
        // Registered on every resume and removed in onPause. The two calls must stay paired,
        // because unregistering a receiver that is not registered throws IllegalArgumentException.
        getActivity().registerReceiver(onlineStatusChangedReceiver, new IntentFilter("beldanix.shsm.services.ONLINE_STATUS_CHANGED"));
        if(recyclerView != null && recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
        // The cast requires the host activity to be a MenuActivity.
        MenuActivity activity = (MenuActivity) getActivity();
        activity.updateBottomBar(this);
        activity.hideBackArrow();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(onlineStatusChangedReceiver);
    }

    // Redraws the list when the online status of devices changes
    private BroadcastReceiver onlineStatusChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (recyclerView != null && recyclerView.getAdapter() != null)
                recyclerView.getAdapter().notifyDataSetChanged();
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Uses the app-local broadcast manager and is paired with onStart/onStop rather than
        // resume/pause, so share removals are still received while the fragment is paused but
        // visible.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(shareRemovedReceiver, new IntentFilter("beldanix.shsm.SHARE_REMOVED"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(shareRemovedReceiver);
    }

    // Reloads the devices when a share is removed
    private BroadcastReceiver shareRemovedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };
}
