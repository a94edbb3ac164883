/*
 * Wires the network-setup fragment's views. The constructor looks up the access point field, the
 * password field and two buttons by id, stores them on the target fragment, and attaches listeners
 * that forward taps on three views and the show-password toggle to the fragment's handler methods.
 * The four view fields keep the views that got listeners, so unbind can detach them later. Unbind
 * must run once, after construction, and reverses both steps: it nulls the fragment's fields and
 * removes each listener.
 */
package beldanix.shsm.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import beldanix.shsm.R;

public final class ConfigureNetworkFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null here means the bindings were already cleared.
     */
    private ConfigureNetworkFragment target;

    /**
     * Holds the view behind goSettings so unbind can remove its click listener; the other three
     * view fields play the same role for their views.
     */
    private View view2131296548;
    private View view2131296426;
    private View view2131296787;
    private View view2131296381;

    @UiThread
    public ConfigureNetworkFragment_ViewBinding(final ConfigureNetworkFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from source, with the quoted text
        // naming the field in the message, so a layout without these views fails at bind time
        // rather than on first use.
        target.ssid = Utils.findRequiredViewAsType(source, R.id.network_ap, "field 'ssid'", EditText.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.network_password, "field 'password'", EditText.class);
        view = Utils.findRequiredView(source, R.id.go_settings, "field 'goSettings' and method 'onClickSettings'");
        target.goSettings = Utils.castView(view, R.id.go_settings, "field 'goSettings'", Button.class);
        view2131296548 = view;
        // The debouncing listener drops a second tap that arrives before it re-enables, so a quick
        // double tap calls onClickSettings once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickSettings();
            }
        });
        view = Utils.findRequiredView(source, R.id.continue_button, "field 'continueButton' and method 'onContinueClick'");
        target.continueButton = Utils.castView(view, R.id.continue_button, "field 'continueButton'", Button.class);
        view2131296426 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onContinueClick();
            }
        });
        // This view and button_info get no fragment field; their only reference is the view field
        // kept for unbind.
        view = Utils.findRequiredView(source, R.id.show_password, "method 'onShowPasswordCheckedChanged'");
        view2131296787 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.onShowPasswordCheckedChanged(button, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.button_info, "method 'onButtonInfoClick'");
        view2131296381 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onButtonInfoClick();
            }
        });
    }

    @Override
    public void unbind() {
        ConfigureNetworkFragment target = this.target;
        // A second call to unbind reaches here with a null target and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ssid = null;
        target.password = null;
        target.goSettings = null;
        target.continueButton = null;

        // Clearing listeners drops the anonymous classes that capture target, so the views stop
        // pointing at the fragment.
        view2131296548.setOnClickListener(null);
        view2131296548 = null;
        view2131296426.setOnClickListener(null);
        view2131296426 = null;
        ((CompoundButton) view2131296787).setOnCheckedChangeListener(null);
        view2131296787 = null;
        view2131296381.setOnClickListener(null);
        view2131296381 = null;
    }
}
