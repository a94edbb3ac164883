/*
 * Looks up the timer row's time, schedule and icon views through ButterKnife and stores them in a
 * TimerViewHolder's fields. unbind clears the fields again. The view with id time fills the field
 * named title.
 */
package beldanix.shsm.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class SmartDeviceTimerAdapter$TimerViewHolder_ViewBinding implements Unbinder {
  private SmartDeviceTimerAdapter.TimerViewHolder target;

  @UiThread
  public SmartDeviceTimerAdapter$TimerViewHolder_ViewBinding(SmartDeviceTimerAdapter.TimerViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view is of another type. The
    // quoted field name appears in the error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.time, "field 'title'", TextView.class);
    target.schedule = Utils.findRequiredViewAsType(source, R.id.schedule, "field 'schedule'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartDeviceTimerAdapter.TimerViewHolder target = this.target;
    // unbind may run only once per binding, and a second call throws because target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.schedule = null;
    target.icon = null;
  }
}
