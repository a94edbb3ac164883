/*
 * Binds SensorFragment to its view tree. The constructor looks up each bound view under the given
 * root, checking its type, and wires the settings, history and refresh buttons to the fragment's
 * click methods. unbind reverses all of it, nulling the fragment's view fields and removing the
 * button listeners, and may run only once per binding.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class SensorFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private SensorFragment target;

  /**
   * The settings button, kept only so unbind can remove its listener.
   */
  private View view2131296378;

  /**
   * The history button, kept for the same reason.
   */
  private View view2131296375;

  /**
   * The refresh button, kept for the same reason.
   */
  private View view2131296377;

  @UiThread
  public SensorFragment_ViewBinding(final SensorFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of another type; the quoted text
    // names the field in that error.
    target.batteryLevelText = Utils.findRequiredViewAsType(source, R.id.battery_level_text, "field 'batteryLevelText'", TextView.class);
    target.batteryLevelIcon = Utils.findRequiredViewAsType(source, R.id.battery_level_icon, "field 'batteryLevelIcon'", ImageView.class);
    target.deviceImage = Utils.findRequiredViewAsType(source, R.id.device_image, "field 'deviceImage'", ImageView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    target.latestAlertTime = Utils.findRequiredViewAsType(source, R.id.latest_alert_time, "field 'latestAlertTime'", TextView.class);
    target.latestAlert = Utils.findRequiredView(source, R.id.latest_alert, "field 'latestAlert'");
    target.latestAlertTitle = Utils.findRequiredViewAsType(source, R.id.latest_alert_title, "field 'latestAlertTitle'", TextView.class);
    target.latestAlertIcon = Utils.findRequiredViewAsType(source, R.id.latest_alert_icon, "field 'latestAlertIcon'", ImageView.class);
    target.separatorLine = Utils.findRequiredView(source, R.id.separator, "field 'separatorLine'");
    target.temperature = Utils.findRequiredViewAsType(source, R.id.temperature, "field 'temperature'", TextView.class);
    target.temperaturePane = Utils.findRequiredView(source, R.id.temperaturePane, "field 'temperaturePane'");
    target.rangeMin = Utils.findRequiredViewAsType(source, R.id.range_min, "field 'rangeMin'", TextView.class);
    target.rangeMax = Utils.findRequiredViewAsType(source, R.id.range_max, "field 'rangeMax'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_settings, "method 'onSettingsClick'");
    view2131296378 = view;
    // The debouncing listener ignores a rapid second click, so a double tap starts one transition.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_history, "method 'onHistoryClick'");
    view2131296375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onRefresh'");
    view2131296377 = view;
    // Each click reruns the fragment's setupView chain.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SensorFragment target = this.target;
    // A second unbind throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references so the fragment no longer holds the old view tree.
    target.batteryLevelText = null;
    target.batteryLevelIcon = null;
    target.deviceImage = null;
    target.deviceName = null;
    target.latestAlertTime = null;
    target.latestAlert = null;
    target.latestAlertTitle = null;
    target.latestAlertIcon = null;
    target.separatorLine = null;
    target.temperature = null;
    target.temperaturePane = null;
    target.rangeMin = null;
    target.rangeMax = null;

    // Removes the listeners so the buttons can no longer call into the fragment.
    view2131296378.setOnClickListener(null);
    view2131296378 = null;
    view2131296375.setOnClickListener(null);
    view2131296375 = null;
    view2131296377.setOnClickListener(null);
    view2131296377 = null;
  }
}
