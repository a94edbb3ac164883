/*
 * Connects TimerEditFragment's view fields and handlers to views in an inflated layout. The
 * constructor looks up each required view by id and casts it to the field's type, wires the status
 * switch to onTimerStatusChanged and wires the delete button to onTimerDelete. unbind nulls the
 * fragment's view fields and removes both listeners. The two listener-bearing views are kept in
 * fields because unbind has no other way to reach them.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldanix.shsm.R;
import beldanix.shsm.views.CustomTimePicker;

public class TimerEditFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind uses it to detect a second call.
   */
  private TimerEditFragment target;

  private View view2131296821;

  private View view2131296374;

  @UiThread
  public TimerEditFragment_ViewBinding(final TimerEditFragment target, View source) {
    this.target = target;

    View view;
    // The description text names the field and method, so a missing view produces an error that
    // points at them.
    view = Utils.findRequiredView(source, R.id.sw_timer_status, "field 'timerStatus' and method 'onTimerStatusChanged'");
    target.timerStatus = Utils.castView(view, R.id.sw_timer_status, "field 'timerStatus'", SwitchCompat.class);
    view2131296821 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onTimerStatusChanged(p1);
      }
    });
    target.setDeviceTimerOnCheckBox = Utils.findRequiredViewAsType(source, R.id.device_set_timer_on_checkbox, "field 'setDeviceTimerOnCheckBox'", CheckBox.class);
    target.setDeviceTimerOffCheckBox = Utils.findRequiredViewAsType(source, R.id.device_set_timer_off_checkbox, "field 'setDeviceTimerOffCheckBox'", CheckBox.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timer_picker, "field 'timePicker'", CustomTimePicker.class);
    target.weekdays = Utils.findRequiredViewAsType(source, R.id.rv_weekdays, "field 'weekdays'", RecyclerView.class);
    target.setSwitches = Utils.findRequiredView(source, R.id.set_switches, "field 'setSwitches'");
    target.next = Utils.findRequiredView(source, R.id.next, "field 'next'");
    target.devicePowerOn = Utils.findRequiredViewAsType(source, R.id.device_power_on, "field 'devicePowerOn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onTimerDelete'");
    view2131296374 = view;
    // DebouncingOnClickListener drops repeat taps that arrive before the first one has been
    // handled, so one burst of taps sends a single delete request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimerDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimerEditFragment target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call hits the check above.
    this.target = null;

    target.timerStatus = null;
    target.setDeviceTimerOnCheckBox = null;
    target.setDeviceTimerOffCheckBox = null;
    target.timePicker = null;
    target.weekdays = null;
    target.setSwitches = null;
    target.next = null;
    target.devicePowerOn = null;

    ((CompoundButton) view2131296821).setOnCheckedChangeListener(null);
    view2131296821 = null;
    // Detaching the listeners stops the views from calling into a fragment whose view fields are
    // now null.
    view2131296374.setOnClickListener(null);
    view2131296374 = null;
  }
}
