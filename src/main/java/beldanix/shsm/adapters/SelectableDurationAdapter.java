/*
 * Single-choice list of strings in which each option is wrapped with a selected flag, and rows
 * show a check mark for the selected one. Tapping a row clears every flag, sets its own, and
 * reports the new choice through Callbacks. getSelected and setSelected read and write the same
 * flags, so callers can preselect a value after the data is filled.
 */
package beldanix.shsm.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import beldanix.shsm.R;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SelectableDurationAdapter extends RecyclerView.Adapter<SelectableDurationAdapter.ViewHolder> {
    private final Context context;
    private Callbacks callbacks;
    /**
     * Wrapped options in display order; positions here match adapter positions.
     */
    private List<SelectableString> data;

    public SelectableDurationAdapter(Context context, List<String> strings, @NotNull Callbacks callbacks) {
        this.callbacks = callbacks;
        this.context = context;
        fillDataFromList(strings);
    }

    /**
     * Reuses the existing list after clearing it, so every option starts out unselected.
     */
    public void fillDataFromList(List<String> strings) {
        if (data == null) {
            data = new LinkedList<>();
        } else if (!data.isEmpty()) {
            data.clear();
        }

        for (String name : strings) {
            data.add(new SelectableString(name, false));
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_settings_selectable, parent, false);

        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Returns the first selected option's name, or the empty string when none is selected, as
     * right after fillDataFromList.
     */
    public String getSelected() {
        for (SelectableString value : data) {
            if (value.isSelected())
                return value.getName();
        }
        return "";
    }

    /**
     * An exact name match selects; a value matching no option clears every flag, and repeated
     * names would all be selected.
     */
    public void setSelected(String selected) {
        for (SelectableString value : data) {
           value.setSelected(value.getName().equals(selected));
        }
    }

    private class SelectableString {
        private String name;
        private boolean isSelected;

        public SelectableString(String name) {
            this.name = name;
        }

        SelectableString(String name, boolean isSelected) {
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.label)
        TextView name;
        @BindView(R.id.check)
        View check;
        View root;

        public ViewHolder(View root) {
            super(root);
            this.root = root;
            ButterKnife.bind(this, root);
        }

        public void bind(SelectableString day) {
            name.setText(day.getName());
            check.setVisibility(day.isSelected ? View.VISIBLE : View.GONE);
            // The listener is set again on every bind, so it captures the SelectableString now
            // shown in this row.
            root.setOnClickListener(v -> {
                // Clears every flag first so that only the tapped option ends up selected.
                for (SelectableString value : data) {
                    if (value.isSelected())
                        value.setSelected(false);
                }
                day.setSelected(true);
                check.setVisibility(View.VISIBLE);

                // Reports the tapped option's name, read back through getSelected.
                callbacks.onSelectedStringOption(getSelected());
            });
        }
    }

    public interface Callbacks {
        void onSelectedStringOption(String selected);
    }
}
