/*
 * Binds and clears the progress bar of an EventsListFragment. The constructor finds the required
 * R.id.progress_bar view and fails when it is missing, and unbind sets the field back to null. A
 * second unbind throws, because the first one clears target.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class EventsListFragment_ViewBinding implements Unbinder {
  private EventsListFragment target;

  @UiThread
  public EventsListFragment_ViewBinding(EventsListFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
