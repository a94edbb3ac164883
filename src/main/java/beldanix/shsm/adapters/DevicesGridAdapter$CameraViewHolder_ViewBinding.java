/*
 * Attaches the views of a camera card to its holder, and later detaches them. The constructor
 * looks up each required view in the source view by id and stores it in the matching holder field.
 * It also puts debounced click listeners on the play and menu views, which call the holder's
 * onPlayClick and onMenuClick. Those two views are kept in fields so that unbind can remove their
 * listeners. unbind clears the target first, so a second call throws IllegalStateException.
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

public class DevicesGridAdapter$CameraViewHolder_ViewBinding implements Unbinder {
  private DevicesGridAdapter.CameraViewHolder target;

  private View view2131296660;

  private View view2131296618;

  @UiThread
  public DevicesGridAdapter$CameraViewHolder_ViewBinding(final DevicesGridAdapter.CameraViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the source or the view has the wrong
    // type, and the description string names the field in the message.
    target.cameraPreview = Utils.findRequiredViewAsType(source, R.id.camera, "field 'cameraPreview'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, com.velravik.sdk.R.id.title, "field 'title'", TextView.class);
    // The play view serves both as a holder field and as a click source, so it is looked up once
    // and its description names both uses.
    view = Utils.findRequiredView(source, R.id.next, "field 'play' and method 'onPlayClick'");
    target.play = Utils.castView(view, R.id.next, "field 'play'", ImageView.class);
    view2131296660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayClick();
      }
    });
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", ImageView.class);
    target.shared = Utils.findRequiredViewAsType(source, R.id.shared, "field 'shared'", ImageView.class);
    // The menu view gets no holder field; it is kept here only so that unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.menu_button, "method 'onMenuClick'");
    view2131296618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicesGridAdapter.CameraViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resetting the holder's fields leaves it with no references to the card's views.
    target.cameraPreview = null;
    target.title = null;
    target.play = null;
    target.status = null;
    target.shared = null;

    view2131296660.setOnClickListener(null);
    view2131296660 = null;
    view2131296618.setOnClickListener(null);
    view2131296618 = null;
  }
}
