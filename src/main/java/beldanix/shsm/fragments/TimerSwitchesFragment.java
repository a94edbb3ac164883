/*
 * Shows a list of six switch choices (all outlets, four single outlets and all USB ports), taking
 * their titles from string resources. The option whose title matches the string passed to create
 * is marked as selected, and the tapped title is handed back through OnSelected. create stores the
 * preselected title in the arguments bundle and the listener in a field, and onCreateView builds
 * the list and the adapter. A tap reports the choice and then closes the fragment, and while the
 * fragment is resumed the activity's bottom toolbar is hidden.
 */
package beldanix.shsm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import beldanix.shsm.R;
import beldanix.shsm.adapters.TimerSwitchesAdapter;

import java.util.Arrays;
import java.util.List;

public class TimerSwitchesFragment extends Fragment {

    /**
     * Rebuilt on every onCreateView and null before the first call; Arrays.asList makes it a
     * fixed-size list.
     */
    public List<TimerSwitchesAdapter.Option> options = null;
    private static final String TAG = "TimerSwitchesFragment";

    /**
     * Bundle key for the preselected title, written by create and read back in onCreateView.
     */
    private static final String ARGS_SELECTED = "ARGS_SELECTED";


    /**
     * Held only in a field, not in the arguments, and may be null; in that case a tap is still
     * logged and the fragment still closes.
     */
    private OnSelected onSelected;

    public interface OnSelected {
        void onSelected(String selectedOption);
    }

    public static String ALL_OUTLETS = "All Outlets";
    public static String OUTLET_1 = "Outlet 1";
    public static String OUTLET_2 = "Outlet 2";
    public static String OUTLET_3 = "Outlet 3";
    public static String OUTLET_4 = "Outlet 4";
    public static String ALL_USB = "All USB Ports";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timer_switches, container, false);

        options = Arrays.asList(
                new TimerSwitchesAdapter.Option(getString(R.string.all_outlets)),
                new TimerSwitchesAdapter.Option(getString(R.string.outlet_1)),
                new TimerSwitchesAdapter.Option(getString(R.string.outlet_2)),
                new TimerSwitchesAdapter.Option(getString(R.string.outlet_3)),
                new TimerSwitchesAdapter.Option(getString(R.string.outlet_4)),
                new TimerSwitchesAdapter.Option(getString(R.string.all_usb_ports))
        );

        // Relies on create having set the arguments bundle; a null or unmatched title leaves every
        // option unselected.
        final String selected = getArguments().getString(ARGS_SELECTED);

        for (TimerSwitchesAdapter.Option option : options) {
            // An exact match against the localized title, so the caller must pass the same
            // resource text: the value of getString(R.string.outlet_2) selects only that row.
            option.setSelected(option.getTitle().equals(selected));
        }

        final RecyclerView recyclerView = view.findViewById(R.id.switches_list);
        recyclerView.setAdapter(new TimerSwitchesAdapter(options, new TimerSwitchesAdapter.Callbacks() {
            @Override
            public void onSelectedOptionsUpdated(TimerSwitchesAdapter.Option option) {
                Log.i(TAG, "Selected " + option.getTitle());
                if (onSelected != null)
                    onSelected.onSelected(option.getTitle());

                // Runs after the listener, so the callback sees the choice before the fragment
                // goes away.
                close();
            }
        }));
        return view;
    }

    /**
     * Removes this fragment in its own transaction, then lets the activity handle back as though
     * the user had pressed it.
     */
    private void close() {
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        getActivity().onBackPressed();
    }

    public static TimerSwitchesFragment create(String selectedEntry, OnSelected onSelectedListener) {
        TimerSwitchesFragment fragment = new TimerSwitchesFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGS_SELECTED, selectedEntry);
        fragment.setArguments(arguments);
        fragment.setOnSelected(onSelectedListener);
        return fragment;
    }

    public OnSelected getOnSelected() {
        return onSelected;
    }

    public void setOnSelected(OnSelected onSelected) {
        this.onSelected = onSelected;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hidden on every resume; nothing in this class shows it again.
        getActivity().findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
    }
}
