/*
 * Binds AddDeviceCategoriesFragment's list view and scan click to its layout and clears both in
 * unbind. The scan view is kept only to remove its listener later; it is not stored on the
 * fragment.
 */
package beldanix.shsm.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public final class AddDeviceCategoriesFragment_ViewBinding implements Unbinder {
    private AddDeviceCategoriesFragment target;

    private View view7f0901dd;

    @UiThread
    public AddDeviceCategoriesFragment_ViewBinding(final AddDeviceCategoriesFragment target,
                                                   View source) {
        this.target = target;

        View view;
        // Fails with an exception when add_devices_list is missing or is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.add_devices_list, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.scan, "method 'onScanClick'");
        view7f0901dd = view;
        // Debounced, so rapid repeated taps call onScanClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScanClick();
            }
        });
    }

    @Override
    public void unbind() {
        AddDeviceCategoriesFragment target = this.target;
        // A second unbind throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        // Removing the listener drops its reference to the fragment.
        view7f0901dd.setOnClickListener(null);
        view7f0901dd = null;
    }
}
