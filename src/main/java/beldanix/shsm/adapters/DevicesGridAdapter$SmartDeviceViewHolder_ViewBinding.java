/*
 * Attaches the four views of a smart-device card to the fields of its holder by id, and resets
 * them to null in unbind. No click listeners are set here; the holder wires its own listeners
 * after this binding runs. As with the camera card, unbind clears the target first, so a second
 * call throws IllegalStateException.
 */
package beldanix.shsm.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class DevicesGridAdapter$SmartDeviceViewHolder_ViewBinding implements Unbinder {
  private DevicesGridAdapter.SmartDeviceViewHolder target;

  @UiThread
  public DevicesGridAdapter$SmartDeviceViewHolder_ViewBinding(DevicesGridAdapter.SmartDeviceViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view has the wrong type.
    target.icon = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.device_title, "field 'title'", TextView.class);
    target.onOffSwitch = Utils.findRequiredViewAsType(source, R.id.on_off, "field 'onOffSwitch'", Switch.class);
    target.sharedIcon = Utils.findRequiredViewAsType(source, R.id.shared_icon, "field 'sharedIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicesGridAdapter.SmartDeviceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.onOffSwitch = null;
    target.sharedIcon = null;
  }
}
