/*
 * Shows the rooms that have devices in a two-column grid, and opens a RoomFragment for a tapped
 * room when the host implements AllowTransitionTo. On pull-to-refresh with a network and a passing
 * login check, it fetches devices from the API off the main thread and saves them. It then asks
 * the API to load rooms for those devices and, in that callback, refills the room list and redraws
 * the grid; it also starts background threads for ROM and detailed device info. Each resume sets
 * up the toolbar and compares the stored room count with the shown one.
 */
package beldanix.shsm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import beldanix.shsm.LoadDevicesDetailedInfo;
import beldanix.shsm.LoadDevicesRomInfo;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.AllowTransitionTo;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.adapters.RoomsGridAdapter;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.RoomsDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.WifiUtil;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RoomsFragment extends Fragment {

    private static final String TAG = "RoomsFragment";
    @Inject
    LoginBLL loginBLL;
    @BindView(R.id.rooms_list)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.no_items)
    TextView noItemsLabel;

    @Inject
    RoomsDal roomsDal;
    @Inject
    DevicesDal devicesDal;
    @Inject
    VelravikApi api;
    /**
     * Given to the adapter and read by position in the click handler; loadDevices and
     * checkForUpdates refill it in place instead of replacing it.
     */
    private List<String> rooms;
    /**
     * Held so onDestroy can stop delivery of a pending refresh result.
     */
    private Subscription devicesSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rooms, container, false);
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);
        ButterKnife.bind(this, view);
        rooms = roomsDal.findRoomsWithDevices();
        // With no rooms, the label shows and the grid and refresh layout are hidden. No adapter or
        // refresh listener is set in this case, which checkForUpdates relies on to detect it.
        if (rooms == null || rooms.isEmpty()) {
            noItemsLabel.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setAdapter(new RoomsGridAdapter(getContext(), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String selectedRoom = rooms.get(position);
                    // Hosts that do not implement AllowTransitionTo ignore the tap.
                    if (getActivity() instanceof AllowTransitionTo) {
                        Bundle args = new Bundle();
                        args.putString(RoomFragment.ARGS_ROOM, selectedRoom);
                        ((AllowTransitionTo) getActivity()).transitionTo(new RoomFragment(), args);
                    }
                }
            }, rooms));
            GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(mLayoutManager);
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (WifiUtil.isNetworkAvailable(getActivity())) {
                        // With a network but the login check failing, the spinner just stops and
                        // no message is shown.
                        if (loginBLL.isOnline(AccountType.VIVITAR_CAMERA)) {
                            // The request runs on a new thread and both callbacks run on the main
                            // thread, so they can touch views.
                            devicesSubscription = api.getDevices()
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(newDevices -> {
                                        Log.i(TAG, "Devices list refreshed to actual");
                                        devicesDal.saveDevices(newDevices);
                                        // The callback returns early if the fragment's view is
                                        // gone. Otherwise it refills rooms from storage, redraws
                                        // the grid and stops the spinner.
                                        api.loadVelravikRoomsForDevices(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getView() == null) {
                                                    return;
                                                }
                                                loadDevices();
                                                recyclerView.getAdapter().notifyDataSetChanged();
                                                refreshLayout.setRefreshing(false);
                                            }
                                        });
                                        // These threads start right after the save, run alongside
                                        // room loading and are not stopped by onDestroy.
                                        new Thread(new LoadDevicesRomInfo(api, devicesDal, newDevices)).start();
                                        new Thread(new LoadDevicesDetailedInfo(api, devicesDal, newDevices)).start();
                                    }, e -> {
                                        // On failure the error is logged and shown as a toast only
                                        // while a context exists, and the spinner stops.
                                        Log.e(TAG, "Could not reload devices from server " + api.extractError(e));
                                        if (getContext() != null) {
                                            Toast.makeText(getContext(), api.extractError(e), Toast.LENGTH_LONG).show();
                                        }
                                        refreshLayout.setRefreshing(false);
                                    });
                        } else {
                            refreshLayout.setRefreshing(false);
                        }
                    } else {
                        // With no network, the spinner stops and a short notice is shown.
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
        return view;
    }

    /**
     * Refills the existing list from storage instead of assigning a new one.
     */
    private void loadDevices() {
        rooms.clear();
        rooms.addAll(roomsDal.findRoomsWithDevices());
    }

    @Override
    public void onDestroy() {
        // Stays null until the first refresh that passes the network and login checks.
        if (devicesSubscription != null) {
            devicesSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        UIutils.setTitle(getActivity(), getString(R.string.toolbar_h_rooms));
        UIutils.setAddDeviceVisibility(getActivity(), View.VISIBLE);
        // The host must be a MenuActivity; any other activity makes this cast throw.
        MenuActivity menuActivity = (MenuActivity) getActivity();
        menuActivity.updateBottomBar(this);
        menuActivity.hideBackArrow();
        // Runs on every resume, so rooms added elsewhere appear when the user returns to this
        // screen.
        checkForUpdates();
    }

    private void checkForUpdates() {
        List<String> lastRooms = roomsDal.findRoomsWithDevices();
        // Only sizes are compared. For example, 3 stored rooms against 2 shown triggers a refill,
        // while a same-size list with different names is left as is.
        if (lastRooms.size() != rooms.size()) {
            rooms.clear();
            rooms.addAll(lastRooms);
            // No adapter exists if the view started with no rooms. The view is then rebuilt, so
            // onCreateView sets the adapter, the refresh listener and the shown views.
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            } else {
                getFragmentManager().beginTransaction().detach(this).attach(this).commit();
            }
        }
    }
}
