/*
 * Links a ShareDevicesFragment's view fields to the views found by id in the given root, failing
 * if a required view is missing or has the wrong type.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class ShareDevicesFragment_ViewBinding implements Unbinder {
  private ShareDevicesFragment target;

  @UiThread
  public ShareDevicesFragment_ViewBinding(ShareDevicesFragment target, View source) {
    this.target = target;

    target.devicesPanel = Utils.findRequiredView(source, R.id.devices_panel, "field 'devicesPanel'");
    target.noDevices = Utils.findRequiredViewAsType(source, R.id.no_devices, "field 'noDevices'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDevicesFragment target = this.target;
    // unbind nulls the stored target first, so a second call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.devicesPanel = null;
    target.noDevices = null;
  }
}
