/*
 * Shows lamps, plugs and power strips as rows with an icon, a title, a shared badge and an on/off
 * switch. Each holder creation re-sorts the caller's list in place by title and, if the order
 * changed, posts a full refresh; binding then reads the sorted list by position. Row taps, long
 * taps and switch flips each reach their own listener with the holder's current adapter position.
 * Switch changes are forwarded only while the user is pressing the switch, so states set during
 * binding stay silent.
 */
package beldanix.shsm.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import beldanix.shsm.R;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Switchable;
import beldanix.shsm.views.CustomSwitch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LightsListAdapter extends RecyclerView.Adapter<LightsListAdapter.ViewHolder> {

    private final Context context;
    private final AdapterView.OnItemClickListener onItemClickListener;
    /**
     * The same list the caller passed in, so the sort in onCreateViewHolder also reorders the
     * caller's list.
     */
    private final List<Device> devices;
    private final OnLongTapListener onLongTapListener;
    private OnSwitchChangedListener onSwitchChangedListener;

    public LightsListAdapter(Context context, AdapterView.OnItemClickListener onItemClickListener, OnSwitchChangedListener onSwitchChangedListener, List<Device> devices, OnLongTapListener onLongTapListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.devices = devices;
        this.onSwitchChangedListener = onSwitchChangedListener;
        this.onLongTapListener = onLongTapListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lamp_preview, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        // A snapshot taken before sorting shows whether the sort moved anything; List.equals
        // compares the two element by element.
        final List<Device> before = new ArrayList<>(devices);
        // The comparison ignores case, so titles such as lamp and Lamp compare equal and keep
        // their relative order, because Collections.sort is stable.
        Collections.sort(devices, new Comparator<Device>() {
            @Override
            public int compare(Device lhs, Device rhs) {
                return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
            }
        });
        // The refresh is posted rather than called directly, because this runs while the
        // RecyclerView is creating views. It only happens when the order actually changed, so
        // later holder creations on an already-sorted list trigger no extra refresh.
        if (!before.equals(devices)) parent.post(this::notifyDataSetChanged);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Device device = devices.get(position);

        // Only online Switchable devices get a live switch that mirrors isTurnedOn; all others are
        // shown off, disabled and faded to 0.2 alpha. These setChecked calls reach
        // onCheckedChanged, which ignores them because the switch is not pressed.
        if (device.isOnline() && device instanceof Switchable) {
            holder.onOffSwitch.setEnabled(true);
            holder.onOffSwitch.setChecked(((Switchable) device).isTurnedOn());
            holder.onOffSwitch.setAlpha(1.0f);
        } else {
            holder.onOffSwitch.setChecked(false);
            holder.onOffSwitch.setEnabled(false);
            holder.onOffSwitch.setAlpha(0.2f);
        }

        // These checks are independent: a device matching several types ends with the last
        // matching icon, and one matching none keeps the icon from the holder's previous bind.
        if (device.isLamp()) {
            if (device.isOnline())
                holder.icon.setImageResource(R.drawable.ic_device_lights);
            else
                holder.icon.setImageResource(R.drawable.ic_device_lights_offline);
        }
        if (device.isPlug()) {
            if (device.isOnline())
                holder.icon.setImageResource(R.drawable.ic_device_socket);
            else
                holder.icon.setImageResource(R.drawable.ic_device_socket_offline);
        }
        if (device.isPowerstrip()) {
            if (device.isOnline())
                holder.icon.setImageResource(R.drawable.ic_device_powerstrips);
            else
                holder.icon.setImageResource(R.drawable.ic_device_powerstrips_offline);
        }
        holder.title.setText(device.getTitle());
        // The long-click listener is replaced on every bind. It always returns true, which
        // consumes the long press, so the row's click listener does not fire for it.
        holder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Reports the holder's current adapter position.
                final int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) return true;
                LightsListAdapter.this.onLongTapListener.onTap(current);
                return true;
            }
        });
        if(device.isShared()) holder.shared.setVisibility(View.VISIBLE);
        else holder.shared.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }


    public interface OnLongTapListener {
        /**
         * Receives the adapter position in the sorted list.
         */
        void onTap(int position);
    }

    public interface OnSwitchChangedListener {
        /**
         * Receives the adapter position in the sorted list and the switch's new state.
         */
        void onChange(int position, boolean isChecked);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        View view;
        ImageView icon;
        TextView title;
        CustomSwitch onOffSwitch;
        ImageView shared;


        public ViewHolder(View view) {
            super(view);
            this.view = view;
            icon = (ImageView) view.findViewById(R.id.device_icon);
            title = (TextView) view.findViewById(R.id.device_title);
            onOffSwitch = (CustomSwitch) view.findViewById(R.id.on_off);
            shared = (ImageView) view.findViewById(R.id.shared_icon);
            view.setOnClickListener(this);
            // On API levels up to LOLLIPOP, only down and up touches reach the switch's own
            // handling; move and every other action are consumed here, so the switch never sees a
            // drag.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                onOffSwitch.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        return false;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        return false;
                    }
                    else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    return true;
                });
            }
            onOffSwitch.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View view) {
            if (ViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            onItemClickListener.onItemClick(null, view, this.getAdapterPosition(), view.getId());
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (ViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            // isPressed is true only while the user is touching the switch, so programmatic
            // setChecked calls from onBindViewHolder never reach the listener.
            if (buttonView.isPressed()) onSwitchChangedListener.onChange(ViewHolder.this.getAdapterPosition(), isChecked);
        }
    }
}
