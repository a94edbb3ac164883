/*
 * Edits a sensor's temperature safe range in whole Celsius degrees with two pickers, shown in
 * Celsius or Fahrenheit. onActivityCreated sets the starting bounds and the formatting. Each
 * onResume loads the stored range through quavonexApi and records it in loadedMin and loadedMax.
 * onDetach sends the pickers' values if they differ from that record, and a successful send runs
 * the callback passed to setOnApplyCallback. The apply button is wired up but hidden.
 */
package beldanix.shsm.fragments.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import butterknife.BindView;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.dal.SensorLocalSettings.TempUnit;
import beldanix.shsm.data.Sensor;
import beldanix.shsm.fragments.BaseFragment;
import beldanix.shsm.views.SignedNumberPicker;

import javax.inject.Inject;

import quavonex.netifysdk.API.APIManager;
import quavonex.netifysdk.Model.TempSafeRangeSetting;

public class TemperatureSafeRangeFragment extends BaseFragment {


    private static final String TAG = TemperatureSafeRangeFragment.class.getSimpleName();
    public static final String ARGS_DEVICE = "ARGS_DEVICE";
    public static final String ARGS_TEMP_UNITS = "ARGS_TEMP_UNITS";
    @Inject
    QuavonexApi quavonexApi;
    @BindView(R.id.min)
    SignedNumberPicker min;
    @BindView(R.id.max)
    SignedNumberPicker max;
    @BindView(R.id.apply)
    Button apply;
    private Sensor device;
    private Runnable onApplyCallback;
    /**
     * Affects display only; values sent to and read from the API stay in Celsius.
     */
    private TempUnit tempUnits = TempUnit.Celsius;
    /**
     * The range as last loaded; onDetach compares the pickers against it to decide whether to
     * save.
     */
    private int loadedMin;
    private int loadedMax;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);

        device = getArguments() != null ? (Sensor) getArguments().getSerializable(ARGS_DEVICE) : null;
        tempUnits = getArguments() != null ? (TempUnit) getArguments().getSerializable(ARGS_TEMP_UNITS) : TempUnit.Celsius;

        // Picker values are Celsius degrees. In Fahrenheit mode they are converted only for
        // display: 20 becomes 32 + 9 * 20 / 5 = 68, shown as 68.0°F.
        NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                if (tempUnits.equals(TempUnit.Fahrenheit)) {
                    return String.format("%.1f°F", convertCtoF(i));
                }
                return String.format("%d°C", i);
            }

            private float convertCtoF(int temp) {
                return 32 + 9.0f * temp / 5.0f;
            }
        };
        // The starting bounds keep the lower limit below zero and the upper limit above zero, so
        // the two cannot overlap before loadValues replaces the bounds.
        min.setMinValue(-40);
        min.setMaxValue(-2);
        min.setCustomFormatter(formatter);
        min.setWrapSelectorWheel(false);
        max.setMinValue(2);
        max.setMaxValue(80);
        max.setCustomFormatter(formatter);
        max.setWrapSelectorWheel(false);
        // Recorded before any load, so leaving early saves only if the user moved a picker.
        loadedMin = min.getRealValue();
        loadedMax = max.getRealValue();
        apply.setVisibility(View.GONE);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyChanges(min.getRealValue(), max.getRealValue());
            }
        });
    }

    /**
     * Sends both limits in one request. On error the message is only logged and onApplyCallback
     * does not run.
     */
    private void applyChanges(int min, int max) {
        showLoading();
        quavonexApi.setTemperatureSafeRange(device.getDeviceId(), min, max, new QuavonexApi.Callbacks() {
            @Override
            public void onSuccess() {
                hideLoading();
                if (onApplyCallback != null) {
                    onApplyCallback.run();
                }
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "Can't apply changes " + error);
                hideLoading();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadValues();
    }

    private void forceUpdate(NumberPicker numberPicker) {
        numberPicker.performClick();
        numberPicker.clearFocus();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unsaved edits are sent when the fragment detaches, so no apply click is needed.
        if (min.getRealValue() != loadedMin || max.getRealValue() != loadedMax) {
            applyChanges(min.getRealValue(), max.getRealValue());
        }
    }

    private void loadValues() {
        showLoading();
        quavonexApi.getTemperatureSafeRange(device.getDeviceId(), new APIManager.ViewTemperatureSafeRangeInterface() {
            @Override
            public void onViewTemperature(TempSafeRangeSetting response) {

                Log.d(TAG, String.format("From %d To %d", response.getBelowValueCelsius(), response.getAboveValueCelsius()));

                // Each bound is tied to the other loaded value with a 2-degree gap. A range of -10
                // to 30 gives min an upper bound of 28 and max a lower bound of -8. The bounds are
                // set before the values, so a loaded value outside the starting ranges fits the
                // new bounds.
                min.setMaxValue(response.getAboveValueCelsius() - 2);
                min.setValue(response.getBelowValueCelsius());
                max.setMinValue(response.getBelowValueCelsius() + 2);
                max.setValue(response.getAboveValueCelsius());
                forceUpdate(min);
                forceUpdate(max);
                // Recorded again after loading, so onDetach saves only changes the user makes from
                // this point on.
                loadedMin = min.getRealValue();
                loadedMax = max.getRealValue();
                hideLoading();
            }

            @Override
            public void onError(String error) {
                Log.e(TAG, "Cant get current values " + error);
                hideLoading();
            }
        });

    }

    public void setOnApplyCallback(Runnable onApplyCallback) {
        this.onApplyCallback = onApplyCallback;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_temperature_range;
    }

}
