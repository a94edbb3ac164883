/*
 * Connects a ChangeWifiSettingsFragment to its layout: the constructor finds required views inside
 * the given source view, stores the button and both text fields on the fragment, and routes clicks
 * and checkbox changes to the fragment's handler methods. The three views that carry listeners are
 * kept in fields so unbind can detach those listeners; unbind then clears the fragment's view
 * fields and works once per binding.
 */
package beldanix.shsm.fragments.settings;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public final class ChangeWifiSettingsFragment_ViewBinding implements Unbinder {
  private ChangeWifiSettingsFragment target;

  private View view2131296426;

  private View view2131296787;

  private View view2131296381;

  @UiThread
  public ChangeWifiSettingsFragment_ViewBinding(final ChangeWifiSettingsFragment target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves as both the continueButton field and the click source for onContinueClick;
    // findRequiredView throws if the layout lacks the view.
    view = Utils.findRequiredView(source, R.id.continue_button, "field 'continueButton' and method 'onContinueClick'");
    target.continueButton = Utils.castView(view, R.id.continue_button, "field 'continueButton'", Button.class);
    view2131296426 = view;
    // DebouncingOnClickListener ignores clicks that come right after one it already handled, so
    // rapid taps run onContinueClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
    target.ssid = Utils.findRequiredViewAsType(source, R.id.network_ap, "field 'ssid'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.network_password, "field 'password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.show_password, "method 'onShowPasswordCheckedChanged'");
    view2131296787 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowPasswordCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_info, "method 'onButtonInfoClick'");
    view2131296381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonInfoClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChangeWifiSettingsFragment target = this.target;
    // Nulling target first makes a second unbind throw instead of touching references that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.continueButton = null;
    target.ssid = null;
    target.password = null;

    view2131296426.setOnClickListener(null);
    view2131296426 = null;
    ((CompoundButton) view2131296787).setOnCheckedChangeListener(null);
    view2131296787 = null;
    view2131296381.setOnClickListener(null);
    view2131296381 = null;
  }
}
