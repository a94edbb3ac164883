/*
 * Looks up the label and check views of a TimerSwitchesAdapter row and stores them in its holder.
 * unbind nulls them and can be called only once.
 */
package beldanix.shsm.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class TimerSwitchesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TimerSwitchesAdapter.ViewHolder target;

  @UiThread
  public TimerSwitchesAdapter$ViewHolder_ViewBinding(TimerSwitchesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.label, "field 'name'", TextView.class);
    // check is taken as a plain View with no type check, matching the holder's View field.
    target.check = Utils.findRequiredView(source, R.id.check, "field 'check'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TimerSwitchesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.check = null;
  }
}
