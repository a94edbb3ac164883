/*
 * Shows a device's disruption-mode settings: an on/off switch and a single-choice list of
 * durations (1, 2 or 5 minutes). The dependency graph supplies the DAL that reads and writes both
 * values, keyed by the device id from the arguments. The switch writes the mode as soon as it is
 * toggled. Picking a list entry writes the matching minute count.
 */
package beldanix.shsm.fragments.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.adapters.SelectableDurationAdapter;
import beldanix.shsm.dal.DisruptionDal;
import beldanix.shsm.data.Device;

import java.util.Arrays;

import javax.inject.Inject;

public class DisruptionSettingsFragment extends Fragment implements SelectableDurationAdapter.Callbacks {
    public final static String ARGS_DEVICE = "ARGS_DEVICE";
    public final static String TAG = DisruptionSettingsFragment.class.getSimpleName();

    @BindView(R.id.rv_options)
    RecyclerView recyclerView;
    @BindView(R.id.sw_enable)
    SwitchCompat enableSwitch;

    protected Device device;

    private SelectableDurationAdapter durationAdapter;
    /**
     * Maps each localized duration label to its minute count, so the label picked in the list can
     * be stored as a number and the stored number can be turned back into a label.
     */
    private BiMap<String, Integer> biMap;

    @Inject
    DisruptionDal disruptionDal;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((SHSMApplication) getActivity().getApplication()).component.inject(this);

        View view = inflater.inflate(R.layout.fragment_disruption_settings, container, false);
        ButterKnife.bind(this, view);
        // Reads the device from the arguments, or null when the fragment was created without
        // arguments.
        this.device = getArguments() != null ? (Device)getArguments().getSerializable(ARGS_DEVICE) : null;

        durationAdapter = new SelectableDurationAdapter(getActivity(), Arrays.asList(
                getString(R.string.minutes_1),
                getString(R.string.minutes_2),
                getString(R.string.minutes_5)
        ), this);

        recyclerView.setAdapter(durationAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        boolean enabled = disruptionDal.isDisruptionModeEnabled(device.getDeviceId());
        // The stored state is applied before the listener is attached, so this initial setChecked
        // does not write the mode back to the DAL.
        enableSwitch.setChecked(enabled);
        enableSwitch.setOnCheckedChangeListener((compoundButton, b) -> disruptionDal.setMode(device.getDeviceId(), b));

        biMap = HashBiMap.create();
        biMap.put(getString(R.string.minutes_1), 1);
        biMap.put(getString(R.string.minutes_2), 2);
        biMap.put(getString(R.string.minutes_5), 5);

        int duration = disruptionDal.getDuration(device.getDeviceId());
        // Looks up the label through the inverse map: a stored duration of 5 selects the minutes_5
        // label. A stored value other than 1, 2 or 5 gives null here.
        durationAdapter.setSelected(biMap.inverse().get(duration));

        return view;
    }

    @Override
    public void onSelectedStringOption(String string) {
        Log.d(TAG, "Selected duration value " + string);
        // A null selection saves nothing, but the list is still refreshed below.
        if (string != null) {
            int value = biMap.get(string);
            disruptionDal.setDuration(device.getDeviceId(), value);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
