/*
 * Connects a SelectableDurationAdapter.ViewHolder to its label and check views by id when
 * constructed; unbind clears both fields and the stored target. A required view missing from the
 * layout makes construction fail, and calling unbind twice throws IllegalStateException.
 */
package beldanix.shsm.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class SelectableDurationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectableDurationAdapter.ViewHolder target;

  @UiThread
  public SelectableDurationAdapter$ViewHolder_ViewBinding(SelectableDurationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.label, "field 'name'", TextView.class);
    target.check = Utils.findRequiredView(source, R.id.check, "field 'check'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectableDurationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a second unbind hit the check above.
    this.target = null;

    target.name = null;
    target.check = null;
  }
}
