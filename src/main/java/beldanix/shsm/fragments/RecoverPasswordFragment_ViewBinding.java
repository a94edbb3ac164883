/*
 * Binds the password-recovery fragment's views with Butter Knife. The constructor looks up the
 * email field, recover button and progress bar in the source view, stores them in the target's
 * fields, and routes debounced clicks on the button to onRecoverClick. unbind clears those fields
 * and the click listener, and may run only once per binding.
 */
package beldanix.shsm.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public final class RecoverPasswordFragment_ViewBinding implements Unbinder {
  private RecoverPasswordFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View recoverView;

  @UiThread
  public RecoverPasswordFragment_ViewBinding(final RecoverPasswordFragment target,
      View source) {
    this.target = target;

    View view;
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.recover, "field 'recover' and method 'onRecoverClick'");
    target.recover = Utils.castView(view, R.id.recover, "field 'recover'", Button.class);
    recoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecoverClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RecoverPasswordFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.recover = null;
    target.progressBar = null;

    recoverView.setOnClickListener(null);
    recoverView = null;
  }
}
