/*
 * Binds the account-creation fragment. The email and password fields, progress bar and account
 * icon are found in source and assigned to the fragment, and the show-password toggle and register
 * button forward events to the fragment's handlers. Neither of these two views gets a fragment
 * field, so the two view fields are the only references unbind uses to detach their listeners.
 */
package beldanix.shsm.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public final class CreateAccountFragment_ViewBinding implements Unbinder {
    private CreateAccountFragment target;

    /**
     * View behind show_password, kept so unbind can remove its checked-change listener.
     */
    private View view2131296787;
    /**
     * View behind register_button, kept so unbind can remove its click listener.
     */
    private View view2131296707;

    @UiThread
    public CreateAccountFragment_ViewBinding(final CreateAccountFragment target, View source) {
        this.target = target;

        View view;
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        target.accountIcon = Utils.findRequiredViewAsType(source, R.id.account_icon, "field 'accountIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.show_password, "method 'onShowPasswordCheckedChanged'");
        view2131296787 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onShowPasswordCheckedChanged(button, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_button, "method 'onRegisterButtonClick'");
        view2131296707 = view;
        // A tap arriving before the debouncing listener re-enables is dropped, so a quick double
        // tap calls onRegisterButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRegisterButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        CreateAccountFragment target = this.target;
        // Throws if unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.email = null;
        target.password = null;
        target.progressBar = null;
        target.accountIcon = null;

        ((CompoundButton) view2131296787).setOnCheckedChangeListener(null);
        view2131296787 = null;
        view2131296707.setOnClickListener(null);
        view2131296707 = null;
    }
}
