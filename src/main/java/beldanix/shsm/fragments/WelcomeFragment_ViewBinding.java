/*
 * Fills WelcomeFragment's yes and no buttons from an inflated layout, throwing if either id is
 * missing or is not a Button, and clears them again in unbind.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class WelcomeFragment_ViewBinding implements Unbinder {
  private WelcomeFragment target;

  @UiThread
  public WelcomeFragment_ViewBinding(WelcomeFragment target, View source) {
    this.target = target;

    target.yes = Utils.findRequiredViewAsType(source, R.id.yes_button, "field 'yes'", Button.class);
    target.no = Utils.findRequiredViewAsType(source, R.id.no_button, "field 'no'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeFragment target = this.target;
    // Calling unbind twice throws, since the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.yes = null;
    target.no = null;
  }
}
