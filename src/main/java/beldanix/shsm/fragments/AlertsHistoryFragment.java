/*
 * Lists the alert history of one sensor. create stores the sensor in the arguments.
 * onActivityCreated injects QuavonexApi, reads the sensor back, shows its type title and sets up a
 * sectioned adapter under a sticky-header layout manager. It then fetches the sensor's history,
 * and updateAndRefresh either fills the adapter or shows the no-alerts label. getContentView
 * returns the layout id for this screen.
 */
package beldanix.shsm.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.adapters.AlertsHistoryAdapter;
import beldanix.shsm.adapters.SensorsListAdapter;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.data.Sensor;
import beldanix.shsm.data.SensorHistoryRecord;

import java.util.List;

import javax.inject.Inject;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class AlertsHistoryFragment extends BaseFragment {

    public static final String ARGS_DEVICE = "ARGS_DEVICE";

    @BindView(R.id.alerts_list)
    RecyclerView recyclerView;

    @BindView(R.id.header_title)
    TextView deviceName;

    @BindView(R.id.no_alerts)
    TextView noAlerts;

    @Inject
    QuavonexApi quavonexApi;

    private Sensor device;
    private AlertsHistoryAdapter adapter;

    /**
     * Android needs a public no-argument constructor to recreate the fragment; state travels in
     * the arguments set by create.
     */
    public AlertsHistoryFragment() {
    }

    /**
     * The sensor goes into the arguments as a Serializable, so it is restored along with them when
     * the fragment is recreated.
     */
    public static Fragment create(Sensor device) {
        AlertsHistoryFragment fragment = new AlertsHistoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGS_DEVICE, device);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);

        // The result is null without arguments, and the next line dereferences it, so the fragment
        // must be built through create.
        device = (getArguments() != null) ? (Sensor) getArguments().getSerializable(ARGS_DEVICE) : null;

        // titles maps a sensor type to a string resource id, which getText resolves into the
        // header text.
        deviceName.setText(getContext().getText(SensorsListAdapter.titles.get(device.getSensorType())));

        // The selection callback is empty, so tapping a record has no effect.
        adapter = new AlertsHistoryAdapter(getActivity(), device, new AlertsHistoryAdapter.OnRecordSelected() {
            @Override
            public void onRecordSelected(SensorHistoryRecord record) {

            }
        });
        recyclerView.setAdapter(adapter);

        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();

        // A header that becomes sticky hides both lines; otherwise line_first is shown, and
        // line_normal only for sections after the first. For example, section 0 leaving the sticky
        // spot gets line_first back, while its line_normal stays hidden.
        layoutManager.setHeaderPositionChangedCallback(new StickyHeaderLayoutManager.HeaderPositionChangedCallback() {
            @Override
            public void onHeaderPositionChanged(int sectionIndex, View header, StickyHeaderLayoutManager.HeaderPosition oldPosition, StickyHeaderLayoutManager.HeaderPosition newPosition) {
                View lineNormal = header.findViewById(R.id.line_normal);
                View lineFirst = header.findViewById(R.id.line_first);
                if (newPosition == StickyHeaderLayoutManager.HeaderPosition.STICKY) {
                    // The visibility changes are posted, so they run on a later pass of the UI
                    // thread rather than inside the layout manager's callback.
                    lineNormal.post(() -> lineNormal.setVisibility(View.INVISIBLE));
                    lineFirst.post(() -> lineFirst.setVisibility(View.INVISIBLE));
                } else {
                    if (sectionIndex != 0)
                        lineNormal.post(() -> lineNormal.setVisibility(View.VISIBLE));
                    lineFirst.post(() -> lineFirst.setVisibility(View.VISIBLE));
                }

            }
        });

        // The adapter is already set, so the layout manager has sections to lay out from the first
        // pass.
        recyclerView.setLayoutManager(layoutManager);

        // Errors are ignored: on failure no message appears and the list stays as it was.
        quavonexApi.fetchDeviceHistory(device.getDeviceId(), new QuavonexApi.GetHistoryInterface() {
            @Override
            public void onGetHistory(List<SensorHistoryRecord> data) {
                updateAndRefresh(data);
            }

            @Override
            public void onError(String errorText) {
            }
        });

    }


    private void updateAndRefresh(List<SensorHistoryRecord> data) {

        // For a null or empty list only the label is shown and the adapter is left untouched.
        if (data == null || data.isEmpty()) {
            noAlerts.setVisibility(View.VISIBLE);
            return;
        } else
            noAlerts.setVisibility(View.GONE);

        // Clearing first keeps a repeated fetch from duplicating records; one notify after the
        // loop refreshes every section at once.
        adapter.clearData();
        for (SensorHistoryRecord record : data) {
            adapter.addRecord(record);
        }
        adapter.notifyAllSectionsDataSetChanged();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_alerts_history;
    }

}
