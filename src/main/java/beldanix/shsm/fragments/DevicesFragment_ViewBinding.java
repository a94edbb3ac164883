/*
 * Binds a DevicesFragment's refresh layout and device list to views looked up by id in the given
 * root view, and unbind clears those fields again, refusing a second call.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class DevicesFragment_ViewBinding implements Unbinder {
  private DevicesFragment target;

  @UiThread
  public DevicesFragment_ViewBinding(DevicesFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into that error message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.devicesList = Utils.findRequiredViewAsType(source, R.id.rv_devices, "field 'devicesList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.devicesList = null;
  }
}
