/*
 * Finds the title and seek bar views inside a ColorPickerSeekBar and stores them in its fields;
 * unbind clears them again.
 */
package beldanix.shsm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ColorPickerSeekBar_ViewBinding implements Unbinder {
    private ColorPickerSeekBar target;

    @UiThread
    public ColorPickerSeekBar_ViewBinding(ColorPickerSeekBar target) {
        // The target is itself a view, so it is the root searched for its own children.
        this(target, target);
    }

    @UiThread
    public ColorPickerSeekBar_ViewBinding(ColorPickerSeekBar target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, com.velravik.sdk.R.id.title, "field 'title'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.view_seekbar, "field 'seekBar'", AppCompatSeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ColorPickerSeekBar target = this.target;
        // A second unbind throws, since the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.seekBar = null;
    }
}
