/*
 * Binds the views of a timeline fragment's layout to that fragment's fields and releases them
 * again. The constructor looks up each view by id inside the given root and assigns it to the
 * fragment. unbind later sets the same fields to null so the fragment no longer holds the views,
 * and it works only once per binding.
 */
package beldanix.shsm.timeline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class TimeLineFragment_ViewBinding implements Unbinder {
  private TimeLineFragment target;

  @UiThread
  public TimeLineFragment_ViewBinding(TimeLineFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so a
    // layout that lacks any of these six views fails here rather than later.
    target.currentDateView = Utils.findRequiredViewAsType(source, R.id.cal_button, "field 'currentDateView'", ImageView.class);
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.datePicker, "field 'datePicker'", DatePicker.class);
    target.cursor = Utils.findRequiredView(source, R.id.cursor, "field 'cursor'");
    target.timelineScroll = Utils.findRequiredViewAsType(source, R.id.timeline_scroll, "field 'timelineScroll'", HorizontalScrollView.class);
    target.timeLine = Utils.findRequiredViewAsType(source, R.id.timeline, "field 'timeLine'", TimeLine.class);
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestamp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeLineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes a second unbind hit the exception
    // above.
    this.target = null;

    target.currentDateView = null;
    target.datePicker = null;
    target.cursor = null;
    target.timelineScroll = null;
    target.timeLine = null;
    target.timestamp = null;
  }
}
