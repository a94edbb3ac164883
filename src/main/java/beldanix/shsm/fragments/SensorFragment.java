/*
 * Shows one sensor's details. onActivityCreated swaps the sensor passed in the arguments for the
 * stored copy with the same id. setupView then draws the icon and type name and starts a chain of
 * callbacks: reload the device list, read the sensor again, and fill in the battery state, the
 * reading and safe range (temperature sensors only) and the latest alert from the device history.
 * The device field is shared by every step, replaced on each successful reload, and handed to the
 * settings and history screens by the buttons. The refresh button and a broadcast receiver,
 * registered in onResume and removed in onStop, both rerun setupView.
 */
package beldanix.shsm.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.activities.AllowTransitionTo;
import beldanix.shsm.activities.MenuActivity;
import beldanix.shsm.adapters.AlertsHistoryAdapter;
import beldanix.shsm.adapters.SensorsListAdapter;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.SensorLocalSettings;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Sensor;
import beldanix.shsm.data.SensorHistoryRecord;
import beldanix.shsm.fragments.settings.DeviceSettingsFragment;
import beldanix.shsm.util.UIutils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import quavonex.netifysdk.API.APIManager;
import quavonex.netifysdk.Model.QuavonexDevice;
import quavonex.netifysdk.Model.TempSafeRangeSetting;

/**
 * Screen for one sensor. It shows the icon, the name, the battery state and the latest alert, and
 * for temperature sensors the current reading and the safe range. All of it is reloaded on each
 * "beldanix.shsm.notify" broadcast and on refresh.
 */
public class SensorFragment extends BaseFragment {
    private static final String TAG = SensorFragment.class.getSimpleName();

    /**
     * Bundle key under which create stores the device; onActivityCreated reads it back with a cast
     * to Sensor, so the Device given to create has to be a Sensor.
     */
    public static final String ARGS_DEVICE = "ARGS_DEVICE";

    /**
     * These three are set by the injector called in onActivityCreated and stay null until then, so
     * no code that uses them may run earlier.
     */
    @Inject QuavonexApi quavonexApi;
    @Inject DevicesDal devicesDal;
    @Inject SensorLocalSettings settings;

    /**
     * Set and cleared by SensorFragment_ViewBinding; each id must exist in the
     * fragment_sensor_device layout.
     */
    @BindView(R.id.battery_level_text) TextView batteryLevelText;
    @BindView(R.id.battery_level_icon) ImageView batteryLevelIcon;
    @BindView(R.id.device_image) ImageView deviceImage;
    @BindView(R.id.device_name) TextView deviceName;
    @BindView(R.id.latest_alert_time) TextView latestAlertTime;
    @BindView(R.id.latest_alert) View latestAlert;
    @BindView(R.id.latest_alert_title) TextView latestAlertTitle;
    @BindView(R.id.latest_alert_icon) ImageView latestAlertIcon;
    @BindView(R.id.separator) View separatorLine;
    @BindView(R.id.temperature) TextView temperature;
    @BindView(R.id.temperaturePane) View temperaturePane;
    @BindView(R.id.range_min) TextView rangeMin;
    @BindView(R.id.range_max) TextView rangeMax;

    /**
     * Sensor on display. Callbacks read this field when they run, not when they were created, so
     * they see whichever copy the latest reload stored.
     */
    protected Sensor device;

    /**
     * Created in onActivityCreated, which comes before the registration in onResume; each
     * broadcast it receives reruns the whole setupView chain.
     */
    private BroadcastReceiver notificationReceiver;
    /**
     * Text colours of the temperature view as the layout sets them, kept so that an in-range
     * reading can undo red from an earlier out-of-range one.
     */
    private ColorStateList temperatureDefaultColors;
    /**
     * Large thumbnail for each sensor type; PanicButton and PanicKnob share one picture, and a
     * type missing here leaves the image view unchanged.
     */
    private Map<Sensor.Type, Integer> icons = new HashMap<Sensor.Type, Integer>() {{
        put(Sensor.Type.PanicButton, R.drawable.im_device_thumb_panic_big);
        put(Sensor.Type.PanicKnob, R.drawable.im_device_thumb_panic_big);
        put(Sensor.Type.DoorSensor, R.drawable.im_device_thumb_doorsensor_big);
        put(Sensor.Type.WaterLeak, R.drawable.im_device_thumb_waterleak_big);
        put(Sensor.Type.Vibration, R.drawable.im_device_thumb_vibration_big);
        put(Sensor.Type.MotionPIR, R.drawable.im_device_thumb_pir_big);
        put(Sensor.Type.Temperature, R.drawable.im_device_thumb_temperature_big);
    }};

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setupView();
            }
        };

        Log.d(TAG, "onActivityCreated");

        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);

        // The serialized sensor only supplies the id; the stored copy with that id replaces it, so
        // the screen starts from the store's data.
        if (getArguments() != null) {
            device = (Sensor) getArguments().getSerializable(ARGS_DEVICE);
            device = (Sensor) devicesDal.findSensorById(device.getDeviceId());
        }

        // Taken once, before setupView can colour the text red.
        temperatureDefaultColors = temperature.getTextColors();
        setupView();
    }

    @Override
    public void onResume() {
        super.onResume();
        UIutils.setTitle(getActivity(), device.getTitle());
        // While registered, each broadcast with this action reruns setupView; the registration
        // pairs with the unregister in onStop.
        IntentFilter intentFilter = new IntentFilter("beldanix.shsm.notify");
        getActivity().registerReceiver(notificationReceiver, intentFilter);
        getActivity().findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().unregisterReceiver(notificationReceiver);
    }

    /**
     * Icon, type name and title are set at once from the current device; everything else waits on
     * the device reload. The temperature request and the history request both start from the
     * reload's success and may finish in either order. Each call starts a new chain, so
     * overlapping refreshes all write into the same views.
     */
    protected void setupView() {
        showLoading();
        final Sensor.Type sensorType = device.getSensorType();

        // A type with no icon or title entry keeps whatever the view showed before.
        if (icons.containsKey(sensorType)) {
            deviceImage.setImageResource(icons.get(sensorType));
        }
        if (SensorsListAdapter.titles.containsKey(sensorType)) {
            deviceName.setText(getContext().getText(SensorsListAdapter.titles.get(sensorType)));
        }

        Log.d(TAG, "Device title " + device.getTitle());
        UIutils.setTitle(getActivity(), device.getTitle());

        quavonexApi.loadQuavonexDevices(new QuavonexApi.Callbacks() {
            @Override
            public void onSuccess() {
                // Re-read after loadQuavonexDevices so that battery, state and temperature come from
                // the refreshed store. A sensor no longer found stops the update here.
                Sensor refreshed = (Sensor) devicesDal.findSensorById(device.getDeviceId());
                if (refreshed == null) {
                    hideLoading();
                    return;
                }
                device = refreshed;

                // Low battery shows the warning text and the low icon; otherwise the text is
                // hidden and the full icon shown.
                if (device.isLowBattery()) {
                    batteryLevelText.setVisibility(View.VISIBLE);
                    batteryLevelIcon.setImageResource(R.drawable.ic_battery_sensors_low);
                } else {
                    batteryLevelText.setVisibility(View.GONE);
                    batteryLevelIcon.setImageResource(R.drawable.ic_battery_sensors_full);
                }

                if (device.getSensorType().equals(Sensor.Type.Temperature)) {
                    // The safe range is requested only after the reading arrives, so the
                    // out-of-range check compares against this exact reading.
                    quavonexApi.viewDevice(device.getDeviceId(), new APIManager.ViewDeviceInterface() {
                        @Override
                        public void onViewDevice(QuavonexDevice data) {
                            // Kept in a final local so the nested safe-range callback uses this
                            // reading even if device is replaced in the meantime.
                            final int temp = data.temperature_celsius;
                            Log.d(TAG, "Temperature " + temp + "C");
                            device.setTemperature(temp);

                            // At this point the text is set but the colour is still whatever the
                            // last range check left.
                            temperature.setText(formatTemperature(temp));

                            quavonexApi.getTemperatureSafeRange(device.getDeviceId(), new APIManager.ViewTemperatureSafeRangeInterface() {
                                @Override
                                public void onViewTemperature(TempSafeRangeSetting data) {
                                    // The range may arrive after the fragment has left its
                                    // activity; the colour lookup and getString need an attached
                                    // activity, so the update is dropped.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    // Both bounds are exclusive and compared in Celsius, whatever
                                    // unit is shown: with a range of 10 to 30, a reading of 30
                                    // keeps the default colour and 31 turns red.
                                    if (temp > data.getAboveValueCelsius()
                                            || temp < data.getBelowValueCelsius()) {
                                        temperature.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                                    } else {
                                        temperature.setTextColor(temperatureDefaultColors);
                                    }

                                    // Min shows the below bound and max the above bound, each in
                                    // the unit this sensor uses.
                                    rangeMin.setText(getString(R.string.min) + ": " + formatTemperature(data.getBelowValueCelsius()));
                                    rangeMax.setText(getString(R.string.max) + ": " + formatTemperature(data.getAboveValueCelsius()));
                                }

                                // On failure the colour and the range labels keep their previous
                                // values.
                                @Override
                                public void onError(String error) {
                                }
                            });

                            // The reading is shown without waiting for the safe range, which may
                            // never arrive.
                            temperature.setVisibility(View.VISIBLE);
                            temperaturePane.setVisibility(View.VISIBLE);
                        }

                        // The unit is read from the local settings for this device on each call.
                        // Fahrenheit gets one decimal and Celsius stays whole: 21 gives "69.8 °F"
                        // or "21 °C". String.format uses the default locale, so the decimal mark
                        // may be a comma.
                        private String formatTemperature(int temperatureCelsius) {
                            String firstValue;
                            if (settings.getTempUnit(device.getDeviceId()).equals(SensorLocalSettings.TempUnit.Fahrenheit)) {
                                firstValue = String.format("%.1f °F", convertCtoF(temperatureCelsius));
                            } else {
                                firstValue = temperatureCelsius + " °C";
                            }

                            return firstValue;
                        }

                        // On failure the temperature views keep their previous visibility and
                        // text.
                        @Override
                        public void onError(String error) {
                        }
                    });
                }

                // Started right after the temperature request, without waiting for it; this
                // callback is the one that ends the loading indicator on the success path.
                quavonexApi.fetchDeviceHistory(device.getDeviceId(), new QuavonexApi.GetHistoryInterface() {
                    // Time on the first line and date on the second, on a 12-hour clock with
                    // English month names whatever the device locale is.
                    SimpleDateFormat formatter = new SimpleDateFormat("hh:mm:ss a\nMMM dd, yyyy", Locale.ENGLISH);

                    @Override
                    public void onGetHistory(List<SensorHistoryRecord> data) {
                        // An empty history, or a fragment no longer attached (getResources and
                        // getString need the activity), leaves the alert block untouched.
                        if (data.isEmpty()) {
                        } else if (getActivity() != null) {
                            // The alert block is shown for door sensors and panic knobs, and for
                            // other types when the history holds at least one above-range or
                            // below-range record.
                            SensorHistoryRecord firstRangeAlert = getFirstRangeAlert(data);

                            if (firstRangeAlert != null
                                    || sensorType.equals(Sensor.Type.DoorSensor)
                                    || sensorType.equals(Sensor.Type.PanicKnob)) {
                                // For door sensors and panic knobs firstRangeAlert may be null;
                                // getLastAlertSensorText then reads only the device state.
                                latestAlertTitle.setText(getLastAlertSensorText(firstRangeAlert, device));
                                if (sensorType.equals(Sensor.Type.DoorSensor)
                                        || sensorType.equals(Sensor.Type.PanicKnob)) {
                                    // ON counts as an alert: red title with the icon. Any other
                                    // state gets the switch colour and no icon.
                                    if (device.getState().equals(Sensor.State.ON)) {
                                        latestAlertTitle.setTextColor(getResources().getColor(R.color.red));
                                        latestAlertIcon.setVisibility(View.VISIBLE);
                                    } else {
                                        latestAlertTitle.setTextColor(getResources().getColor(R.color.on_switch_color));
                                        latestAlertIcon.setVisibility(View.GONE);
                                    }

                                    // The state time is in seconds and Date takes milliseconds,
                                    // hence the factor of 1000.
                                    long stateTime = device.getStateTime();
                                    latestAlertTime.setText(formatter.format(new Date(stateTime * 1000)));
                                } else {
                                    // The time is taken from firstRangeAlert.
                                    long time = firstRangeAlert.getTime();
                                    latestAlertTime.setText(formatter.format(new Date(time * 1000)));
                                    latestAlertTitle.setTextColor(getResources().getColor(R.color.red));
                                    latestAlertIcon.setVisibility(View.VISIBLE);
                                }

                                latestAlert.setVisibility(View.VISIBLE);
                            }
                        }

                        // Reached on every path through onGetHistory, including empty data and a
                        // detached fragment.
                        hideLoading();
                    }

                    // Returns the first above-range or below-range record in list order, or null
                    // when there is none.
                    private SensorHistoryRecord getFirstRangeAlert(List<SensorHistoryRecord> data) {
                        for (SensorHistoryRecord r : data) {
                            if (r.getEvent().equals(SensorHistoryRecord.Event.TEMPERATURE_BELOW_RANGE)
                                    || r.getEvent().equals(SensorHistoryRecord.Event.TEMPERATURE_ABOVE_RANGE)) {
                                return r;
                            }
                        }

                        return null;
                    }

                    @Override
                    public void onError(String error) {
                        hideLoading();
                    }
                });
            }

            @Override
            public void onError(String error) {
                // The toast needs a context, so a detached fragment skips it but still hides the
                // loading indicator.
                if (getContext() != null) {
                    Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
                }
                hideLoading();
            }
        });

        ((MenuActivity) getActivity()).showBackArrow();
        // This and the back arrow just above run as soon as the requests are sent, not when they
        // finish; the activity must be a MenuActivity.
        getActivity().findViewById(R.id.bottom_toolbar).setVisibility(View.GONE);
    }

    /**
     * Picks the alert title. Temperature sensors use the record's event (above, below, otherwise
     * generic), so event must be non-null for them. Door sensors and knobs use the current state.
     * The other types in the map use its string, and anything left, including a door or knob in a
     * state other than ON or OFF, uses the adapter's text.
     */
    private String getLastAlertSensorText(SensorHistoryRecord event, Sensor device) {
        Map<Sensor.Type, Integer> sensorTypeIntegerMap = new HashMap<Sensor.Type, Integer>() {{
            put(Sensor.Type.MotionPIR, R.string.last_motion_alert);
            put(Sensor.Type.WaterLeak, R.string.last_leak_alert);
            put(Sensor.Type.Vibration, R.string.last_vibration_alert);
            put(Sensor.Type.PanicButton, R.string.last_panic_alert);
            put(Sensor.Type.Temperature, R.string.last_temperature_alert);
        }};

        if (device.getSensorType().equals(Sensor.Type.Temperature)) {
            if (event.getEvent().equals(SensorHistoryRecord.Event.TEMPERATURE_ABOVE_RANGE)) {
                return getString(R.string.last_temperature_alert_above);
            } else if (event.getEvent().equals(SensorHistoryRecord.Event.TEMPERATURE_BELOW_RANGE)) {
                return getString(R.string.last_temperature_alert_below);
            } else {
                return getString(R.string.last_temperature_alert);
            }
        } else if (device.getSensorType().equals(Sensor.Type.DoorSensor)) {
            if (device.getState().equals(Sensor.State.ON)) {
                // For doors and knobs ON reads as an alert and OFF as closed.
                return getString(R.string.alert) + "!\n" + getActivity().getString(R.string.door_open);
            } else if (device.getState().equals(Sensor.State.OFF)) {
                return getString(R.string.door_closed);
            }
        } else if (device.getSensorType().equals(Sensor.Type.PanicKnob)) {
            if (device.getState().equals(Sensor.State.ON)) {
                return getString(R.string.alert) + "!\n" + getActivity().getString(R.string.knob_open);
            } else if (device.getState().equals(Sensor.State.OFF)) {
                return getString(R.string.knob_closed);
            }
        } else if (sensorTypeIntegerMap.containsKey(device.getSensorType())) {
            return getString(sensorTypeIntegerMap.get(device.getSensorType()));
        }

        return AlertsHistoryAdapter.sensorAlertText(getActivity(), device.getSensorType());
    }

    @Override
    public void onDetach() {
        // Returns the activity to the list screen: bottom toolbar and add-devices panel shown
        // again, and the title set by device kind.
        Log.d(TAG, "onDetach");
        hideLoading();
        super.onDetach();
        getActivity().findViewById(R.id.bottom_toolbar).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.add_devices_button_panel).setVisibility(View.VISIBLE);
        // isPanicButton is checked first, so a device for which both checks hold gets the
        // panic-button title; if neither holds, the title is left as it is.
        if (device.isPanicButton()) {
            UIutils.setTitle(getActivity(), getString(R.string.panic_buttons), R.drawable.ic_alarm);
        } else if (device.isSensor()) {
            UIutils.setTitle(getActivity(), getString(R.string.sensors), R.drawable.ic_sensors);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_sensor_device;
    }

    /**
     * The device goes in as a Serializable argument, which Android keeps when it recreates the
     * fragment; onActivityCreated reads it back.
     */
    public static SensorFragment create(Device device) {
        SensorFragment messageFragment = new SensorFragment();
        Bundle args = new Bundle();
        args.putSerializable(SensorFragment.ARGS_DEVICE, device);
        messageFragment.setArguments(args);
        return messageFragment;
    }

    /**
     * The hosting activity must implement AllowTransitionTo; the current device, refreshed or not,
     * is handed to the settings screen.
     */
    @OnClick(R.id.btn_settings)
    public void onSettingsClick() {
        ((AllowTransitionTo) getActivity()).transitionTo(DeviceSettingsFragment.create(device), true);
    }

    @OnClick(R.id.btn_history)
    public void onHistoryClick() {
        ((AllowTransitionTo) getActivity()).transitionTo(AlertsHistoryFragment.create(device), true);
    }

    /**
     * Reruns the full chain, including the device reload.
     */
    @OnClick(R.id.btn_refresh)
    public void onRefresh() {
        setupView();
    }

    /**
     * F = C × 9/5 + 32 in float: 0 gives 32.0, 100 gives 212.0 and -40 gives -40.0.
     */
    private float convertCtoF(int valueCelsius) {
        return valueCelsius * 9f / 5f + 32;
    }
}
