/*
 * Connects a SmartDeviceDetailsFragment to its inflated layout. First the parent binding binds its
 * own views. Then each field is looked up by id in the source view and cast to its declared type,
 * and three buttons get click listeners that call the fragment's handlers. unbind clears the
 * fragment's view fields and the stored buttons' listeners, then hands off to the parent's unbind.
 * A binding object supports one bind and one unbind.
 */
package beldanix.shsm.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldanix.shsm.R;
import beldanix.shsm.views.CustomSwitch;

public class SmartDeviceDetailsFragment_ViewBinding extends TuyaTabFragment_ViewBinding {
  /**
   * Set only until unbind; null afterwards marks the binding as cleared.
   */
  private SmartDeviceDetailsFragment target;

  /**
   * Holds the view found by R.id.btn_add_timer so unbind can remove its click listener. The next
   * two fields do the same for the settings and info buttons.
   */
  private View view2131296373;

  private View view2131296378;

  private View view2131296376;

  @UiThread
  public SmartDeviceDetailsFragment_ViewBinding(final SmartDeviceDetailsFragment target,
      View source) {
    // The parent binds first, so its views are already set before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException if the id is missing from the layout
    // or the view has a different type; the quoted text names the field in that message.
    target.onOffSwitch = Utils.findRequiredViewAsType(source, R.id.on_off, "field 'onOffSwitch'", CustomSwitch.class);
    target.deviceImage = Utils.findRequiredViewAsType(source, R.id.device_image, "field 'deviceImage'", ImageView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    target.listTimers = Utils.findRequiredViewAsType(source, R.id.list_timers, "field 'listTimers'", RecyclerView.class);
    target.energySavingSwitch = Utils.findRequiredViewAsType(source, R.id.sw_energy_saving, "field 'energySavingSwitch'", CustomSwitch.class);
    target.streamingSwitch = Utils.findRequiredViewAsType(source, R.id.sw_streaming, "field 'streamingSwitch'", CustomSwitch.class);
    target.streamingPanel = Utils.findRequiredViewAsType(source, R.id.pnl_streaming, "field 'streamingPanel'", LinearLayout.class);
    // Bound as a plain View with no type check, so any view with this id is accepted; the same
    // holds for the settings button and the timers panel.
    target.streamingSeparator = Utils.findRequiredView(source, R.id.sep_streaming, "field 'streamingSeparator'");
    target.streamingSettingsButton = Utils.findRequiredView(source, R.id.streaming_settings, "field 'streamingSettingsButton'");
    target.energySavingText = Utils.findRequiredViewAsType(source, R.id.text_energy_saving, "field 'energySavingText'", TextView.class);
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    target.timersPanel = Utils.findRequiredView(source, R.id.timers_panel, "field 'timersPanel'");
    target.ownerPanel = Utils.findRequiredViewAsType(source, R.id.shared_device_owner_panel, "field 'ownerPanel'", LinearLayout.class);
    target.ownerTextView = Utils.findRequiredViewAsType(source, R.id.shared_device_owner, "field 'ownerTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_timer, "method 'onAddTimerClick'");
    view2131296373 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a quick double tap calls onAddTimerClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddTimerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_settings, "method 'onSettingsClick'");
    view2131296378 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_info, "method 'onEnergyInfoClick'");
    view2131296376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnergyInfoClick();
      }
    });
  }

  @Override
  public void unbind() {
    SmartDeviceDetailsFragment target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.onOffSwitch = null;
    target.deviceImage = null;
    target.deviceName = null;
    target.listTimers = null;
    target.energySavingSwitch = null;
    target.streamingSwitch = null;
    target.streamingPanel = null;
    target.streamingSeparator = null;
    target.streamingSettingsButton = null;
    target.energySavingText = null;
    target.loadingProgress = null;
    target.timersPanel = null;
    target.ownerPanel = null;
    target.ownerTextView = null;

    // The anonymous listeners capture target. Removing them keeps the buttons from holding the
    // fragment reachable after unbind.
    view2131296373.setOnClickListener(null);
    view2131296373 = null;
    view2131296378.setOnClickListener(null);
    view2131296378 = null;
    view2131296376.setOnClickListener(null);
    view2131296376 = null;

    // Parent fields are cleared last, the reverse of the parent-first order in the constructor.
    super.unbind();
  }
}
