/*
 * Looks up the tab fragment's toolbar views by id and stores them in its fields, then nulls them
 * again on unbind. Color, white and moods are required, so a layout lacking any of them fails at
 * bind time; sockets is optional and may be left null.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tolstykh.textviewrichdrawable.TextViewRichDrawable;

import beldanix.shsm.R;

public class TuyaTabFragment_ViewBinding implements Unbinder {
  private TuyaTabFragment target;

  @UiThread
  public TuyaTabFragment_ViewBinding(TuyaTabFragment target, View source) {
    this.target = target;

    target.colorButton = Utils.findRequiredViewAsType(source, R.id.menu_color, "field 'colorButton'", TextViewRichDrawable.class);
    target.whiterButton = Utils.findRequiredViewAsType(source, R.id.menu_white, "field 'whiterButton'", TextViewRichDrawable.class);
    target.moodsButton = Utils.findRequiredViewAsType(source, R.id.menu_moods, "field 'moodsButton'", TextViewRichDrawable.class);
    // Returns null instead of throwing when the layout has no sockets button, which the fragment's
    // null check relies on.
    target.menuSockets = Utils.findOptionalViewAsType(source, R.id.menu_sockets, "field 'menuSockets'", TextViewRichDrawable.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TuyaTabFragment target = this.target;
    // Prevents a second unbind from passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorButton = null;
    target.whiterButton = null;
    target.moodsButton = null;
    target.menuSockets = null;
  }
}
