/*
 * Collects the Wi-Fi SSID and password that a device being added should join, and hands them to
 * the host activity. On resume, an empty SSID field is filled with the phone's current network,
 * and the password last stored for it in wifiSettings is filled in too. On continue, the pair is
 * stored again under the trimmed SSID. The host activity, which must implement OnContinueListener,
 * then receives the pair with the access-point flag read from the arguments.
 */
package beldanix.shsm.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import javax.inject.Inject;

import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.dal.WifiSettingsDal;
import beldanix.shsm.util.UIutils;
import beldanix.shsm.util.WifiUtil;
import butterknife.ButterKnife;

/**
 * The Wi-Fi network that a new device joins: the phone's current network, with the password
 * used for it last time. An empty password is refused.
 */
public class ConfigureNetworkFragment extends Fragment {
    /**
     * Boolean argument read in onContinueClick; missing arguments or a missing key count as false.
     */
    public static final String ARGS_AP_MODE = "ARGS_AP_MODE";
    public static final String ARGS_DEVICE_MODEL = "deviceModel";

    @Inject
    WifiSettingsDal wifiSettings;

    EditText ssid;
    EditText password;
    Button goSettings;
    Button continueButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_configure_network, container, false);
        ButterKnife.bind(this, root);
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        UIutils.setTitle(getActivity(), getString(R.string.network_title));
        String current = WifiUtil.getCurrentSid(getActivity());
        // The empty-field check keeps a typed or earlier network from being overwritten each time
        // the screen resumes, such as when the user comes back from the Wi-Fi settings that
        // onClickSettings opens.
        if (current != null && ssid.getText().length() == 0) {
            ssid.setText(current);
            String saved = wifiSettings.loadPassword(current);
            if (saved != null) password.setText(saved);
        }
    }

    void onClickSettings() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    void onContinueClick() {
        // Only the SSID is trimmed; the password is kept as typed, so spaces at its ends are
        // stored and passed on as part of the key.
        String network = ssid.getText().toString().trim();
        String key = password.getText().toString();
        if (network.isEmpty() || key.isEmpty()) {
            Toast.makeText(getActivity(), R.string.invalid_password, Toast.LENGTH_SHORT).show();
            return;
        }
        wifiSettings.savePassword(network, key);
        boolean apMode = getArguments() != null && getArguments().getBoolean(ARGS_AP_MODE, false);
        ((OnContinueListener) getActivity()).onContinue(this, network, key, apMode);
    }

    void onShowPasswordCheckedChanged(CompoundButton button, boolean isChecked) {
        // A null transformation shows the text plainly; the cursor is then put at the end of the
        // password whichever way it is shown.
        password.setTransformationMethod(isChecked ? null : new PasswordTransformationMethod());
        password.setSelection(password.getText().length());
    }

    void onButtonInfoClick() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.message_ensure_wifi_set_add_device)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
