/*
 * Butter Knife binding for the room picker. The constructor finds the required new_room view in
 * the source and routes debounced clicks on it to onNewRoomClick. unbind removes that listener and
 * drops both references.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class RoomSelectFragment_ViewBinding implements Unbinder {
  private RoomSelectFragment target;

  private View newRoomView;

  @UiThread
  public RoomSelectFragment_ViewBinding(final RoomSelectFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.new_room, "method 'onNewRoomClick'");
    newRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewRoomClick();
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version, which throws if the bindings were
   * already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    newRoomView.setOnClickListener(null);
    newRoomView = null;
  }
}
