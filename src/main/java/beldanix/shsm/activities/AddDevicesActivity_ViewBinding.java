/*
 * Butter Knife binding for AddDevicesActivity: the constructor finds progress_bar in the given
 * view and stores it in the activity's progressBar field, and unbind clears that field and the
 * target.
 */
package beldanix.shsm.activities;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import beldanix.shsm.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class AddDevicesActivity_ViewBinding implements Unbinder {
  private AddDevicesActivity target;

  @UiThread
  public AddDevicesActivity_ViewBinding(AddDevicesActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AddDevicesActivity target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
