/*
 * Fills the title TextView and ten Button fields of a CameraOptionsDialog from its inflated view,
 * and clears them again in unbind. No listeners are attached here, because the dialog sets its own
 * after binding. Every lookup is required, so a missing id or a wrong view type fails at bind time
 * rather than later on use.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velravik.sdk.R;

public class CameraOptionsDialog_ViewBinding implements Unbinder {
  private CameraOptionsDialog target;

  @UiThread
  public CameraOptionsDialog_ViewBinding(CameraOptionsDialog target, View source) {
    this.target = target;

    // R is imported from com.velravik.sdk, so the title id resolves there, while every button uses
    // a fully qualified beldanix.shsm.R id.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.remove = Utils.findRequiredViewAsType(source, beldanix.shsm.R.id.remove, "field 'remove'", Button.class);
    target.reconnect = Utils.findRequiredViewAsType(source, beldanix.shsm.R.id.reconnect, "field 'reconnect'", Button.class);
    target.live = Utils.findRequiredViewAsType(source, beldanix.shsm.R.id.live, "field 'live'", Button.class);
    target.events = Utils.findRequiredViewAsType(source, beldanix.shsm.R.id.events, "field 'events'", Button.class);
    target.timeline = Utils.findRequiredViewAsType(source, beldanix.shsm.R.id.timeline, "field 'timeline'", Button.class);
    target.settings = Utils.findRequiredViewAsType(source, beldanix.shsm.R.id.settings, "field 'settings'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, beldanix.shsm.R.id.cancel, "field 'cancel'", Button.class);
    target.share = Utils.findRequiredViewAsType(source, beldanix.shsm.R.id.share, "field 'share'", Button.class);
    target.emergencyContacts = Utils.findRequiredViewAsType(source, beldanix.shsm.R.id.emergency_contacts, "field 'emergencyContacts'", Button.class);
    target.cloudSubscription = Utils.findRequiredViewAsType(source, beldanix.shsm.R.id.cloud_subscription, "field 'cloudSubscription'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before its fields, so a second unbind finds null and throws
    // IllegalStateException.
    CameraOptionsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.remove = null;
    target.reconnect = null;
    target.live = null;
    target.events = null;
    target.timeline = null;
    target.settings = null;
    target.cancel = null;
    target.share = null;
    target.emergencyContacts = null;
    target.cloudSubscription = null;
  }
}
