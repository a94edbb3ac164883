/*
 * Connects a RoomsFragment to the views under a given root. The constructor looks up the rooms
 * list, the empty-list label and the swipe-to-refresh container by id and stores them in the
 * fragment's fields. unbind later sets those fields back to null; it clears its own target
 * reference first, so each binding can be released once.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class RoomsFragment_ViewBinding implements Unbinder {
  private RoomsFragment target;

  @UiThread
  public RoomsFragment_ViewBinding(RoomsFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rooms_list, "field 'recyclerView'", RecyclerView.class);
    target.noItemsLabel = Utils.findRequiredViewAsType(source, R.id.no_items, "field 'noItemsLabel'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomsFragment target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noItemsLabel = null;
    target.refreshLayout = null;
  }
}
