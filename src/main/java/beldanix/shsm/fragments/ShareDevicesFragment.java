/*
 * Builds the screen listing the devices a user can choose to share, filtered by the account type
 * passed in the arguments. onCreateView inflates the layout, binds views and injects the device
 * data source. It then fills one list through the private loaders, sorts it by title and gives it
 * to a list adapter whose item clicks open a per-device share screen through the host activity.
 * When nothing is loaded, the list panel is hidden and an empty-state label is shown. onStart sets
 * the toolbar title and up arrow, and onActivityCreated adds a cancel button that finishes the
 * activity.
 */
package beldanix.shsm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.AllowTransitionTo;
import beldanix.shsm.adapters.GenericDevicesListAdapter;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.AccountType;
import beldanix.shsm.data.Camera;
import beldanix.shsm.data.Device;
import beldanix.shsm.util.UIutils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ShareDevicesFragment extends Fragment {
    /**
     * Key under which callers put a serializable AccountType; without it every device kind is
     * listed.
     */
    public static final String ARGS_ACCOUNT_TYPE = "ARGS_ACCOUNT_TYPE";
    private static final String TAG = ShareDevicesFragment.class.getSimpleName();
    /**
     * Set by the injection call in onCreateView; every loader reads it, so that injection must run
     * before any loader.
     */
    @Inject
    DevicesDal devicesDal;
    @BindView(R.id.devices_panel)
    View devicesPanel;
    @BindView(R.id.no_devices)
    TextView noDevices;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_devices, container, false);
        // Binding must happen before the empty check at the end, which writes to devicesPanel and
        // noDevices.
        ButterKnife.bind(this, view);
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);
        // Stays null when there are no arguments or the key is absent, which selects the
        // load-everything branch.
        AccountType appType = null;
        if (getArguments() != null) {
            appType = (AccountType) getArguments().getSerializable(ARGS_ACCOUNT_TYPE);
        }
        final List<Device> devices = new ArrayList<>();
        if (appType == null) {
            loadOutlets(devices);
            loadSensors(devices);
            loadAti(devices);
        } else if (appType.equals(AccountType.VIVITAR_SMART)) {
            loadOutlets(devices);
        } else if (appType.equals(AccountType.VIVITAR_SENSORS)) {
            loadSensors(devices);
        } else if (appType.equals(AccountType.VIVITAR_ATI)) {
            loadAti(devices);
        }

        // Case-insensitive ordering, e.g. titles "lamp", "Fan", "door" end up as "door", "Fan",
        // "lamp".
        Collections.sort(devices, (o1, o2) -> o1.getTitle().compareToIgnoreCase(o2.getTitle()));

        RecyclerView devicesList = (RecyclerView) view.findViewById(R.id.share_devices_list);
        devicesList.setAdapter(new GenericDevicesListAdapter(getActivity(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Fragment shareDeviceFragment = new ShareDeviceFragment();
                // The click position is used as an index into the same sorted list given to the
                // adapter.
                Device device = devices.get(position);
                Bundle b = new Bundle();
                // Passes the chosen device to the next fragment; the host activity must implement
                // AllowTransitionTo or the cast below throws.
                b.putSerializable("ARGS_DEVICE", device);
                shareDeviceFragment.setArguments(b);
                ((AllowTransitionTo) getActivity()).transitionTo(shareDeviceFragment, true);
            }
        }, devices));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        devicesList.setLayoutManager(layoutManager);
        devicesList.addItemDecoration(new DividerItemDecoration(devicesList.getContext(), layoutManager.getOrientation()));
        // Only the empty case changes visibility here; otherwise the layout's own defaults apply.
        if (devices.isEmpty()) {
            devicesPanel.setVisibility(View.GONE);
            noDevices.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Adds sensors as returned, with no isShared check.
     */
    private void loadSensors(List<Device> devices) {
        devices.addAll(devicesDal.getSensors());
    }

    /**
     * Keeps only devices whose isShared is false, e.g. of three outlets with one shared, two are
     * added; the camera and ati loaders follow the same rule.
     */
    private void loadOutlets(List<Device> devices) {
        List<? extends Device> outlets = devicesDal.getTuya();
        for(Device d:outlets){
            if(!d.isShared()) {
                devices.add(d);
            }
        }
    }

    private void loadCameras(List<Device> devices) {
        List<Camera> cameras = devicesDal.getCameras();
        for(Camera d:cameras){
            if(!d.isShared()) {
                devices.add(d);
            }
        }
    }

    private void loadAti(List<Device> devices) {
        List<? extends Device> ati = devicesDal.getAti();
        for(Device d:ati){
            if(!d.isShared()) {
                devices.add(d);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        UIutils.setTitle(getActivity(), getString(R.string.toolbar_h_share_devices));
        // Guarded because getSupportActionBar exists only on AppCompatActivity.
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UIutils.setToolbarRightButtonVisibility(getActivity(), 0, R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click may arrive after the fragment has been detached, when getActivity
                // returns null.
                if (getActivity() != null) {
                    getActivity().finish();

                } else {
                    Log.e(TAG, "Trying to get activity from non-active fragment");
                }
            }
        });
    }
}
