/*
 * Butter Knife binding that finds the speed and brightness bars in the fragment's view by id and
 * stores them in its fields; each lookup fails if the view is absent or of another type. unbind
 * nulls those fields and the stored target, so a second unbind throws IllegalStateException.
 */
package beldanix.shsm.fragments.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.ColorPickerSeekBar;
import beldanix.shsm.R;

public class StreamingSettings_ViewBinding implements Unbinder {
  private StreamingSettings target;

  @UiThread
  public StreamingSettings_ViewBinding(StreamingSettings target, View source) {
    this.target = target;

    target.speedSeekBar = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speedSeekBar'", ColorPickerSeekBar.class);
    target.brightSeekBar = Utils.findRequiredViewAsType(source, R.id.brightness, "field 'brightSeekBar'", ColorPickerSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StreamingSettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speedSeekBar = null;
    target.brightSeekBar = null;
  }
}
