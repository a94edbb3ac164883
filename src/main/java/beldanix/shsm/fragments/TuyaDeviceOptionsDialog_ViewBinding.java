/*
 * Connects the dialog's seven view fields to views in the inflated layout and later clears them.
 * The constructor looks up each view by id, checks its type and stores it in the target. unbind
 * then nulls every field so the dialog no longer holds on to the views.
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

/**
 * Handled binding for Tuya Device options
 *
 */
public class TuyaDeviceOptionsDialog_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind, and cleared first in unbind so that a second call
   * can be detected.
   */
  private TuyaDeviceOptionsDialog target;

  @UiThread
  public TuyaDeviceOptionsDialog_ViewBinding(TuyaDeviceOptionsDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.remove = Utils.findRequiredViewAsType(source, beldanix.shsm.R.id.remove, "field 'remove'", Button.class);
    target.reconnect = Utils.findRequiredViewAsType(source, beldanix.shsm.R.id.reconnect, "field 'reconnect'", Button.class);
    target.view = Utils.findRequiredViewAsType(source, beldanix.shsm.R.id.view, "field 'view'", Button.class);
    target.settings = Utils.findRequiredViewAsType(source, beldanix.shsm.R.id.settings, "field 'settings'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, beldanix.shsm.R.id.cancel, "field 'cancel'", Button.class);
    target.share = Utils.findRequiredViewAsType(source, beldanix.shsm.R.id.share, "field 'share'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TuyaDeviceOptionsDialog target = this.target;
    // A second unbind fails with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.remove = null;
    target.reconnect = null;
    target.view = null;
    target.settings = null;
    target.cancel = null;
    target.share = null;
  }
}
