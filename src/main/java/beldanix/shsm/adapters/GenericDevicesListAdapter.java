/*
 * Lists devices as RecyclerView rows made of a type icon, a title and a shared badge.
 * onBindViewHolder picks the icon from the device's type checks and its online state, and tints
 * panic buttons and sensors when they are offline. Row clicks are passed to an
 * AdapterView.OnItemClickListener with the row's current position. The list is held by reference,
 * so count and binding always read its present contents.
 */
package beldanix.shsm.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import beldanix.shsm.R;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Sensor;

import java.util.List;

public class GenericDevicesListAdapter extends RecyclerView.Adapter<GenericDevicesListAdapter.ViewHolder> {

    private final Context context;
    private final AdapterView.OnItemClickListener onItemClickListener;
    /**
     * This is the caller's list, not a copy; changes to it show once the adapter is notified.
     */
    private final List<Device> devices;

    public GenericDevicesListAdapter(Context context, AdapterView.OnItemClickListener onItemClickListener, List<Device> devices) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.devices = devices;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_add_device, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Device device = devices.get(position);
        // The checks run in this order, so a device matching several types takes the first branch.
        // A device matching none keeps the icon from its holder's previous bind. A recycled holder
        // may carry an earlier tint, so the filter is cleared first.
        holder.icon.clearColorFilter();
        // Camera, lamp, plug and power-strip devices swap between an online and an offline
        // drawable. The later branches keep one drawable and, when offline, apply
        // offline_tint_color with SRC_ATOP, which colours only the icon's opaque pixels.
        if (device.isCamera()) {
            if (device.isOnline())
                holder.icon.setImageResource(R.drawable.ic_device_camera);
            else holder.icon.setImageResource(R.drawable.ic_device_camera_offline);
        } else if (device.isLamp()) {
            if (device.isOnline())
                holder.icon.setImageResource(R.drawable.ic_device_lights);
            else holder.icon.setImageResource(R.drawable.ic_device_lights_offline);
        } else if (device.isPlug()) {
            if (device.isOnline())
                holder.icon.setImageResource(R.drawable.ic_device_socket);
            else holder.icon.setImageResource(R.drawable.ic_device_socket_offline);
        } else if (device.isPowerstrip()) {
            if (device.isOnline())
                holder.icon.setImageResource(R.drawable.ic_device_powerstrips);
            else holder.icon.setImageResource(R.drawable.ic_device_powerstrips_offline);
        } else if (device.isPanicButton()) {
            // Panic buttons and sensors reuse one icon and are tinted when offline.
            holder.icon.setImageResource(R.drawable.ic_alarm);
            if (!device.isOnline())
                holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.offline_tint_color), PorterDuff.Mode.SRC_ATOP);
        } else if (device.isSensor()) {
            // The cast relies on every device that reports isSensor being a Sensor instance. A
            // PanicKnob sensor shares the panic-button icon, and every other sensor type gets the
            // generic sensor icon.
            switch (((Sensor) device).getSensorType()) {
                case PanicKnob:
                    holder.icon.setImageResource(R.drawable.ic_alarm);
                    break;
                default:
                    holder.icon.setImageResource(R.drawable.ic_sensors);
                    break;
            }
            if (!device.isOnline())
                holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.offline_tint_color), PorterDuff.Mode.SRC_ATOP);
        }
        holder.title.setText(device.getTitle());
        // Visibility is set in both cases because holders are recycled between devices.
        if (device.isShared()) holder.shared.setVisibility(View.VISIBLE);
        else holder.shared.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView title;

        ImageView shared;

        public ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.device_type_icon);
            title = (TextView) view.findViewById(R.id.device_type_title);
            shared = (ImageView) view.findViewById(R.id.shared_icon);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks while the holder has no adapter position are dropped. The listener gets null
            // for the AdapterView, the current position, and the clicked view's id in the id
            // argument.
            if (ViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            onItemClickListener.onItemClick(null, view, this.getAdapterPosition(), view.getId());
        }
    }

}
