/*
 * Links a DisruptionSettingsFragment's recyclerView and enableSwitch fields to views found in an
 * inflated layout, and clears them again on unbind. The constructor does the lookup, and unbind
 * reverses it once.
 */
package beldanix.shsm.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class DisruptionSettingsFragment_ViewBinding implements Unbinder {
  private DisruptionSettingsFragment target;

  @UiThread
  public DisruptionSettingsFragment_ViewBinding(DisruptionSettingsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has a different type, so the
    // layout must contain both views.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_options, "field 'recyclerView'", RecyclerView.class);
    target.enableSwitch = Utils.findRequiredViewAsType(source, R.id.sw_enable, "field 'enableSwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisruptionSettingsFragment target = this.target;
    // A second unbind call throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.enableSwitch = null;
  }
}
