/*
 * Binds AccountsListFragment's recyclerView to the view with id accounts_list when constructed,
 * and sets it back to null on unbind. A second unbind throws, because the first one clears the
 * target.
 */
package beldanix.shsm.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import beldanix.shsm.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class AccountsListFragment_ViewBinding implements Unbinder {
  private AccountsListFragment target;

  @UiThread
  public AccountsListFragment_ViewBinding(AccountsListFragment target, View source) {
    this.target = target;

    // Binding fails here, not later, if the layout lacks accounts_list or it is not a
    // RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.accounts_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AccountsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
