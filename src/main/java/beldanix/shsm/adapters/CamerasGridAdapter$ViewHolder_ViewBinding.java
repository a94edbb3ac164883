/*
 * Wires a camera grid row's views and clicks to its CamerasGridAdapter.ViewHolder, and undoes that
 * wiring. The constructor looks up each required view in the row, stores it on the holder, and
 * attaches debounced click listeners to the menu button and the camera wrapper. unbind then clears
 * the holder's fields and detaches those listeners, and it may run only once per binding.
 */
package beldanix.shsm.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class CamerasGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CamerasGridAdapter.ViewHolder target;

  private View menuButtonView;

  private View cameraWrapperView;

  @UiThread
  public CamerasGridAdapter$ViewHolder_ViewBinding(final CamerasGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Reused for both views that get click listeners; each is also kept in a field so unbind can
    // detach its listener later.
    View view;
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next, "field 'nextButton'", ImageView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", ImageView.class);
    // Butter Knife's required lookups fail with an exception naming the field when the layout
    // lacks the id, so a layout missing any of these views fails here rather than later.
    view = Utils.findRequiredView(source, R.id.menu_button, "field 'menuButton' and method 'onMenuClick'");
    target.menuButton = Utils.castView(view, R.id.menu_button, "field 'menuButton'", ImageView.class);
    menuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick();
      }
    });
    target.shared = Utils.findRequiredViewAsType(source, R.id.shared, "field 'shared'", ImageView.class);
    // The wrapper has no field on the holder; it is kept here only so its listener can be removed
    // in unbind.
    view = Utils.findRequiredView(source, R.id.camera_wrapper, "method 'onNextClick'");
    cameraWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CamerasGridAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.camera = null;
    target.title = null;
    target.nextButton = null;
    target.status = null;
    target.menuButton = null;
    target.shared = null;

    menuButtonView.setOnClickListener(null);
    menuButtonView = null;
    cameraWrapperView.setOnClickListener(null);
    cameraWrapperView = null;
  }
}
