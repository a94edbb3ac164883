/*
 * Connects the fragment's scan view and its click handler to the inflated layout, and undoes that
 * link in unbind, which may run only once per binding.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class AddDeviceCatalogFragment_ViewBinding implements Unbinder {
  private AddDeviceCatalogFragment target;

  private View view7f0901dd;

  @UiThread
  public AddDeviceCatalogFragment_ViewBinding(final AddDeviceCatalogFragment target, View source) {
    this.target = target;

    View view;
    // Throws when R.id.scan is missing, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.scan, "field 'scan' and method 'onScanClick'");
    target.scan = view;
    view7f0901dd = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so one tap starts one
    // scan flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScanClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceCatalogFragment target = this.target;
    // A second unbind fails here instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scan = null;

    view7f0901dd.setOnClickListener(null);
    view7f0901dd = null;
  }
}
