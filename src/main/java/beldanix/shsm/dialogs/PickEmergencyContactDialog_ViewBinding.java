/*
 * Ties the views of a PickEmergencyContactDialog to its fields and click methods, and later undoes
 * that. The constructor looks up the police and fire-department views, which are both stored and
 * clickable, plus the custom contacts list and the two phone labels. unbind clears every field and
 * detaches the click listeners from the two views it kept, and it may run only once per binding.
 */
package beldanix.shsm.dialogs;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public final class PickEmergencyContactDialog_ViewBinding implements Unbinder {
  private PickEmergencyContactDialog target;

  /**
   * Keeps the view found for R.id.police so unbind can remove its listener after the target's
   * field is nulled.
   */
  private View view2131296687;

  private View view2131296533;

  @UiThread
  public PickEmergencyContactDialog_ViewBinding(final PickEmergencyContactDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.police, "field 'police' and method 'onPoliceClick'");
    target.police = view;
    view2131296687 = view;
    // The debouncing listener drops extra clicks that come in quickly after the first, so
    // onPoliceClick is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPoliceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fire_department, "field 'fireDepartment' and method 'onFireDepartmentClick'");
    target.fireDepartment = view;
    view2131296533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFireDepartmentClick();
      }
    });
    // These three views are only assigned to fields, so unbind has no listeners to detach for
    // them.
    target.customContactsList = Utils.findRequiredViewAsType(source, R.id.custom_contacts, "field 'customContactsList'", RecyclerView.class);
    target.policePhone = Utils.findRequiredViewAsType(source, R.id.police_phone, "field 'policePhone'", TextView.class);
    target.fireDepartmentPhone = Utils.findRequiredViewAsType(source, R.id.fire_department_phone, "field 'fireDepartmentPhone'", TextView.class);
  }

  @Override
  public void unbind() {
    PickEmergencyContactDialog target = this.target;
    // A second unbind call throws, because the first one sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.police = null;
    target.fireDepartment = null;
    target.customContactsList = null;
    target.policePhone = null;
    target.fireDepartmentPhone = null;

    view2131296687.setOnClickListener(null);
    view2131296687 = null;
    view2131296533.setOnClickListener(null);
    view2131296533 = null;
  }
}
