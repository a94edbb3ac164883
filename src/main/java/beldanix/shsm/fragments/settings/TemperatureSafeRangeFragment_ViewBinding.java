/*
 * Butter Knife binding that fills the min and max pickers and the apply button of
 * TemperatureSafeRangeFragment from its view by id; each lookup fails if the view is absent or of
 * another type. unbind clears all three fields and the stored target, so a second call throws
 * IllegalStateException.
 */
package beldanix.shsm.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;
import beldanix.shsm.views.SignedNumberPicker;

public class TemperatureSafeRangeFragment_ViewBinding implements Unbinder {
  private TemperatureSafeRangeFragment target;

  @UiThread
  public TemperatureSafeRangeFragment_ViewBinding(TemperatureSafeRangeFragment target,
      View source) {
    this.target = target;

    target.min = Utils.findRequiredViewAsType(source, R.id.min, "field 'min'", SignedNumberPicker.class);
    target.max = Utils.findRequiredViewAsType(source, R.id.max, "field 'max'", SignedNumberPicker.class);
    target.apply = Utils.findRequiredViewAsType(source, R.id.apply, "field 'apply'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemperatureSafeRangeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.min = null;
    target.max = null;
    target.apply = null;
  }
}
