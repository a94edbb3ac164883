/*
 * Binds ColorsFragment's five view fields to views found by id in the inflated layout, after the
 * parent binding has set up its own fields, and clears them again on unbind. A view that is
 * missing or of the wrong class makes the lookup fail with the field name in the message.
 */
package beldanix.shsm.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import beldanix.shsm.CircleView;
import beldanix.shsm.ColorPickerSeekBar;
import beldanix.shsm.R;

public class ColorsFragment_ViewBinding extends TuyaTabFragment_ViewBinding {
  private ColorsFragment target;

  @UiThread
  public ColorsFragment_ViewBinding(ColorsFragment target, View source) {
    // The parent constructor binds the base-class views before this class's own fields are set.
    super(target, source);

    this.target = target;

    target.colorSeekBar = Utils.findRequiredViewAsType(source, R.id.color, "field 'colorSeekBar'", ColorPickerSeekBar.class);
    target.saturationSeekBar = Utils.findRequiredViewAsType(source, R.id.saturation, "field 'saturationSeekBar'", ColorPickerSeekBar.class);
    target.brightSeekBar = Utils.findRequiredViewAsType(source, R.id.brightness, "field 'brightSeekBar'", ColorPickerSeekBar.class);
    target.currentColor = Utils.findRequiredViewAsType(source, R.id.current_color, "field 'currentColor'", CircleView.class);
    target.lampColorPlaceholder = Utils.findRequiredViewAsType(source, R.id.lamp_color_placeholder, "field 'lampColorPlaceholder'", ImageView.class);
  }

  @Override
  public void unbind() {
    ColorsFragment target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorSeekBar = null;
    target.saturationSeekBar = null;
    target.brightSeekBar = null;
    target.currentColor = null;
    target.lampColorPlaceholder = null;

    // Base-class bindings are cleared last, reversing the order used in the constructor.
    super.unbind();
  }
}
