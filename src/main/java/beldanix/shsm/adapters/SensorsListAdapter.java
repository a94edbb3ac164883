/*
 * Shows a list of devices as sensor rows in a RecyclerView. Each row gets an icon and a type label
 * looked up by sensor type, an online indicator, the device name, and warning and shared badges.
 * The adapter reads the caller's list directly, so the caller must notify the adapter after
 * changing that list. Taps on a row and taps on its menu button go to two separate
 * AdapterView-style listeners. Each listener receives the current adapter position and the clicked
 * view's id.
 */
package beldanix.shsm.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import beldanix.shsm.R;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Sensor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SensorsListAdapter extends RecyclerView.Adapter<SensorsListAdapter.ViewHolder> {
    /**
     * Public and static, so the type-to-string-resource mapping is reachable without an adapter
     * instance. For a type missing here, onBindViewHolder does not set the type label.
     */
    public static Map<Sensor.Type, Integer> titles = new HashMap<Sensor.Type, Integer>() {{
        put(Sensor.Type.PanicButton, R.string.panic_button);
        put(Sensor.Type.PanicKnob, R.string.panic_knob);
        put(Sensor.Type.DoorSensor, R.string.door_sensor);
        put(Sensor.Type.WaterLeak, R.string.water_leak);
        put(Sensor.Type.Vibration, R.string.vibration);
        put(Sensor.Type.MotionPIR, R.string.motion_pir);
        put(Sensor.Type.Temperature, R.string.temperature_sensor);
    }};

    /**
     * Maps each sensor type to a drawable, and both panic variants share one image. For a type
     * absent from this map, binding does not set the icon.
     */
    private Map<Sensor.Type, Integer> icons = new HashMap<Sensor.Type, Integer>() {{
        put(Sensor.Type.PanicButton, R.drawable.im_thumb_device_panic);
        put(Sensor.Type.PanicKnob, R.drawable.im_thumb_device_panic);
        put(Sensor.Type.DoorSensor, R.drawable.im_thumb_device_doorsensor);
        put(Sensor.Type.WaterLeak, R.drawable.im_thumb_device_waterleak);
        put(Sensor.Type.Vibration, R.drawable.im_thumb_device_vibration);
        put(Sensor.Type.MotionPIR, R.drawable.im_thumb_device_motion);
        put(Sensor.Type.Temperature, R.drawable.im_thumb_device_temperature);
    }};

    private final Context context;
    private final OnItemClickListener onItemClickListener;
    private final OnItemClickListener onMenuClickListener;
    /**
     * The list is stored by reference, and positions from RecyclerView index straight into it.
     */
    private final List<Device> devices;

    public SensorsListAdapter(Context context,
                              OnItemClickListener onItemClickListener,
                              OnItemClickListener onMenuClickListener,
                              List<Device> devices) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        this.onMenuClickListener = onMenuClickListener;
        this.devices = devices;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sensor_preview, parent, false);
        return new SensorsListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SensorsListAdapter.ViewHolder holder, int position) {
        // Every device at a bound position must be a Sensor, or this cast throws
        // ClassCastException.
        Sensor sensor = (Sensor) devices.get(position);

        if (icons.containsKey(sensor.getSensorType())) {
            holder.icon.setImageResource(icons.get(sensor.getSensorType()));
        }

        // Set online
        if (sensor.isOnline()) {
            holder.online.setImageResource(R.drawable.ic_state_on);
        } else {
            holder.online.setImageResource(R.drawable.ic_state_off);
        }

        // Set device name
        holder.title.setText(sensor.getTitle());

        // Set device type name
        if (titles.containsKey(sensor.getSensorType())) {
            holder.deviceType.setText(context.getText(titles.get(sensor.getSensorType())));
        }

        // Set warning
        if (sensor.isWarning()) {
            holder.warning.setVisibility(View.VISIBLE);
        } else {
            holder.warning.setVisibility(View.GONE);
        }

        // Shared badge
        if (sensor.isShared()) {
            holder.shared.setVisibility(View.VISIBLE);
        } else {
            holder.shared.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * A non-static inner class, so its click handlers can reach the adapter's two listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View view;
        TextView title;
        TextView deviceType;
        ImageView icon, online;
        ImageView warning;
        ImageView shared;
        ImageView menuButton;

        public ViewHolder(View view) {
            super(view);
            this.view = view;

            deviceType = view.findViewById(R.id.device_type);
            icon = view.findViewById(R.id.icon);
            title = view.findViewById(R.id.title);
            online = view.findViewById(R.id.status);
            warning = view.findViewById(R.id.warning);
            shared = view.findViewById(R.id.shared);
            menuButton = view.findViewById(R.id.menu_button);

            // The menu button has its own listener, so a tap on it goes to onMenuClickListener.
            // The listener receives null for the AdapterView, the position, and the button's view
            // id.
            menuButton.setOnClickListener(view1 -> {
                // -1 is RecyclerView's NO_POSITION, which the holder reports while it is being
                // removed or a layout is pending. Returning here keeps the listener from ever
                // getting -1 as an index.
                if (getAdapterPosition() == -1) return;
                onMenuClickListener.onItemClick(null, view1, getAdapterPosition(), view1.getId());
            });

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The same guard applies to row taps. The view passed here is the row root, so the id
            // argument is the root view's id.
            if (getAdapterPosition() == -1) return;
            onItemClickListener.onItemClick(null, view, getAdapterPosition(), view.getId());
        }
    }
}
