/*
 * ButterKnife binding that first runs the parent binding and then finds the fragment's two seek
 * bars and its colour circle in the inflated view. A missing or wrongly typed view fails here, and
 * the error message names the field. unbind nulls the same fields before the parent's, and throws
 * if it is called twice.
 */
package beldanix.shsm.fragments;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import beldanix.shsm.CircleView;
import beldanix.shsm.ColorPickerSeekBar;
import beldanix.shsm.R;

public class WhiteFragment_ViewBinding extends TuyaTabFragment_ViewBinding {
  private WhiteFragment target;

  @UiThread
  public WhiteFragment_ViewBinding(WhiteFragment target, View source) {
    super(target, source);

    this.target = target;

    target.temperatureSeekBar = Utils.findRequiredViewAsType(source, R.id.temperature, "field 'temperatureSeekBar'", ColorPickerSeekBar.class);
    target.brightSeekBar = Utils.findRequiredViewAsType(source, R.id.brightness, "field 'brightSeekBar'", ColorPickerSeekBar.class);
    target.currentColor = Utils.findRequiredViewAsType(source, R.id.current_color, "field 'currentColor'", CircleView.class);
  }

  @Override
  public void unbind() {
    WhiteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a second unbind call throw.
    this.target = null;

    target.temperatureSeekBar = null;
    target.brightSeekBar = null;
    target.currentColor = null;

    super.unbind();
  }
}
