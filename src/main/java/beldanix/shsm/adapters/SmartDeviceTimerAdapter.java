/*
 * Shows a list of timers. Each row has an icon tinted by whether the timer is enabled, a line
 * saying whether it switches the device on or off and at what time, and its weekdays. The adapter
 * owns its list: updateData, addTimer and deleteTimer change it, and each one redraws all rows.
 * For power-strip devices the top line names the outlet from the timer's dp, and the on/off line
 * moves into the schedule text. Row taps hand the Timer at that position to TimerCallbacks.
 */
package beldanix.shsm.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.data.Timer;
import beldanix.shsm.util.TimerUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SmartDeviceTimerAdapter extends RecyclerView.Adapter<SmartDeviceTimerAdapter.TimerViewHolder> {

    /**
     * Owned by the adapter, and updateData copies elements into it. Later changes to the caller's
     * list do not show here until updateData runs again.
     */
    private List<Timer> data = new ArrayList<>();
    /**
     * Used only to look up outlet names. While it is null, fromPowerStripDp returns an empty
     * string.
     */
    private Activity activity = null;

    private TimerCallbacks callbacks;

    public SmartDeviceTimerAdapter(@NotNull TimerCallbacks callbacks, Activity activity) {
        this.callbacks = callbacks;
        this.activity = activity;
    }

    @Override
    public TimerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timer, parent, false);
        return new TimerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimerViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void updateData(List<Timer> data) {
        this.data.clear();
        this.data.addAll(data);
        // notifyDataSetChanged rebinds every visible row. Each mutator calls it because no finer
        // change notification is sent.
        notifyDataSetChanged();
    }

    public void addTimer(Timer timer) {
        this.data.add(timer);
        notifyDataSetChanged();
    }

    public void deleteTimer(Timer timer) {
        // Removes the first element equal to timer by equals. If none matches, the list is
        // unchanged, but the rows still rebind.
        this.data.remove(timer);
        notifyDataSetChanged();
    }

    class TimerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.time) TextView title;
        @BindView(R.id.schedule) TextView schedule;
        @BindView(R.id.icon) ImageView icon;

        public TimerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(@NotNull Timer timer) {
            // Colors and strings are read from the application instance's resources, not from the
            // activity.
            Resources resources = SHSMApplication.Companion.getInstance().getResources();
            // isOn chooses the tint: on_switch_color when true, off_switch_color otherwise.
            icon.setColorFilter(timer.isOn()
                    ? ResourcesCompat.getColor(resources, R.color.on_switch_color, null)
                    : ResourcesCompat.getColor(resources, R.color.off_switch_color, null));

            // For example, isDeviceOn true and a time of 07:30 yield the on string, then the fixed
            // word "at", then 07:30.
            String timerTitle = String.format("%s at %s",
                    resources.getString(timer.isDeviceOn() ? R.string.on : R.string.off),
                    timer.getTime());

            // The null check lets timers without a device fall through to the plain layout.
            if (timer.getDevice() != null && timer.getDevice().isPowerstrip()) {
                title.setText(fromPowerStripDp(timer.getDp()));
                // TimerUtils turns the weekdays bit value into readable day names.
                String daysOfWeek = TimerUtils.getDaysStringFromBits(timer.getWeekdays());
                schedule.setText(timerTitle + "\n" + daysOfWeek);
            } else {
                title.setText(timerTitle);
                schedule.setText(TimerUtils.getDaysStringFromBits(timer.getWeekdays()));
            }
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == -1) return;
            if (callbacks != null) {
                // The timer is read from data at click time, so the callback gets whatever timer
                // now sits at this position.
                callbacks.onTimerClick(data.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Maps a power-strip dp string to a label. Values "1" to "4" name single outlets, "5" means
     * all USB ports, and "6" or any other value means all outlets.
     */
    public String fromPowerStripDp(String dp) {
        String strStatus = "";
        if (activity != null) {
            switch (dp) {
                case "6":
                    strStatus = activity.getString(R.string.all_outlets);
                    break;
                case "1":
                    strStatus = activity.getString(R.string.outlet_1);
                    break;
                case "2":
                    strStatus = activity.getString(R.string.outlet_2);
                    break;
                case "3":
                    strStatus = activity.getString(R.string.outlet_3);
                    break;
                case "4":
                    strStatus = activity.getString(R.string.outlet_4);
                    break;
                case "5":
                    strStatus = activity.getString(R.string.all_usb_ports);
                    break;
                default:
                    strStatus = activity.getString(R.string.all_outlets);
                    break;
            }
        }

        return strStatus;
    }

    public interface TimerCallbacks {
        void onTimerClick(Timer timer);
    }
}
