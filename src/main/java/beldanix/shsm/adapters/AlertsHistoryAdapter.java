/*
 * Groups a sensor's SensorHistoryRecord entries into day sections for a sticky-header list.
 * addRecord files each record under a formatted day string and creates a section the first time
 * that day appears. The SectioningAdapter callbacks then read days and records by section index.
 * The two lists run in parallel and must stay the same length; clearData empties both. Nothing
 * here asks the list to refresh after adding or clearing, and an item's text depends on both its
 * event and the sensor's type.
 */
package beldanix.shsm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.zakariya.stickyheaders.SectioningAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import beldanix.shsm.R;
import beldanix.shsm.data.Sensor;
import beldanix.shsm.data.SensorHistoryRecord;

/**
 * A sensor's alerts, one section a day in the order the records are added.
 */
public class AlertsHistoryAdapter extends SectioningAdapter {
    public interface OnRecordSelected {
        void onRecordSelected(SensorHistoryRecord record);
    }

    private final Context context;
    private final Sensor sensor;
    private final OnRecordSelected onRecordSelected;
    /**
     * Day keys use the default locale and time zone. Two records share a section only if this
     * formatted string matches exactly.
     */
    private final DateFormat dayFormat = new SimpleDateFormat("MMM dd, yyyy");
    /**
     * Follows the device's 12- or 24-hour setting, which is why it is built from the Context given
     * to the constructor.
     */
    private final DateFormat timeFormat;
    private final List<String> days = new ArrayList<>();
    private final List<List<SensorHistoryRecord>> records = new ArrayList<>();

    public AlertsHistoryAdapter(Context context, Sensor sensor, OnRecordSelected onRecordSelected) {
        this.context = context;
        this.sensor = sensor;
        this.onRecordSelected = onRecordSelected;
        timeFormat = android.text.format.DateFormat.getTimeFormat(context);
    }

    /**
     * The text of an alert from a sensor of this type.
     */
    public static String sensorAlertText(Context context, Sensor.Type type) {
        // Any type not listed falls back to the generic alert string.
        switch (type) {
            case DoorSensor:
                return context.getString(R.string.door_open);
            case PanicKnob:
                return context.getString(R.string.knob_open);
            case MotionPIR:
                return context.getString(R.string.motion_pir);
            default:
                return context.getString(R.string.alert);
        }
    }

    public void clearData() {
        days.clear();
        records.clear();
    }

    public void addRecord(SensorHistoryRecord record) {
        // getTime is treated as seconds and multiplied by 1000 to get Date's milliseconds.
        String day = dayFormat.format(new Date(record.getTime() * 1000));
        // indexOf searches all existing days, so a day seen earlier collects its record even if
        // other days came in between. Sections keep the order in which days first appear, not date
        // order. For example, records on Mar 2, Mar 1, Mar 2 give the sections Mar 2 (two records)
        // and Mar 1.
        int section = days.indexOf(day);
        if (section < 0) {
            days.add(day);
            records.add(new ArrayList<>());
            section = days.size() - 1;
        }
        records.get(section).add(record);
    }

    private String text(SensorHistoryRecord record) {
        switch (record.getEvent()) {
            case CLOSE:
                // A close event reads as a closed knob for a PanicKnob and as a closed door for
                // any other sensor type.
                return context.getString(sensor.getSensorType() == Sensor.Type.PanicKnob ? R.string.knob_closed : R.string.door_closed);
            case TEMPERATURE_ABOVE_RANGE:
                return context.getString(R.string.last_temperature_alert_above);
            case TEMPERATURE_BELOW_RANGE:
                return context.getString(R.string.last_temperature_alert_below);
            default:
                // Any other event, including ones not listed, uses the sensor type's alert text.
                return sensorAlertText(context, sensor.getSensorType());
        }
    }

    @Override
    public int getNumberOfSections() {
        return days.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // The index must be below getNumberOfSections. addRecord keeps this true by growing both
        // lists together.
        return records.get(sectionIndex).size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemUserType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_events, parent, false));
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_events_header, parent, false));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemUserType) {
        SensorHistoryRecord record = records.get(sectionIndex).get(itemIndex);
        ((TextView) viewHolder.itemView.findViewById(R.id.event_type)).setText(text(record));
        ((TextView) viewHolder.itemView.findViewById(R.id.event_date)).setText(timeFormat.format(new Date(record.getTime() * 1000)));
        // The lambda captures this bind's record, so a tap reports the record the row currently
        // shows.
        viewHolder.itemView.setOnClickListener(v -> onRecordSelected.onRecordSelected(record));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerUserType) {
        ((TextView) viewHolder.itemView.findViewById(R.id.timestamp)).setText(days.get(sectionIndex));
        // The first section shows line_first and hides line_normal, and every later section does
        // the reverse, so exactly one of the two lines is visible.
        viewHolder.itemView.findViewById(R.id.line_first).setVisibility(sectionIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        viewHolder.itemView.findViewById(R.id.line_normal).setVisibility(sectionIndex == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
