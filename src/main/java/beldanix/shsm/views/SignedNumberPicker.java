package beldanix.shsm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A NumberPicker whose bounds and values may be negative. NumberPicker itself counts from 0, so
 * values are kept shifted by the lower bound; setValue and getRealValue speak in real values,
 * and the custom formatter receives them too.
 */
public class SignedNumberPicker extends NumberPicker {
    private int realMin;
    private int realMax;
    private Formatter formatter;

    public SignedNumberPicker(Context context) {
        super(context);
    }

    public SignedNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMinValue(int minValue) {
        int value = getRealValue();
        realMin = minValue;
        rebase(value);
    }

    @Override
    public void setMaxValue(int maxValue) {
        int value = getRealValue();
        realMax = maxValue;
        rebase(value);
    }

    private void rebase(int value) {
        setDisplayedValues(null);
        super.setMinValue(0);
        super.setMaxValue(Math.max(0, realMax - realMin));
        super.setValue(Math.min(Math.max(value, realMin), realMax) - realMin);
        setCustomFormatter(formatter);
    }

    @Override
    public void setValue(int value) {
        super.setValue(value - realMin);
    }

    public int getRealValue() {
        return getValue() + realMin;
    }

    /** NumberPicker reads its value back from its text, so the formatted values are its displayed values. */
    public void setCustomFormatter(final Formatter formatter) {
        this.formatter = formatter;
        if (formatter == null) return;
        String[] shown = new String[getMaxValue() + 1];
        for (int i = 0; i < shown.length; i++) shown[i] = formatter.format(i + realMin);
        setDisplayedValues(shown);
    }
}
