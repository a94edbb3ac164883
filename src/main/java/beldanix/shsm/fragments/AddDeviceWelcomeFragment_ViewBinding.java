/*
 * Finds the four views of the AddDeviceWelcomeFragment layout by id and assigns them to the
 * fragment, then nulls them on unbind, through ButterKnife's Unbinder; the layout must be inflated
 * before construction.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class AddDeviceWelcomeFragment_ViewBinding implements Unbinder {
  private AddDeviceWelcomeFragment target;

  @UiThread
  public AddDeviceWelcomeFragment_ViewBinding(AddDeviceWelcomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or holds a view of a different type, naming the
    // field in the message.
    target.register = Utils.findRequiredViewAsType(source, R.id.register_button, "field 'register'", Button.class);
    target.signin = Utils.findRequiredViewAsType(source, R.id.signin_button, "field 'signin'", Button.class);
    target.accountName = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'accountName'", TextView.class);
    target.accountIcon = Utils.findRequiredViewAsType(source, R.id.account_icon, "field 'accountIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the stored target first makes a second unbind throw IllegalStateException.
    AddDeviceWelcomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.register = null;
    target.signin = null;
    target.accountName = null;
    target.accountIcon = null;
  }
}
