/*
 * Binds the code-confirmation fragment. The constructor finds the code field, two password fields,
 * the instruction text, the verify button, the progress bar and the show-password checkbox in
 * source and assigns them to the fragment. It then forwards the checkbox's checked changes to
 * onShowPasswordCheckedChanged. Unbind can be called once; it nulls those fields and removes the
 * listener through the stored view.
 */
package beldanix.shsm.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public final class ConfirmCodeFragment_ViewBinding implements Unbinder {
    private ConfirmCodeFragment target;

    /**
     * Keeps the show_password view so unbind can remove its checked-change listener even after
     * showPassword on the fragment is nulled.
     */
    private View view2131296787;

    @UiThread
    public ConfirmCodeFragment_ViewBinding(final ConfirmCodeFragment target, View source) {
        this.target = target;

        View view;
        target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
        target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", EditText.class);
        target.repeatPassword = Utils.findRequiredViewAsType(source, R.id.repeat_password, "field 'repeatPassword'", EditText.class);
        target.instruction = Utils.findRequiredViewAsType(source, R.id.instruction, "field 'instruction'", TextView.class);
        target.verify = Utils.findRequiredViewAsType(source, R.id.verify_button, "field 'verify'", Button.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        // The view is found once and used for both the showPassword field and the listener;
        // castView throws if it is not a CheckBox.
        view = Utils.findRequiredView(source, R.id.show_password, "field 'showPassword' and method 'onShowPasswordCheckedChanged'");
        target.showPassword = Utils.castView(view, R.id.show_password, "field 'showPassword'", CheckBox.class);
        view2131296787 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onShowPasswordCheckedChanged(button, isChecked);
            }
        });
    }

    @Override
    public void unbind() {
        ConfirmCodeFragment target = this.target;
        // Throws on a second call, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.code = null;
        target.newPassword = null;
        target.repeatPassword = null;
        target.instruction = null;
        target.verify = null;
        target.progressBar = null;
        target.showPassword = null;

        ((CompoundButton) view2131296787).setOnCheckedChangeListener(null);
        view2131296787 = null;
    }
}
