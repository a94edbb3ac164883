/*
 * Fills the three views of an events-list date header into the holder's fields when it is
 * constructed, and nulls them again in unbind. Each lookup is required, so a header layout that
 * lacks one of these ids fails at construction rather than later at bind time.
 */
package beldanix.shsm.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class EventsListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private EventsListAdapter.HeaderViewHolder target;

  @UiThread
  public EventsListAdapter$HeaderViewHolder_ViewBinding(EventsListAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.lineNormal = Utils.findRequiredView(source, R.id.line_normal, "field 'lineNormal'");
    target.lineFirst = Utils.findRequiredView(source, R.id.line_first, "field 'lineFirst'");
    target.eventDate = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'eventDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsListAdapter.HeaderViewHolder target = this.target;
    // The target is nulled before its fields, so a second unbind throws instead of silently
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineNormal = null;
    target.lineFirst = null;
    target.eventDate = null;
  }
}
