/*
 * A TimePicker with only two constructors, which pass the context and layout attributes straight
 * to TimePicker unchanged.
 */
package beldanix.shsm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

/**
 * The timer screen's time picker.
 */
public class CustomTimePicker extends TimePicker {
    public CustomTimePicker(Context context) {
        super(context);
    }

    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
