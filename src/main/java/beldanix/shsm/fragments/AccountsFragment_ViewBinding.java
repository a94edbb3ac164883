/*
 * Connects the views of an AccountsFragment layout to its fields and click methods, and later
 * undoes that. Six views are only assigned to fields, and four others have click listeners calling
 * onEmergencyContactsClick, onMessagesClick, onLogoutClick and onShareClick. Those four views are
 * kept here so unbind can detach their listeners once the fields are cleared. unbind may run once,
 * and since the class is not final, overrides must call it.
 */
package beldanix.shsm.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public class AccountsFragment_ViewBinding implements Unbinder {
  private AccountsFragment target;

  /**
   * Holds the emergency-contact view. Because it is bound only for its click method, this is the
   * only reference to it.
   */
  private View view2131296501;

  private View view2131296637;

  private View view2131296611;

  private View view2131296773;

  @UiThread
  public AccountsFragment_ViewBinding(final AccountsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // description string is used in that message.
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.qrCodeView = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCodeView'", ImageView.class);
    target.bubble = Utils.findRequiredViewAsType(source, R.id.bubble, "field 'bubble'", TextView.class);
    target.accountName = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'accountName'", TextView.class);
    target.accountNameAdditional = Utils.findRequiredViewAsType(source, R.id.account_name_additional, "field 'accountNameAdditional'", TextView.class);
    target.accountIcon = Utils.findRequiredViewAsType(source, R.id.old_account_icon, "field 'accountIcon'", ImageView.class);
    // Bound only for a click method; no fragment field is assigned for these four views.
    view = Utils.findRequiredView(source, R.id.emerg_contact, "method 'onEmergencyContactsClick'");
    view2131296501 = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not open two
    // fragments or two logout dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmergencyContactsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.messages, "method 'onMessagesClick'");
    view2131296637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessagesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'onLogoutClick'");
    view2131296611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_devices, "method 'onShareClick'");
    view2131296773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountsFragment target = this.target;
    // A second call throws, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.qrCodeView = null;
    target.bubble = null;
    target.accountName = null;
    target.accountNameAdditional = null;
    target.accountIcon = null;

    // Removing the listeners drops their references to the old fragment before the stored views
    // are released.
    view2131296501.setOnClickListener(null);
    view2131296501 = null;
    view2131296637.setOnClickListener(null);
    view2131296637 = null;
    view2131296611.setOnClickListener(null);
    view2131296611 = null;
    view2131296773.setOnClickListener(null);
    view2131296773 = null;
  }
}
