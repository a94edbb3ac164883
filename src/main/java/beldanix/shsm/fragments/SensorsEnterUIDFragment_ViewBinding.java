/*
 * Connects SensorsEnterUIDFragment to its inflated view. The constructor looks up the Continue
 * button and the UID field, failing if either id is missing or has the wrong type. It also wires
 * the scan view to onScanClick through a debouncing listener that ignores rapid repeat taps.
 * unbind clears those references and the click listener, and may run only once.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class SensorsEnterUIDFragment_ViewBinding implements Unbinder {
  private SensorsEnterUIDFragment target;

  /**
   * Kept so that unbind can detach the scan click listener.
   */
  private View view2131296733;

  @UiThread
  public SensorsEnterUIDFragment_ViewBinding(final SensorsEnterUIDFragment target, View source) {
    this.target = target;

    View view;
    target.continueButton = Utils.findRequiredViewAsType(source, R.id.continue_button, "field 'continueButton'", Button.class);
    target.uidEditText = Utils.findRequiredViewAsType(source, R.id.uid, "field 'uidEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.scan, "method 'onScanClick'");
    view2131296733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SensorsEnterUIDFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target marks the bindings as released, so any later unbind call throws above.
    this.target = null;

    target.continueButton = null;
    target.uidEditText = null;

    view2131296733.setOnClickListener(null);
    view2131296733 = null;
  }
}
