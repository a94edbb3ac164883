/*
 * Looks up nine views of the AddDeviceToAccountFragment layout by id and stores them in the
 * fragment's view fields, then clears them again on unbind, through ButterKnife's Unbinder. All
 * lookups happen in the constructor, so the view hierarchy must already be inflated, and unbind
 * may succeed only once.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class AddDeviceToAccountFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private AddDeviceToAccountFragment target;

  @UiThread
  public AddDeviceToAccountFragment_ViewBinding(AddDeviceToAccountFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error; ids and field names do not always match, e.g.
    // aliasView is read from device_name.
    target.model = Utils.findRequiredViewAsType(source, R.id.model, "field 'model'", TextView.class);
    target.deviceIdView = Utils.findRequiredViewAsType(source, R.id.device_id, "field 'deviceIdView'", TextView.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.done_button, "field 'doneButton'", Button.class);
    target.aliasView = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'aliasView'", EditText.class);
    target.roomView = Utils.findRequiredViewAsType(source, R.id.room, "field 'roomView'", EditText.class);
    target.devicePhoto = Utils.findRequiredViewAsType(source, R.id.device_photo, "field 'devicePhoto'", ImageView.class);
    target.browseView = Utils.findRequiredViewAsType(source, R.id.browse_button, "field 'browseView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.photoLoadingProgress = Utils.findRequiredViewAsType(source, R.id.photo_progress, "field 'photoLoadingProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before the views are cleared, so a second unbind
    // throws IllegalStateException instead of clearing an already detached fragment.
    AddDeviceToAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.model = null;
    target.deviceIdView = null;
    target.doneButton = null;
    target.aliasView = null;
    target.roomView = null;
    target.devicePhoto = null;
    target.browseView = null;
    target.progressBar = null;
    target.photoLoadingProgress = null;
  }
}
