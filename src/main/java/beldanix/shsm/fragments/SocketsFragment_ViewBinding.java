/*
 * Binds the seven view fields of a SocketsFragment to views in its layout by id, checking each
 * view's type, and clears them on unbind. It adds no listeners; the fragment sets those itself
 * after binding. Each binding object supports one bind and one unbind.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;
import beldanix.shsm.views.CustomSwitch;

public class SocketsFragment_ViewBinding implements Unbinder {
  private SocketsFragment target;

  @UiThread
  public SocketsFragment_ViewBinding(SocketsFragment target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException if the id is missing or the view has a different
    // type.
    target.switch1 = Utils.findRequiredViewAsType(source, R.id.switch_1, "field 'switch1'", CustomSwitch.class);
    target.switch2 = Utils.findRequiredViewAsType(source, R.id.switch_2, "field 'switch2'", CustomSwitch.class);
    target.switch3 = Utils.findRequiredViewAsType(source, R.id.switch_3, "field 'switch3'", CustomSwitch.class);
    target.switch4 = Utils.findRequiredViewAsType(source, R.id.switch_4, "field 'switch4'", CustomSwitch.class);
    target.switchUsb = Utils.findRequiredViewAsType(source, R.id.switch_all_usb, "field 'switchUsb'", CustomSwitch.class);
    target.allOn = Utils.findRequiredViewAsType(source, R.id.all_on, "field 'allOn'", Button.class);
    target.allOff = Utils.findRequiredViewAsType(source, R.id.all_off, "field 'allOff'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocketsFragment target = this.target;
    // After the first unbind, target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are set to null. Listeners the fragment set on these views stay attached.
    target.switch1 = null;
    target.switch2 = null;
    target.switch3 = null;
    target.switch4 = null;
    target.switchUsb = null;
    target.allOn = null;
    target.allOff = null;
  }
}
