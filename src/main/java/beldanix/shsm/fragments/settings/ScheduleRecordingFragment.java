/*
 * Lets the user view and edit one SD-card recording schedule for a camera. createOptions builds
 * the settings rows and starts getCurrentSettings. Its response, or a default plan when the device
 * reports zero plans, fills currentPlan, and updateViews copies that plan into the rows. Row edits
 * change only the displayed options. The apply button copies them back into currentPlan, sends it
 * with setSDRecordPlan, and closes the screen on completion. Selected weekdays travel as a
 * '|'-separated string in selectedDays, which updateViews, the day-picker listener and the apply
 * step all share and which WeekdayConverter translates. An empty day selection is not sent;
 * instead zeroDaysDialog appears and then reopens the day picker.
 */
package beldanix.shsm.fragments.settings;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velravik.sdk.device.bean.RecordPlan;
import com.velravik.sdk.device.constant.Weekday;
import com.velravik.sdk.device.service.response.GetRecordPlanResponse;

import beldanix.shsm.R;
import beldanix.shsm.activities.AllowTransitionTo;
import beldanix.shsm.adapters.DeviceSettingsOption;
import beldanix.shsm.data.Camera;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import rx.functions.Action1;

/**
 * Screen to change record plans for a device.
 */
public class ScheduleRecordingFragment extends DeviceSettingsFragment {

    /**
     * Holds the plan loaded from the device or built by defaultPlan. It stays null until the first
     * successful response, so updateViews and the apply button return early while it is unset, and
     * it also stays null if the fetch fails.
     */
    private RecordPlan currentPlan;
    /**
     * Holds the days chosen in the picker, joined with '|'. It starts as a lone separator, which
     * StringUtils.split turns into no tokens, so it reads as an empty week until a plan loads.
     */
    private String selectedDays = "|";
    /**
     * Kept as a field so the apply button can hand the same listener to zeroDaysDialog and reopen
     * the day picker.
     */
    private CustomOpenListListener customListener;


    /**
     * Fetches the SD record plans asynchronously and uses only the first plan in the response.
     * Errors are only logged, which leaves currentPlan null and makes apply do nothing.
     */
    void getCurrentSettings(final Camera camera) {
        api.getSDRecordPlan(camera.getDeviceId()).subscribe(new Action1<GetRecordPlanResponse>() {
            @Override
            public void call(GetRecordPlanResponse getRecordPlanResponse) {
                List<RecordPlan> rec_plans = getRecordPlanResponse.getRec_plans();
                // The reported count decides here, not the list size. A count of 0 falls back to
                // defaultPlan, so a device with no schedule shows 09:00:00 to 18:00:00, every day,
                // disabled.
                if (getRecordPlanResponse.getRec_plans_count() != 0) {
                    currentPlan = rec_plans.get(0);
                } else {
                    currentPlan = defaultPlan();
                }
                // Runs only after currentPlan is assigned, so the rows reflect the plan just
                // chosen.
                updateViews();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                Log.e(TAG, api.extractError(error));
            }
        });
    }

    private RecordPlan defaultPlan() {
        RecordPlan plan = new RecordPlan();
        // Times use the HH:mm:ss shape, the same one formatTime produces for picked times.
        plan.setStart_time("09:00:00");
        plan.setEnd_time("18:00:00");
        plan.setStatus_open(false);
        plan.setWeek(Weekday.everyday());
        return plan;
    }

    /**
     * Writes into rows found by id, so these ids must match the ones given in createOptions. The
     * whole list is then redrawn.
     */
    private void updateViews() {
        if (currentPlan == null) {
            return;
        }
        getOptionById("state").setSelected(currentPlan.isStatus_open());
        getOptionById("start").setValue(currentPlan.getStart_time());
        getOptionById("end").setValue(currentPlan.getEnd_time());
        getOptionById("repeat").setValue(daysPlurals(currentPlan));
        // Also refreshes selectedDays, so the picker and the apply step start from the loaded
        // plan's days rather than the initial empty value.
        selectedDays = WeekdayConverter.toSelectedDaysString(currentPlan.getWeek());
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public List<DeviceSettingsOption> createOptions(final Camera camera) {
        List<DeviceSettingsOption> options = new ArrayList<>();
        options.add(DeviceSettingsOption.spacer());
        options.add(new DeviceSettingsOption.Builder(getString(R.string.enabled))
                .id("state")
                .checkbox(true)
                .button(new View.OnClickListener() {
                    private boolean taggle;
                    public DeviceSettingsOption checkboxOption;

                    @Override
                    public void onClick(View v) {
                        // Looked up on the first click because the row is still being built when
                        // this listener is created.
                        if (checkboxOption == null) {
                            checkboxOption = getOptionById("state");
                        }
                        // Toggles only the displayed checkbox; currentPlan picks up the change
                        // when apply is pressed.
                        checkboxOption.setSelected(!checkboxOption.isSelected());
                        recyclerView.getAdapter().notifyDataSetChanged();
                        taggle ^= true;
                    }
                })
                .build());
        options.add(DeviceSettingsOption.spacer());
        // The dialog always opens at 00:00 in 24-hour mode, whatever the row holds. The picked
        // time replaces the row value, e.g. 7:05 becomes 07:05:00.
        options.add(new DeviceSettingsOption.Builder(getString(R.string.start_time))
                .id("start")
                .value("")
                .datetime()
                .button((v) -> new TimePickerDialog(getActivity(), (view, hoursOfDay, minOfHour) -> {
                    DeviceSettingsOption startTime = getOptionById("start");
                    startTime.setValue(formatTime(hoursOfDay, minOfHour));
                    // The index comes from this.options, the fragment's list, not from the local
                    // list being built in this method.
                    recyclerView.getAdapter().notifyItemChanged(this.options.indexOf(startTime));
                }, 0, 0, true).show())
                .build());
        // Mirrors the start row, but writes the end time.
        options.add(new DeviceSettingsOption.Builder(getString(R.string.end_time))
                    .id("end")
                    .value("")
                    .datetime()
                    .button((v) -> new TimePickerDialog(getActivity(), (view, hoursOfDay, minOfHour) -> {
                        DeviceSettingsOption endTime = getOptionById("end");
                        endTime.setValue(formatTime(hoursOfDay, minOfHour));
                        recyclerView.getAdapter().notifyItemChanged(this.options.indexOf(endTime));
                    }, 0, 0, true).show())
                    .build());
        options.add(DeviceSettingsOption.spacer());
        // Built with selectedDays as it is now, which is still the initial separator because
        // getCurrentSettings runs later. When clicked, the listener reads the field again.
        customListener = new CustomOpenListListener(
                        Arrays.asList(
                                "Monday",
                                "Tuesday",
                                "Wednesday",
                                "Thursday",
                                "Friday",
                                "Saturday",
                                "Sunday"),
                        "",
                        selectedDays);
        options.add(new DeviceSettingsOption.Builder("Repeat")
                .id("repeat")
                .value("")
                .hasNext(customListener)
                .build());
        options.add(DeviceSettingsOption.spacer());
        options.add(new DeviceSettingsOption.Builder(getString(R.string.apply_changes))
                        .button((v) -> {
                            // Clicks are ignored until a plan has loaded.
                            if (currentPlan == null) {
                                return;
                            }
                            currentPlan.setStatus_open(getOptionById("state").isSelected());
                            currentPlan.setStart_time(getOptionById("start").getValue());
                            currentPlan.setEnd_time(getOptionById("end").getValue());
                            // An empty or separator-only string yields an empty week, which the
                            // next check catches before anything is sent.
                            currentPlan.setWeek(WeekdayConverter.toWeekDays(selectedDays));
                            if (currentPlan.getWeek().isEmpty()) {
                                zeroDaysDialog(customListener);
                            } else {
                                // A toast is shown on success. The screen closes only through the
                                // completion callback, so an error leaves it open.
                                api.setSDRecordPlan(camera.getDeviceId(), currentPlan)
                                        .subscribe(
                                                r -> {
                                                    Log.i(TAG, "Record plan changed for a device " + camera.getDeviceId());
                                                    Toast.makeText(getActivity(), R.string.changes_applied_successfully, Toast.LENGTH_SHORT).show();
                                                },
                                                err -> Log.e(TAG, "Could not set record plan for a device " + api.extractError(err)),
                                                () -> close());
                            }
                        })
                        .color(R.color.blue)
                        .build());
        options.add(DeviceSettingsOption.spacer());
        getCurrentSettings(camera);
        return options;
    }

    private void close() {
        // Removes this fragment first and then lets the activity handle back navigation.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        getActivity().onBackPressed();
    }

    private String daysPlurals(RecordPlan plan) {
        return daysPlurals(plan.getWeek());
    }

    /**
     * Builds the Repeat row summary: three days give "3 days", a single day gives that weekday's
     * toString, and none gives an empty string.
     */
    private String daysPlurals(List<Weekday> week) {
        if (week.size() > 1) {
            return  week.size() + " days";
        } else if (week.size() == 1) {
            return week.get(0).toString();
        } else {
            return "";
        }
    }

    private String formatTime(int hours, int minutes) {
        // Seconds are always 00; e.g. (9, 5) gives "09:05:00".
        return String.format("%02d:%02d:00", hours, minutes);
    }

    private void zeroDaysDialog(final CustomOpenListListener openListListener) {
        AlertDialog zeroDaysSelectedDialog =
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.alert)
                        .setMessage(R.string.schedule_records_zero_days)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Passing null is acceptable because
                                // CustomOpenListListener.onClick never reads its view argument;
                                // the picker reopens right after OK.
                                openListListener.onClick(null);
                            }
                        })
                        .create();
        zeroDaysSelectedDialog.show();
    }

    /**
     * Utils class to convert weekdays to a string representation.
     */
    static class WeekdayConverter {
        /**
         * Joins the toString of each Weekday with '|'. The round trip through toWeekDays works
         * only while that text is a name Weekday.valueOf accepts.
         */
        public static String toSelectedDaysString(List<Weekday> week) {
            return StringUtils.join(week, "|");
        }
        /**
         * StringUtils.split drops empty tokens, so "|" or "" gives an empty list. A token that is
         * not a constant name makes valueOf throw IllegalArgumentException.
         */
        public static List<Weekday> toWeekDays(String selectedDays) {
            List<Weekday> week = new LinkedList<>();
            String[] days = StringUtils.split(selectedDays, "|");
            for (String day : days) {
                week.add(Weekday.valueOf(day));
            }
            return week;
        }
    }

    /**
     * Replaces the parent's click behaviour with a multi-select list screen whose result goes into
     * the outer selectedDays field.
     */
    class CustomOpenListListener extends OpenListListener {

        public CustomOpenListListener(List<String> items, String title) {
            super(items, title);
        }

        public CustomOpenListListener(List<String> items, String title, String selected) {
            super(items, title, selected);
        }

        public CustomOpenListListener(List<String> items, String title, String selected, Runnable listener) {
            super(items, title, selected, listener);
        }

        @Override
        public void onClick(View v) {
            DeviceSettingsGeneralListFragment nextScreen = new DeviceSettingsGeneralListFragment();
            nextScreen.setItems(items);
            nextScreen.setTitle(title);
            // The chosen days replace selectedDays at once, even when empty; in that case the
            // warning dialog opens and the row summary still updates, to an empty string.
            nextScreen.setOnSelected(selected -> {
                selectedDays = selected;
                List<Weekday> week = WeekdayConverter.toWeekDays(selectedDays);
                if (week.size() == 0) {
                    zeroDaysDialog(CustomOpenListListener.this);
                }
                target.setValue(daysPlurals(week));
                // Notifies the parent-provided callback, if one was set, after the row value
                // changes.
                if (itemChangedListener != null) {
                    itemChangedListener.run();
                }

            });
            // Preselects from the outer field, so the picker shows the loaded or last picked days.
            nextScreen.setSelected(selectedDays);
            nextScreen.setMultiSelection(true);
            ((AllowTransitionTo) getActivity()).transitionTo(nextScreen, true);
        }
    }

}
