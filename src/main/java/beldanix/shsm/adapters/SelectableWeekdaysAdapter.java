/*
 * Multi-choice weekday list backed by a string of '0' and '1' flags, one per day.
 * fillDataFromString turns that string into named days from the default locale, and rows show a
 * check mark for each selected day. A tap toggles one day and reports the whole flag string
 * through Callbacks. A tap that would clear the only selected day shows a dialog instead, so at
 * least one day stays selected.
 */
package beldanix.shsm.adapters;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import beldanix.shsm.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SelectableWeekdaysAdapter extends RecyclerView.Adapter<SelectableWeekdaysAdapter.WeekdayViewHolder> {
    /**
     * One entry per weekday, in order; its flags map one to one onto the characters of
     * dataToString.
     */
    private List<SelectableWeekDay> data = new ArrayList<>();
    private Context context;
    private Callbacks callbacks;

    /**
     * Lists every localized weekday name, all unselected.
     */
    public SelectableWeekdaysAdapter() {
        fillWeekdays();
    }

    public SelectableWeekdaysAdapter(Context context, String days, @NotNull Callbacks callbacks) {
        this.callbacks = callbacks;
        this.context = context;
        fillDataFromString(days);
    }

    @Override
    public WeekdayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_settings_selectable, parent, false);

        WeekdayViewHolder weekdayViewHolder = new WeekdayViewHolder(rootView);
        return weekdayViewHolder;
    }

    @Override
    public void onBindViewHolder(WeekdayViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Builds one character per day; with only the second and sixth entries selected, it gives
     * "0100010".
     */
    public String dataToString() {
        StringBuilder valuesToString = new StringBuilder();
        for (SelectableWeekDay day : data) {
            valuesToString.append(day.isSelected ? '1' : '0');
        }
        return valuesToString.toString();
    }

    /**
     * Used by the tap handler to keep the only selected day from being cleared.
     */
    public int selectedDaysCount() {
        int count = 0;
        for (SelectableWeekDay day : data) {
            if (day.isSelected)
                count++;
        }
        return count;
    }

    private void fillWeekdays() {
        data.clear();
        String[] daysOfWeek = DateFormatSymbols.getInstance().getWeekdays();
        for (int i = 0; i < daysOfWeek.length; i++) {
            // Skips the empty slot at index 0 of getWeekdays, so only the named days are added.
            if (TextUtils.isEmpty(daysOfWeek[i]))
                continue;

            data.add(new SelectableWeekDay(daysOfWeek[i]));
        }
    }

    private void fillDataFromString(String dbWeekdays) {
        data.clear();
        // getWeekdays() is 1-based: index 0 is empty
        String[] daysOfWeek = DateFormatSymbols.getInstance().getWeekdays();
        // i advances inside the body: character i is read, then ++i picks the name at i+1,
        // matching the 1-based names. For example, "1000001" selects names 1 and 7, Sunday and
        // Saturday. Input longer than seven characters would index past the names array.
        for (int i = 0; i < dbWeekdays.length(); ) {
            boolean isSelected = dbWeekdays.charAt(i) == '1';
            data.add(new SelectableWeekDay(daysOfWeek[++i], isSelected));
        }
    }

    class WeekdayViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.label)
        TextView name;
        @BindView(R.id.check)
        View check;
        View root;

        WeekdayViewHolder(View root) {
            super(root);
            this.root = root;
            ButterKnife.bind(this, root);
        }

        public void bind(SelectableWeekDay day) {
            name.setText(day.getName());
            check.setVisibility(day.isSelected ? View.VISIBLE : View.GONE);
            root.setOnClickListener(v -> {
                // When this is the only selected day, shows the timer_required_days message
                // instead of toggling.
                if (selectedDaysCount() == 1 && day.isSelected) {
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setMessage(R.string.timer_required_days).setPositiveButton(R.string.ok, (dialog1, which) -> dialog1.dismiss()).create();
                    dialog.show();
                } else {
                    // Toggles only this day and its own check mark, then reports the full flag
                    // string.
                    day.setSelected(!day.isSelected);
                    check.setVisibility(day.isSelected ? View.VISIBLE : View.GONE);
                    callbacks.onSelectedDaysUpdated(dataToString());
                }
            });
        }
    }

    /**
     * A localized day name together with its selected flag.
     */
    private class SelectableWeekDay {
        private String name;
        private boolean isSelected;

        public SelectableWeekDay(String name) {
            this.name = name;
        }

        SelectableWeekDay(String name, boolean isSelected) {
            this.name = name;
            this.isSelected = isSelected;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    public interface Callbacks {
        void onSelectedDaysUpdated(String days);
    }
}
