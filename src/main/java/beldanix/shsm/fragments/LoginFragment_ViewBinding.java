/*
 * Attaches a LoginFragment to its view. Six fields are filled from the layout by id and type. One
 * toggle forwards check changes, and three clickable views forward clicks to the fragment's
 * handlers. The four listener views are stored here only so unbind can detach them. unbind clears
 * every field it set and throws if it is called a second time.
 */
package beldanix.shsm.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public final class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View view2131296787;

  private View view2131296607;

  private View view2131296436;

  private View view2131296544;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not the given class, so
    // the layout and the field types must match.
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.waiting = Utils.findRequiredViewAsType(source, R.id.waiting, "field 'waiting'", ProgressBar.class);
    target.accountTypeView = Utils.findRequiredViewAsType(source, R.id.account_type_name, "field 'accountTypeView'", TextView.class);
    target.accountTypeAdditional = Utils.findRequiredViewAsType(source, R.id.account_type_additional, "field 'accountTypeAdditional'", TextView.class);
    target.accountIcon = Utils.findRequiredViewAsType(source, R.id.account_icon, "field 'accountIcon'", ImageView.class);
    // This view is fetched without a type and then cast to CompoundButton, so the layout element
    // must be a CompoundButton subclass or a ClassCastException follows.
    view = Utils.findRequiredView(source, R.id.show_password, "method 'onShowPasswordCheckedChanged'");
    view2131296787 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowPasswordCheckedChanged(p0, p1);
      }
    });
    // These three views are not stored on the fragment; only their click listeners are bound.
    view = Utils.findRequiredView(source, R.id.login_button, "method 'onLoginClick'");
    view2131296607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_account, "method 'onCreateAccountClick'");
    view2131296436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateAccountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password_button, "method 'onForgotPasswordClick'");
    view2131296544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before anything else makes a repeated unbind fail at the check above.
    this.target = null;

    target.login = null;
    target.password = null;
    target.waiting = null;
    target.accountTypeView = null;
    target.accountTypeAdditional = null;
    target.accountIcon = null;

    ((CompoundButton) view2131296787).setOnCheckedChangeListener(null);
    view2131296787 = null;
    // Each listener is removed and its view reference dropped, so neither the view nor this
    // binding keeps the fragment reachable.
    view2131296607.setOnClickListener(null);
    view2131296607 = null;
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131296544.setOnClickListener(null);
    view2131296544 = null;
  }
}
