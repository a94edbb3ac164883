package beldanix.shsm.fragments.tabbar;

import android.support.annotation.UiThread;
import android.view.View;
import beldanix.shsm.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.tolstykh.textviewrichdrawable.TextViewRichDrawable;

public final class MainTabbarFragment_ViewBinding implements Unbinder {
  private MainTabbarFragment target;

  @UiThread
  public MainTabbarFragment_ViewBinding(MainTabbarFragment target, View source) {
    this.target = target;

    target.roomsButton = Utils.findRequiredViewAsType(source, R.id.menu_rooms, "field 'roomsButton'", TextViewRichDrawable.class);
    target.eventsButton = Utils.findRequiredViewAsType(source, R.id.menu_events, "field 'eventsButton'", TextViewRichDrawable.class);
    target.devicesButton = Utils.findRequiredViewAsType(source, R.id.menu_devices, "field 'devicesButton'", TextViewRichDrawable.class);
    target.settingsButton = Utils.findRequiredViewAsType(source, R.id.menu_settings, "field 'settingsButton'", TextViewRichDrawable.class);
  }

  @Override
  public void unbind() {
    MainTabbarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomsButton = null;
    target.eventsButton = null;
    target.devicesButton = null;
    target.settingsButton = null;
  }
}
