/*
 * Fills the type text, time text and thumbnail fields of an events-list row holder from its
 * inflated view, and nulls them again in unbind. The lookups also check each view's class, so a
 * layout whose ids point at views of another type fails here.
 */
package beldanix.shsm.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class EventsListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private EventsListAdapter.ItemViewHolder target;

  @UiThread
  public EventsListAdapter$ItemViewHolder_ViewBinding(EventsListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.eventType = Utils.findRequiredViewAsType(source, R.id.event_type, "field 'eventType'", TextView.class);
    target.eventDate = Utils.findRequiredViewAsType(source, R.id.event_date, "field 'eventDate'", TextView.class);
    target.eventImage = Utils.findRequiredViewAsType(source, R.id.detection_image, "field 'eventImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsListAdapter.ItemViewHolder target = this.target;
    // A second unbind throws, because the first one already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventType = null;
    target.eventDate = null;
    target.eventImage = null;
  }
}
