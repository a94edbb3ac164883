/*
 * Shows the devices stored in DevicesDal in a RecyclerView and passes a tapped device to
 * MenuActivity.onSettings. Pull to refresh fetches the device list from VelravikApi on a new
 * thread and saves it. After the rooms load, it refills the shared `devices` list in place and
 * redraws the adapter, while ROM and detailed info load on two more threads. A broadcast receiver,
 * registered in onResume and unregistered in onPause, redraws the list when online status changes.
 * With no stored devices, only the help text is shown, and neither an adapter nor a refresh
 * listener is set.
 */
package beldanix.shsm.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import beldanix.shsm.LoadDevicesDetailedInfo;
import beldanix.shsm.LoadDevicesRomInfo;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.adapters.GenericDevicesListAdapter;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Device;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.WifiUtil;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsFragment extends Fragment {

	private static final String TAG = SettingsFragment.class.getSimpleName();
	
	@Inject
	DevicesDal devicesDal;
	@Inject
	VelravikApi api;
	@Inject
	QuavonexApi quavonexApi;

	@Inject
	LoginBLL loginBLL;

	/**
	 * The same list instance is handed to the adapter, so loadDevices refills it in place and the
	 * adapter sees the new contents without being replaced.
	 */
	private List<Device> devices;
	private RecyclerView recyclerView;

	/**
	 * Only receives while the fragment is resumed, between onResume and onPause.
	 */
	private BroadcastReceiver onlineStatusChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// No adapter is set when there are no devices
			if (recyclerView != null && recyclerView.getAdapter() != null) {
				recyclerView.getAdapter().notifyDataSetChanged();
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Must run before devicesDal is read a few lines below, since the @Inject fields stay null
		// until injection.
		SHSMApplication.class.cast(getActivity().getApplication()).getComponent().inject(this);

		View contentView = inflater.inflate(R.layout.fragment_settings, container, false);
		
		devices = devicesDal.getDevices();
		TextView help = (TextView)contentView.findViewById(R.id.no_items);
		recyclerView = (RecyclerView) contentView.findViewById(R.id.devices_list);
		SwipeRefreshLayout refresh = (SwipeRefreshLayout) contentView.findViewById(R.id.refresh);

		
		// A null or empty list takes the else branch, which shows the help text and hides the list
		// and the refresh view.
		if ((devices != null) && (!devices.isEmpty())) {
			// The click lambda reads the `devices` field at click time, so positions still match
			// after loadDevices refills it.
			recyclerView.setAdapter(new GenericDevicesListAdapter(getActivity(), (parent, view, position, id) -> {
				((MenuActivity)getActivity()).onSettings(devices.get(position));
			}, devices));

			LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
			recyclerView.setLayoutManager(mLayoutManager);


			refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

				@Override
				public void onRefresh() {

					if (WifiUtil.isNetworkAvailable(getActivity())) {

						// Each branch of the camera path ends the spinner: the rooms callback on
						// success, the error handler, or the else when not online.
						if (loginBLL.isOnline(AccountType.VIVITAR_CAMERA)) {
							api.getDevices().subscribeOn(Schedulers.newThread())
									.observeOn(AndroidSchedulers.mainThread())
									.subscribe(devices -> {
										Log.i(TAG, "Devices list refreshed to actual");
										devicesDal.saveDevices(devices);
										// Notifying and stopping the spinner wait until the rooms
										// have loaded, so the redrawn list includes them.
										api.loadVelravikRoomsForDevices(new Runnable() {
											@Override
											public void run() {
												loadDevices();
												recyclerView.getAdapter().notifyDataSetChanged();
												refresh.setRefreshing(false);
											}
										});

										// These two threads start right away and run alongside the
										// rooms load, each working on the server list.
										new Thread(new LoadDevicesRomInfo(api, devicesDal, devices)).start();
										new Thread(new LoadDevicesDetailedInfo(api, devicesDal, devices)).start();

									}, thr -> {
								Log.e(TAG, "Could not reload devices from server " + api.extractError(thr));
								// getContext is null once the fragment is detached, so the toast
								// is skipped if the error arrives after that.
								if (getContext() != null)
									Toast.makeText(getContext(), api.extractError(thr), Toast.LENGTH_LONG).show();
								refresh.setRefreshing(false);
							});

						} else {
							refresh.setRefreshing(false);
						}


						// This runs whatever the camera request returns and does not touch the
						// spinner.
						if (loginBLL.isOnline(AccountType.VIVITAR_SENSORS)) {
							quavonexApi.loadQuavonexDevices();
						}
						
					} else {
						refresh.setRefreshing(false);
						Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
					}								
				}
			});
			
		} else {
			help.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			refresh.setVisibility(View.GONE);
		}
				
		return contentView;
	}
	
	/**
	 * clear plus addAll keeps the list object that the adapter and click lambda hold, rather than
	 * assigning a new list.
	 */
	private void loadDevices() {
		devices.clear();
		devices.addAll(devicesDal.getDevices());
	}

	@Override
	public void onResume() {
		super.onResume();

		UIutils.setTitle(getActivity(), getString(R.string.toolbar_h_settings));
		UIutils.setAddDeviceVisibility(getActivity(), View.VISIBLE);
		getActivity().findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);

		// The action string must match the one the sender broadcasts, or onReceive never fires.
		getActivity().registerReceiver(onlineStatusChangedReceiver,
				new IntentFilter("beldanix.shsm.services.ONLINE_STATUS_CHANGED"));

		// Redraws changes made while paused, when the receiver was not registered; the null checks
		// cover the no-devices layout, which has no adapter.
		if (recyclerView != null && recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();

		// The cast assumes the host activity is MenuActivity, and fails otherwise.
		MenuActivity a = (MenuActivity)getActivity();
		a.hideBackArrow();
		a.updateBottomBar(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(onlineStatusChangedReceiver);
	}
}
