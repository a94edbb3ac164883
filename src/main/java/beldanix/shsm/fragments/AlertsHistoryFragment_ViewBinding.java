/*
 * Finds the list, header title and empty-state label of the AlertsHistoryFragment layout by id and
 * assigns them, through ButterKnife's Unbinder; unbind nulls all three and works only once.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class AlertsHistoryFragment_ViewBinding implements Unbinder {
  private AlertsHistoryFragment target;

  @UiThread
  public AlertsHistoryFragment_ViewBinding(AlertsHistoryFragment target, View source) {
    this.target = target;

    // Throws if an id is missing or its view has another type, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.alerts_list, "field 'recyclerView'", RecyclerView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'deviceName'", TextView.class);
    target.noAlerts = Utils.findRequiredViewAsType(source, R.id.no_alerts, "field 'noAlerts'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled before clearing, so a repeated unbind throws IllegalStateException.
    AlertsHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.deviceName = null;
    target.noAlerts = null;
  }
}
