/*
 * Builds the advanced settings rows for a sensor: an alert on/off choice, a sensitivity choice
 * when the sensor supports it, and, for temperature sensors, a safe-range row and a
 * Celsius/Fahrenheit choice. Each list row uses OpenListListener with a callback. The callback
 * reads the chosen row text, maps it through a converter, and sends it with the Quavonex API
 * behind a progress dialog; it updates the local Sensor on success and shows a toast on error. The
 * temperature unit is stored only in local settings. getCurrentSettings fetches the safe range,
 * tries once to replace a missing bound with a default range, and formats the result into the
 * range row in the stored unit.
 */
package beldanix.shsm.fragments.settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonParser;

import beldanix.shsm.R;
import beldanix.shsm.activities.AllowTransitionTo;
import beldanix.shsm.adapters.DeviceSettingsOption;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.dal.SensorLocalSettings;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.Sensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import quavonex.netifysdk.API.APIManager;
import quavonex.netifysdk.Model.QuavonexDevice;
import quavonex.netifysdk.Model.TempSafeRangeSetting;

public class SensorsAdvancedSettingsFragment extends DeviceSettingsFragment {

    /**
     * Created on first use and then reused by both the alert-mode and the sensitivity requests.
     */
    ProgressDialog progressDialog;

    private AlertModeConverter alertModeConverter = new AlertModeConverter();
    private SensitivityConverter sensitivityConverter = new SensitivityConverter();
    private JsonParser jsonParser = new JsonParser();

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.show();
    }
    /**
     * Does nothing if no dialog was ever created.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected List<DeviceSettingsOption> createOptions(Device device) {

        List<DeviceSettingsOption> options = new ArrayList<>();
        options.add(new DeviceSettingsOption.Builder(getString(R.string.device_settings_title)).spacer().build());
        // The cast has no type check, so a device that is not a Sensor throws ClassCastException
        // here.
        final Sensor sensor = (Sensor) device;
        // Maps the boolean alert flag to a mode and then to display text, e.g. true gives the
        // localized "on" string.
        String selected = alertModeConverter.fromQuavonex(sensor.isAlertMode()
                ? QuavonexDevice.DeviceIndividualMode.DEVICE_INDIVIDUAL_MODE_ALERT
                : QuavonexDevice.DeviceIndividualMode.DEVICE_INDIVIDUAL_MODE_OFF);
        String alerts = string(R.string.alerts);
        options.add(new DeviceSettingsOption.Builder(alerts)
                .id("alert_mode")
                .value(selected)
                .hasNext(new OpenListListener(alertModeConverter.asList(), alerts, selected, () -> {
                    // Runs after the user picks a value, so the row already holds the new text.
                    String value = getOptionById("alert_mode").getValue();
                    final QuavonexDevice.DeviceIndividualMode mode = alertModeConverter.toQuavonex(value);
                    showProgress();
                    quavonexApi.switchAlertMode(device.getDeviceId(), mode, new APIManager.SetDeviceModeInterface() {
                        @Override
                        public void onSetMode(String json) {
                            Log.i(TAG, "Mode " + mode);
                            hideProgress();
                            try {
                                // The local flag follows the notice_mode the device returns, not
                                // the requested mode: "ALERT" sets it true and any other string
                                // sets it false. A missing field or bad JSON lands in the catch
                                // and leaves the flag unchanged.
                                String notice_mode = jsonParser.parse(json).getAsJsonObject().get("notice_mode").getAsString();
                                sensor.setAlertMode(notice_mode.equals("ALERT"));
                            }catch (Exception e) {
                                // a response without a readable notice_mode is ignored
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            hideProgress();
                            Toast.makeText(getContext(), "Error: " + errorMessage, Toast.LENGTH_LONG).show();
                        }
                    });
                })).build());

        // Only sensors that report a sensitivity get this row.
        if (sensor.hasSensitivity()) {
            String sens = sensitivityConverter.fromQuavonex(sensor.getSensitivityLevel());
            options.add(new DeviceSettingsOption.Builder(string(R.string.sensitivity))
                    .id("sensitivity")
                    .value(sens)
                    .hasNext(new OpenListListener(sensitivityConverter.asList(), string(R.string.sensitivity), sens, new Runnable() {
                        @Override
                        public void run() {
                            String value = getOptionById("sensitivity").getValue();
                            final int quavonexValue = sensitivityConverter.toQuavonex(value);
                            showProgress();
                            quavonexApi.setSensitivity(device.getDeviceId(), quavonexValue, new APIManager.SetDeviceSensitivityInterface() {
                                @Override
                                public void onSetDeviceSensitivity(String responce) {
                                    hideProgress();
                                    // Stores the requested level, since the response text is not
                                    // parsed.
                                    sensor.setSensitivityLevel(quavonexValue);
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    hideProgress();
                                    Toast.makeText(getContext(), "Error: " + errorMessage, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }))
                    .build());
        }
        if (sensor.getSensorType().equals(Sensor.Type.Temperature)) {
            options.add(new DeviceSettingsOption.Builder(getString(R.string.temperature_range))
                        .id("temperature_range")
                        .hasNext(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                TemperatureSafeRangeFragment temperatureRangeFragment = new TemperatureSafeRangeFragment();
                                // Once the range screen applies a change, the range row is fetched
                                // again.
                                temperatureRangeFragment.setOnApplyCallback(new Runnable() {
                                    @Override
                                    public void run() {
                                        getCurrentSettings((Sensor) device);
                                    }
                                });
                                Bundle args = new Bundle();
                                args.putSerializable("ARGS_DEVICE", device);
                                // Passes the locally stored unit so the range screen can show
                                // values in the same unit as this screen.
                                args.putSerializable("ARGS_TEMP_UNITS", sensorLocalSettings.getTempUnit(device.getDeviceId()));
                                ((AllowTransitionTo)getActivity()).transitionTo(temperatureRangeFragment, args);
                            }
                        })
                        .build());
            final String selectedUnit;
            // Picks the label for the stored unit; any unit other than Fahrenheit shows Celsius.
            if (sensorLocalSettings.getTempUnit(device.getDeviceId()).equals(SensorLocalSettings.TempUnit.Fahrenheit)) {
                selectedUnit = getString(R.string.fahrenheit);
            } else {
                selectedUnit = getString(R.string.celsius);
            }
            options.add(new DeviceSettingsOption.Builder(getString(R.string.temperature_unit))
                    .id("temperature_unit")
                    .hasNext(new OpenListListener(
                            Arrays.asList(getString(R.string.celsius), getString(R.string.fahrenheit)),
                            getString(R.string.temperature_unit),
                            selectedUnit,
                            new Runnable() {
                                @Override
                                public void run() {
                                    String value = getOptionById("temperature_unit").getValue();
                                    // Compares against the localized labels. Text matching neither
                                    // label saves nothing, but the range is still reloaded.
                                    if (value.equals(getString(R.string.celsius))) {
                                        sensorLocalSettings.saveTempUnit(device.getDeviceId(), SensorLocalSettings.TempUnit.Celsius);
                                    } else if (value.equals(getString(R.string.fahrenheit))) {
                                        sensorLocalSettings.saveTempUnit(device.getDeviceId(), SensorLocalSettings.TempUnit.Fahrenheit);
                                    }
                                    // Reloads so the range row is reformatted in the newly saved
                                    // unit.
                                    getCurrentSettings((Sensor) device);
                                }
                            }))
                    .value(selectedUnit)
                    .build());
        }

        /** request current device settings with a delay */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first load is posted with a 300 ms delay, so it runs after createOptions has
                // returned its list.
                getCurrentSettings((Sensor)device);
            }
        }, 300);

        return options;
    }

    /**
     * Set after the default range has been stored once. Later missing bounds do not trigger
     * another reset in this fragment instance.
     */
    boolean rangeFixed = false;

    private void getCurrentSettings(Sensor sensor) {
        quavonexApi.getTemperatureSafeRange(sensor.getDeviceId(), new APIManager.ViewTemperatureSafeRangeInterface() {
            @Override
            public void onViewTemperature(TempSafeRangeSetting temperatureSafeRange) {

                Log.d(TAG, String.format("From %d To %d", temperatureSafeRange.getBelowValueCelsius(), temperatureSafeRange.getAboveValueCelsius()));

                // a missing value means the range has to be reset to the default one first
                if (temperatureSafeRange.getBelowValueCelsius() == null || temperatureSafeRange.getAboveValueCelsius() == null) {
                    // On success the fetch repeats. The early return keeps the null bounds from
                    // reaching the unboxing below.
                    fixSafeRange(sensor.getDeviceId(), new Runnable() {
                        @Override
                        public void run() {
                            getCurrentSettings(sensor);
                        }
                    });
                    return;
                }

                String range;
                // Both bounds are non-null at this point, so unboxing them cannot fail.
                final int celsiusTo = (int)temperatureSafeRange.getAboveValueCelsius();
                final int celsiusFrom = (int)temperatureSafeRange.getBelowValueCelsius();
                // E.g. a range of 20 to 30 shows as "68.0°F..86.0°F" when Fahrenheit is stored,
                // and as "20°C..30°C" otherwise.
                if (sensorLocalSettings.getTempUnit(device.getDeviceId()).equals(SensorLocalSettings.TempUnit.Fahrenheit)) {
                    float fahrenheitFrom = convertCtoF(celsiusFrom);
                    float fahrenheitTo = convertCtoF(celsiusTo);
                    range = String.format("%.1f°F..%.1f°F", fahrenheitFrom, fahrenheitTo);
                } else {
                    range = String.format("%d°C..%d°C", celsiusFrom, celsiusTo);
                }
                getOptionById("temperature_range").setValue(range);
                // The redraw is skipped while the list or its adapter is unset, but the row value
                // is still stored.
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onError(String errorMessage) {
                // Only logged, so the range row keeps its previous value.
                Log.e(TAG, "Cant get current values " + errorMessage);

            }

            private float convertCtoF(int celsiusFrom) {
                // E.g. -40 gives -40.0 and 100 gives 212.0.
                return 32.0f + celsiusFrom * 9.0f / 5.0f;
            }

            private void fixSafeRange(final String deviceId, final Runnable callback) {
                Log.d(TAG, "Safe range values are invalid , need to set a default range for device.");
                // The repair runs only while the flag is false. If the default-range call fails,
                // the flag stays false, the callback never runs and the row is not updated.
                if (!rangeFixed) {
                    quavonexApi.setDefaultTemperatureSafeRange(deviceId, new QuavonexApi.Callbacks() {
                        @Override
                        public void onSuccess() {
                            rangeFixed = true;
                            callback.run();
                        }

                        @Override
                        public void onError(String message) {
                            Log.e(TAG, "Cant set default safe range " + message);
                        }
                    });

                }
            }
        });

    }

    /**
     * A short helper the inner converter classes use for localized labels.
     */
    String string(int id) {
        return getString(id);
    }

    /**
     * Maps delay labels to Quavonex levels 0..3 and back. The two mappings are inverses over the
     * four labels, and unknown text or levels fall back to 0 / "0 mins".
     */
    class SensitivityConverter {
        /**
         * @return quavonex alert level (0..3)
         */
        int toQuavonex(String text) {
            if ("0 mins".equals(text)) return 0;
            if ("5 mins".equals(text)) return 1;
            if ("15 mins".equals(text)) return 2;
            if ("30 mins".equals(text)) return 3;
            // E.g. "10 mins" is not listed and therefore maps to 0.
            return 0; // default
        }

        List<String> asList() {
            return Arrays.asList("0 mins", "5 mins", "15 mins", "30 mins");
        }

        /**
         * @param level quavonex alert level (0..3)
         */
        String fromQuavonex(int level) {
            // E.g. level 2 gives "15 mins".
            switch (level) {
                case 0: return "0 mins";
                case 1: return "5 mins";
                case 2: return "15 mins";
                case 3: return "30 mins";
            }
            return "0 mins";
        }

    }

    class TemperatureRange {
        /**
         * Bound choices are kept as text, in ascending order.
         */
        List<String> belowList() {
            return Arrays.asList("-40", "-20", "-10", "0");
        }

        List<String> aboveList() {
            return Arrays.asList("60", "80", "100");
        }
    }

    class AlertModeConverter {

        /**
         * Matches on localized text, so the labels must come from the same string() calls used by
         * asList; any other text maps to OFF.
         */
        QuavonexDevice.DeviceIndividualMode toQuavonex(String text) {
            if (text.equals(string(R.string.off)))
                return QuavonexDevice.DeviceIndividualMode.DEVICE_INDIVIDUAL_MODE_OFF;
            if (text.equals(string(R.string.on)))
                return QuavonexDevice.DeviceIndividualMode.DEVICE_INDIVIDUAL_MODE_ALERT;
            return QuavonexDevice.DeviceIndividualMode.DEVICE_INDIVIDUAL_MODE_OFF;
        }

        String fromQuavonex(QuavonexDevice.DeviceIndividualMode quavonexMode) {
            // A mode other than ALERT or OFF falls through to the "off" label.
            switch (quavonexMode) {
                case DEVICE_INDIVIDUAL_MODE_ALERT:
                    return string(R.string.on);
                case DEVICE_INDIVIDUAL_MODE_OFF:
                    return string(R.string.off);
            }
            return string(R.string.off);
        }

        List<String> asList() {
            // The list order is shown as is: "on" first, then "off".
            return Arrays.asList(string(R.string.on), string(R.string.off));
        }

    }
}
