/*
 * A ButterKnife Unbinder that binds the seven view fields of ShareDeviceFragment from the source
 * view and wires the share and scan buttons to onShareClick and onScanClick. Each lookup throws if
 * the id is missing from the layout or the view has the wrong type. The click listeners are
 * DebouncingOnClickListener, which suppresses rapid repeated clicks. unbind clears every field and
 * both listeners, and a second call throws IllegalStateException.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class ShareDeviceFragment_ViewBinding implements Unbinder {
  private ShareDeviceFragment target;

  /**
   * The share button is kept here so that unbind can remove its click listener.
   */
  private View view2131296772;

  private View view2131296733;

  @UiThread
  public ShareDeviceFragment_ViewBinding(final ShareDeviceFragment target, View source) {
    this.target = target;

    View view;
    target.recipient = Utils.findRequiredViewAsType(source, R.id.recipient, "field 'recipient'", EditText.class);
    // The view is looked up once and then cast, so the field and the listener refer to the same
    // button.
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onShareClick'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", Button.class);
    view2131296772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", TextView.class);
    target.sharedTo = Utils.findRequiredViewAsType(source, R.id.shared_to, "field 'sharedTo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scan, "field 'scan' and method 'onScanClick'");
    target.scan = Utils.castView(view, R.id.scan, "field 'scan'", ImageButton.class);
    // The scan button is kept so that unbind can remove its listener.
    view2131296733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClick();
      }
    });
    target.deviceTitle = Utils.findRequiredViewAsType(source, R.id.device_title, "field 'deviceTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.share_users_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDeviceFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call hit the check above.
    this.target = null;

    target.recipient = null;
    target.share = null;
    target.errorView = null;
    target.sharedTo = null;
    target.scan = null;
    target.deviceTitle = null;
    target.recyclerView = null;

    // Removing the listeners stops the buttons from calling into a fragment whose view fields are
    // now null.
    view2131296772.setOnClickListener(null);
    view2131296772 = null;
    view2131296733.setOnClickListener(null);
    view2131296733 = null;
  }
}
