/*
 * Shows a list of options in a RecyclerView. Tapping a row flips the option's selected flag, shows
 * or hides its check mark, and reports the changed option to Callbacks. Selection state is stored
 * on the Option objects in the caller's list, so that list always holds the current choices.
 */
package beldanix.shsm.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import beldanix.shsm.R;

import java.util.List;

public class TimerSwitchesAdapter extends RecyclerView.Adapter<TimerSwitchesAdapter.ViewHolder> {

    private final List<Option> options;
    private Callbacks callbacks;

    public TimerSwitchesAdapter(List<Option> options, Callbacks callbacks) {
        this.options = options;
        this.callbacks = callbacks;
    }

    @Override
    public TimerSwitchesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timer_switches, parent, false);
        return new TimerSwitchesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimerSwitchesAdapter.ViewHolder holder, int position) {
        holder.bind(options.get(position));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.label) TextView name;
        @BindView(R.id.check) View check;
        View root;

        public ViewHolder(View itemView) {
            super(itemView);

            this.root = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bind(Option option) {
            name.setText(option.getTitle());
            // The check mark is visible only for selected options. GONE also removes it from the
            // layout.
            check.setVisibility(option.isSelected ? View.VISIBLE : View.GONE);
            // The listener is replaced on every bind, so a recycled row toggles the option it
            // currently shows.
            root.setOnClickListener(v -> {
                option.setSelected(!option.isSelected);
                // The check view is updated directly because no notify call follows, so the row is
                // not rebound after a toggle.
                check.setVisibility(option.isSelected ? View.VISIBLE : View.GONE);
                callbacks.onSelectedOptionsUpdated(option);
            });
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * A titled choice with a selected flag that starts false, plus an id and value pair that the
     * caller reads back.
     */
    public static class Option {
        private boolean isSelected;
        String title;
        int dpsId;
        Object dpsValue;

        public Option(String title) {
            this.title = title;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public int getDpsId() {
            return dpsId;
        }

        public void setDpsId(int dpsId) {
            this.dpsId = dpsId;
        }

        public Object getDpsValue() {
            return dpsValue;
        }

        public void setDpsValue(Object dpsValue) {
            this.dpsValue = dpsValue;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Called after each toggle, with the option's selected flag already flipped.
     */
    public interface Callbacks {
        void onSelectedOptionsUpdated(Option option);
    }
}
