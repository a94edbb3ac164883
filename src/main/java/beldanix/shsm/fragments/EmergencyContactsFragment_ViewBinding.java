/*
 * Connects an EmergencyContactsFragment to its layout. The constructor finds each required view by
 * id, stores the ones the fragment keeps in its fields, and routes focus changes of the two number
 * fields and clicks on four areas to the fragment's handler methods. Views that carry a listener
 * are also kept here, so unbind can detach those listeners later. unbind may run at most once per
 * binding.
 */
package beldanix.shsm.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public final class EmergencyContactsFragment_ViewBinding implements Unbinder {
  private EmergencyContactsFragment target;

  /**
   * These six private View fields exist only so unbind can reach the views whose listeners were
   * set.
   */
  private View policeFieldView;

  private View fireDepartmentFieldView;

  private View policeLayoutView;

  private View fireDepartmentLayoutView;

  private View emergencyLayoutView;

  private View addContactButtonView;

  @UiThread
  public EmergencyContactsFragment_ViewBinding(final EmergencyContactsFragment target,
      View source) {
    this.target = target;

    View view;
    // Both focus listeners forward to the same onFieldFocusChange and pass the view with its new
    // focus state, so the one handler learns which field changed and whether it gained or lost
    // focus.
    view = Utils.findRequiredView(source, R.id.police_field, "field 'policeField' and method 'onFieldFocusChange'");
    target.policeField = Utils.castView(view, R.id.police_field, "field 'policeField'", EditText.class);
    policeFieldView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFieldFocusChange(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.fire_department_field, "field 'fireDepartmentField' and method 'onFieldFocusChange'");
    target.fireDepartmentField = Utils.castView(view, R.id.fire_department_field, "field 'fireDepartmentField'", EditText.class);
    fireDepartmentFieldView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFieldFocusChange(p0, p1);
      }
    });
    // These three are stored on the fragment without any listener, so unbind only needs to clear
    // the fields.
    target.emergencyField = Utils.findRequiredView(source, R.id.emergency_field, "field 'emergencyField'");
    target.emergencyEditButton = Utils.findRequiredView(source, R.id.emergency_edit_button, "field 'emergencyEditButton'");
    target.contactsList = Utils.findRequiredViewAsType(source, R.id.contacts_list, "field 'contactsList'", RecyclerView.class);
    // The layout areas get click handlers but are not stored on the fragment;
    // DebouncingOnClickListener keeps rapid repeated taps from running the handler several times.
    view = Utils.findRequiredView(source, R.id.police_layout, "method 'onPoliceClick'");
    policeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPoliceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fire_department_layout, "method 'onFireDepartmentClick'");
    fireDepartmentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFireDepartmentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.emergency_layout, "method 'onEmergencyClick'");
    emergencyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmergencyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_contact_button, "method 'onAddContactClick'");
    addContactButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddContactClick();
      }
    });
  }

  @Override
  public void unbind() {
    EmergencyContactsFragment target = this.target;
    // Clearing this.target before anything else makes a second unbind fail with
    // IllegalStateException instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.policeField = null;
    target.fireDepartmentField = null;
    target.emergencyField = null;
    target.emergencyEditButton = null;
    target.contactsList = null;

    // Removing each listener stops these views from calling the fragment's handlers after unbind,
    // and the references are then dropped.
    policeFieldView.setOnFocusChangeListener(null);
    policeFieldView = null;
    fireDepartmentFieldView.setOnFocusChangeListener(null);
    fireDepartmentFieldView = null;
    policeLayoutView.setOnClickListener(null);
    policeLayoutView = null;
    fireDepartmentLayoutView.setOnClickListener(null);
    fireDepartmentLayoutView = null;
    emergencyLayoutView.setOnClickListener(null);
    emergencyLayoutView = null;
    addContactButtonView.setOnClickListener(null);
    addContactButtonView = null;
  }
}
