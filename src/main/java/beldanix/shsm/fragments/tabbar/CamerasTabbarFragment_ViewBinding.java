package beldanix.shsm.fragments.tabbar;

import android.support.annotation.UiThread;
import android.view.View;
import beldanix.shsm.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.tolstykh.textviewrichdrawable.TextViewRichDrawable;

public final class CamerasTabbarFragment_ViewBinding implements Unbinder {
  private CamerasTabbarFragment target;

  @UiThread
  public CamerasTabbarFragment_ViewBinding(CamerasTabbarFragment target, View source) {
    this.target = target;

    target.liveButton = Utils.findRequiredViewAsType(source, R.id.menu_camera_live, "field 'liveButton'", TextViewRichDrawable.class);
    target.timelineButton = Utils.findRequiredViewAsType(source, R.id.menu_camera_timeline, "field 'timelineButton'", TextViewRichDrawable.class);
    target.eventsButton = Utils.findRequiredViewAsType(source, R.id.menu_camera_events, "field 'eventsButton'", TextViewRichDrawable.class);
    target.settingsButton = Utils.findRequiredViewAsType(source, R.id.menu_camera_settings, "field 'settingsButton'", TextViewRichDrawable.class);
  }

  @Override
  public void unbind() {
    CamerasTabbarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liveButton = null;
    target.timelineButton = null;
    target.eventsButton = null;
    target.settingsButton = null;
  }
}
