/*
 * Builds the home grid of device-kind tiles and handles pull-to-refresh. onCreateView gives each
 * tile a screen that opens through the host's AllowTransitionTo, and four tiles only show a
 * coming-soon dialog. onResume resets the host MenuActivity for this top-level screen: it sets the
 * title, shows the add-device button, clears the category, hides the back arrow and updates the
 * bottom bar. onRefresh asks each online account to reload, and only the camera account's reload
 * is subscribed here. refreshSubscription keeps that subscription so onDestroy can drop it.
 */
package beldanix.shsm.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.AllowTransitionTo;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.bll.LoginBLL;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.util.UIutils;
import butterknife.ButterKnife;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * The dashboard: a tile for each kind of device, each opening the list of its devices. Pulling
 * down reloads the devices of every online account.
 */
public class DeviceListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    @Inject
    VelravikApi api;
    @Inject
    QuavonexApi quavonexApi;
    @Inject
    AtiApi atiApi;
    @Inject
    DevicesDal devicesDal;
    @Inject
    LoginBLL loginBLL;
    @Inject
    TuyaSDKApi tuyaApi;

    SwipeRefreshLayout refreshLayout;
    View cameras;
    View lamps;
    View outlets;
    View doorbells;
    View robocams;
    View powerstrips;
    View speakers;
    View sensors;
    View alarm;
    View petmonitors;
    GridLayout devicesGrid;
    Subscription refreshSubscription;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_device_list, container, false);
        ButterKnife.bind(this, root);
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);

        // Lights, outlets and power strips share LightsFragment with a different Show filter;
        // sensors and alarm share SensorsFragment through its two factory methods.
        cameras.setOnClickListener(v -> open(new CamerasFragment()));
        lamps.setOnClickListener(v -> open(LightsFragment.create(LightsFragment.Show.LIGHTS)));
        outlets.setOnClickListener(v -> open(LightsFragment.create(LightsFragment.Show.OUTLETS)));
        powerstrips.setOnClickListener(v -> open(LightsFragment.create(LightsFragment.Show.POWERSTRIPS)));
        sensors.setOnClickListener(v -> open(SensorsFragment.sensorsOnly()));
        alarm.setOnClickListener(v -> open(SensorsFragment.panicButtons()));
        // These tiles open no screen; each tap builds and shows a new dialog with the same
        // message.
        for (View comingSoon : new View[]{doorbells, robocams, speakers, petmonitors}) {
            comingSoon.setOnClickListener(v -> new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.coming_soon)
                    .setPositiveButton(R.string.ok, null)
                    .show());
        }
        refreshLayout.setOnRefreshListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        UIutils.setTitle(getActivity(), getString(R.string.devices));
        UIutils.setAddDeviceVisibility(getActivity(), View.VISIBLE);
        // The cast means this fragment can only be hosted by a MenuActivity; any other host throws
        // ClassCastException here.
        MenuActivity activity = (MenuActivity) getActivity();
        activity.setCategory("");
        activity.hideBackArrow();
        activity.updateBottomBar(this);
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops a pending camera reload from saving devices or touching
        // refreshLayout after the fragment is gone.
        if (refreshSubscription != null) refreshSubscription.unsubscribe();
        super.onDestroy();
    }

    private void open(Fragment fragment) {
        ((AllowTransitionTo) getActivity()).transitionTo(fragment, true);
    }

    /**
     * The spinner stops once the camera list is back; the other accounts reload in the
     * background and tell the screens through the device stores.
     */
    @Override
    public void onRefresh() {
        // The results of these three reloads are not observed here, so none of them keeps the
        // spinner running.
        if (loginBLL.isOnline(AccountType.VIVITAR_SMART)) tuyaApi.reloadDevices(null);
        if (loginBLL.isOnline(AccountType.VIVITAR_ATI)) atiApi.getDevices();
        if (loginBLL.isOnline(AccountType.VIVITAR_SENSORS)) quavonexApi.loadQuavonexDevices();
        if (loginBLL.isOnline(AccountType.VIVITAR_CAMERA)) {
            // The camera list is fetched on a new thread and delivered on the main thread because
            // the subscriber touches refreshLayout. On success the devices are stored through
            // devicesDal before the spinner stops; an error only stops the spinner.
            refreshSubscription = api.getDevices().subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(devices -> {
                        devicesDal.saveDevices(devices);
                        refreshLayout.setRefreshing(false);
                    }, e -> refreshLayout.setRefreshing(false));
        } else {
            // With no camera account online, nothing would end the refresh later, so the spinner
            // is stopped at once.
            refreshLayout.setRefreshing(false);
        }
    }
}
