/*
 * Shows a mixed list of devices as a grid of cards with three layouts: cameras, sensors, and
 * everything else as smart devices. getItemViewType picks the card type from the device's class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the device to that
 * holder's bind method. The holders report user actions through the Callbacks given to the
 * constructor, and the camera and smart-device holders read the shared data list by adapter
 * position when clicked. getSpanSizeLookup gives a smart device two spans, so in a two-column grid
 * it fills a whole row. updateData, addData and remove each end with a full notifyDataSetChanged.
 */
package beldanix.shsm.adapters;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import beldanix.shsm.LoadScreenImageTask;
import beldanix.shsm.R;
import beldanix.shsm.data.Camera;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Sensor;
import beldanix.shsm.data.Switchable;
import beldanix.shsm.util.VelravikUtilsKt;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class DevicesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_CAMERA = 0;

    private static final int VIEW_TYPE_SMART_DEVICE = 1;

    private static final int VIEW_TYPE_SENSOR = 2;
    /**
     * Two columns, which is the same width, 2, that getSpanSizeLookup returns for a smart device's
     * span.
     */
    public static final int DEFAULT_COLUMN_COUNT = 2;
    /**
     * updateData clears and refills this list in place and never reassigns it, so the reference
     * handed out by getData stays the one the grid draws from.
     */
    private List<Device> data = new LinkedList<>();
    private Callbacks callbacks;
    /**
     * May be null, in which case every camera card shows the placeholder image.
     */
    private File previewsFolder;

    public DevicesGridAdapter(File previewsFolder, @NotNull Callbacks callbacks) {
        this.previewsFolder = previewsFolder;
        this.callbacks = callbacks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;

        // Any view type other than 0, 1 or 2 falls back to the smart-device layout, the same as
        // type 1.
        switch (viewType) {
            case VIEW_TYPE_CAMERA:
                view = inflater.inflate(R.layout.item_camera_preview, parent, false);
                viewHolder = new CameraViewHolder(view);
                break;
            case VIEW_TYPE_SMART_DEVICE:
                view = inflater.inflate(R.layout.item_lamp_preview, parent, false);
                viewHolder = new SmartDeviceViewHolder(view);
                break;
            case VIEW_TYPE_SENSOR:
                view = inflater.inflate(R.layout.item_sensor_preview, parent, false);
                viewHolder = new SensorViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.item_lamp_preview, parent, false);
                viewHolder = new SmartDeviceViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Device device = data.get(position);
        // A camera holder needs a Camera item, the smart-device holder accepts any Device, and the
        // sensor holder casts the item to Sensor. A camera holder given a non-Camera item matches
        // none of the branches and ends in the exception.
        if (holder instanceof CameraViewHolder && device instanceof Camera) {
            ((CameraViewHolder) holder).bind((Camera) device);

        } else if (holder instanceof SmartDeviceViewHolder) {
            ((SmartDeviceViewHolder) holder).bind(device);
        } else if (holder instanceof SensorViewHolder){
            ((SensorViewHolder) holder).bind((Sensor) device);
        }else {
            throw new IllegalStateException("Wrong View Holder.");
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Camera is checked before Sensor, so an item that is both gets the camera card. Any item
        // that is neither gets the smart-device card.
        Device device = data.get(position);
        if (device instanceof Camera) {
            return VIEW_TYPE_CAMERA;
        } else if (device instanceof Sensor) {
            return VIEW_TYPE_SENSOR;
        } else
            return VIEW_TYPE_SMART_DEVICE;
    }

    public List<Device> getData() {
        return data;
    }

    /**
     * Only one notify happens here, and it comes from addData, so the grid is never redrawn while
     * the list is empty between the two steps.
     */
    public void updateData(List<Device> newData) {
        data.clear();
        addData(newData);
    }

    /**
     * Appends to the end of the list but redraws every card, not just the inserted range.
     */
    public void addData(List<Device> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to device. If nothing matches, the list is unchanged but the
     * grid is still refreshed.
     */
    public void remove(Device device) {
        data.remove(device);
        notifyDataSetChanged();
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        // For example, in a two-column grid the list Camera, Lamp, Sensor places Camera in column
        // one of the first row. Lamp needs span 2, which does not fit in the one column left, so
        // it takes the second row, and Sensor starts the third row.
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Smart devices take a whole row, other items a single column
                switch (getItemViewType(position)) {
                    case VIEW_TYPE_SMART_DEVICE:
                        return 2;
                    default:
                        return 1;
                }
            }
        };
    }

    /**
     * Receives every user action from the cards; the adapter itself never changes its list in
     * response to them.
     */
    public interface Callbacks {

        void onCameraPlaybackClick(Camera camera);

        void onCameraMenuClick(Camera camera);

        void onSmartDeviceClick(Device device);

        void onSmartDeviceLongClick(Device device);

        void onSmartDevicePowerToggle(Device device, boolean isOn);

        void onSensorClick(Sensor sensor);

        void onSensorMenuClick(Sensor sensor);

    }

    /**
     * Camera card: tapping the card or the play view reports playback, and the menu view reports a
     * menu request. The play and menu clicks are wired by the view binding class, and the card tap
     * by the constructor.
     */
    class CameraViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.shared)
        ImageView shared;

        @BindView(R.id.status)
        ImageView status;

        @BindView(R.id.next)
        ImageView play;

        @BindView(com.velravik.sdk.R.id.title)
        TextView title;

        @BindView(R.id.camera)
        ImageView cameraPreview;

        /**
         * The camera last bound. The card tap reports this field directly, so unlike the play and
         * menu handlers it does not check the adapter position.
         */
        private Camera camera;

        /**
         * The last preview load started for this card, kept so that the next bind can cancel it.
         */
        private LoadScreenImageTask previewTask;

        CameraViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this::onClick);

            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.next)
        public void onPlayClick() {
            // getAdapterPosition returns NO_POSITION while the holder's position is not known, for
            // example after notifyDataSetChanged until the next layout, and the click is ignored
            // then.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The item is read from the live list by position, not from the camera field, and it
            // is reported only if it is still a Camera.
            Device device = data.get(getAdapterPosition());
            if (device instanceof Camera) {
                callbacks.onCameraPlaybackClick((Camera) device);
            }
        }

        @OnClick(R.id.menu_button)
        public void onMenuClick() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            Device device = data.get(getAdapterPosition());
            if (device instanceof Camera) {
                callbacks.onCameraMenuClick((Camera) device);
            }
        }

        public void bind(Camera camera) {
            this.camera = camera;
            // A preview still loading for the camera this card showed before must not land here.
            if (previewTask != null) {
                previewTask.cancel(false);
            }
            title.setText(camera.getTitle());
            status.setImageResource(camera.isOnline() ? R.drawable.ic_state_on : R.drawable.ic_state_off);
            // An offline camera hides its play view, leaving only the card tap to report playback.
            play.setVisibility(camera.isOnline() ? View.VISIBLE : View.GONE);
            shared.setVisibility(camera.isShared() ? View.VISIBLE : View.GONE);
            if (previewsFolder == null) {
                cameraPreview.setImageResource(R.drawable.camera_placeholder_layered);
            } else {
                // The path is the folder, the platform separator, then the name from
                // VelravikUtilsKt.getPreview_file_name(camera).
                File previewFile = new File(previewsFolder + File.separator + VelravikUtilsKt.getPreview_file_name(camera));
                // A background load starts only when the file exists. Otherwise previewTask keeps
                // pointing at the task that was just cancelled.
                if (previewFile.exists()) {
                    previewTask = new LoadScreenImageTask(cameraPreview);
                    previewTask.execute(previewFile);
                } else {
                    cameraPreview.setImageResource(R.drawable.camera_placeholder_layered);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (camera != null) {
                callbacks.onCameraPlaybackClick(camera);
            }
        }
    }

    /**
     * Smart-device card: a tap, a long press or a touch on the power switch each report the item
     * at the holder's current adapter position.
     */
    class SmartDeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @BindView(R.id.on_off)
        Switch onOffSwitch;

        @BindView(R.id.device_title)
        TextView title;

        @BindView(R.id.shared_icon)
        ImageView sharedIcon;

        @BindView(R.id.device_icon)
        ImageView icon;

        SmartDeviceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // isPressed is true only during a touch, so the setChecked calls made in bind do not
            // reach the power callback.
            onOffSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (compoundButton.isPressed()) {
                    onPowerSwitchChanged(isChecked);
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The device is read from the live list at click time, not kept from bind.
                callbacks.onSmartDeviceClick(data.get(getAdapterPosition()));
            }
        }

        public void onPowerSwitchChanged(boolean isChecked) {
            // A toggle is dropped while the holder has no adapter position.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                callbacks.onSmartDevicePowerToggle(data.get(getAdapterPosition()), isChecked);
            }
        }

        public void bind(Device device) {
            title.setText(device.getTitle());
            boolean isOnline = device.isOnline();
            if (device instanceof Switchable) {
                // An offline device shows its switch unchecked, disabled and faded to 20% opacity
                // whatever its stored state; for example, offline and on gives an unchecked switch
                // at alpha 0.2.
                boolean isOn = ((Switchable) device).isTurnedOn();
                onOffSwitch.setEnabled(isOnline);
                onOffSwitch.setChecked(isOnline && isOn);
                onOffSwitch.setAlpha(isOnline ? 1f : 0.2f);
            }
            // Only lamps, plugs and power strips get an icon set here, each with its own online
            // and offline drawable.
            if (device.isLamp()) {
                icon.setImageResource(isOnline ? R.drawable.ic_device_lights : R.drawable.ic_device_lights_offline);
            } else if (device.isPlug()) {
                icon.setImageResource(isOnline ? R.drawable.ic_device_socket : R.drawable.ic_device_socket_offline);
            } else if (device.isPowerstrip()) {
                icon.setImageResource(isOnline ? R.drawable.ic_device_powerstrips : R.drawable.ic_device_powerstrips_offline);
            }
            sharedIcon.setVisibility(device.isShared() ? View.VISIBLE : View.GONE);
        }

        @Override
        public boolean onLongClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                callbacks.onSmartDeviceLongClick(data.get(getAdapterPosition()));
            }
            // Returning true even when the position is unknown consumes the long press, so no
            // plain click follows it.
            return true;
        }
    }

    /**
     * Sensor card: its views are found by id in the constructor, and bind attaches listeners that
     * capture the sensor itself rather than looking it up by position.
     */
    public class SensorViewHolder extends RecyclerView.ViewHolder{
        View view;
        TextView title, deviceType;
        ImageView icon;
        ImageView online, shared, menuButton;

        /**
         * Each holder builds its own map from sensor type to thumbnail drawable. A type missing
         * from the map leaves the icon as it was.
         */
        private Map<Sensor.Type, Integer> icons = new HashMap<Sensor.Type, Integer>(){{
            put(Sensor.Type.PanicButton, R.drawable.im_thumb_device_panic);
            put(Sensor.Type.DoorSensor, R.drawable.im_thumb_device_doorsensor);
            put(Sensor.Type.WaterLeak, R.drawable.im_thumb_device_waterleak);
            put(Sensor.Type.Vibration, R.drawable.im_thumb_device_vibration);
            put(Sensor.Type.MotionPIR, R.drawable.im_thumb_device_motion);
            put(Sensor.Type.Temperature, R.drawable.im_thumb_device_temperature);
        }};
        public SensorViewHolder(View v) {
            super(v);
            view = v;
            deviceType = (TextView) v.findViewById(R.id.device_type);
            icon = (ImageView) v.findViewById(R.id.icon);
            title = (TextView) v.findViewById(com.velravik.sdk.R.id.title);
            online = (ImageView) v.findViewById(R.id.status);
            shared = (ImageView) v.findViewById(R.id.shared);
            menuButton = (ImageView) v.findViewById(R.id.menu_button);
        }

        public void bind(Sensor sensor){
            // The listeners are replaced on every bind, so they always report the sensor currently
            // shown on the card.
            view.setOnClickListener((view) -> {
                callbacks.onSensorClick(sensor);
            });

            menuButton.setOnClickListener((view) -> {
                callbacks.onSensorMenuClick(sensor);
            });

            if (icons.containsKey(sensor.getSensorType())) {
                icon.setImageResource(icons.get(sensor.getSensorType()));
            }
            if (sensor.isOnline()) {
                online.setImageResource(R.drawable.ic_state_on);
            } else {
                online.setImageResource(R.drawable.ic_state_off);
            }
            title.setText(sensor.getTitle());
            // The type label comes from the titles table of SensorsListAdapter, looked up by
            // sensor type and read as a text resource. A type missing from that table leaves the
            // label as it was.
            if (SensorsListAdapter.titles.containsKey(sensor.getSensorType())) {
                deviceType.setText(view.getContext().getText(
                        SensorsListAdapter.titles.get(sensor.getSensorType())));
            }
            if (sensor.isShared()) {
                shared.setVisibility(View.VISIBLE);
            } else {
                shared.setVisibility(View.GONE);
            }
        }
    }
}
