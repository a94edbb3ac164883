/*
 * Lets the user type or scan a device UID, hands it to the host activity and then moves on to
 * network configuration. The Continue button is enabled only while the UID field is non-empty, and
 * this is re-checked on every text change and on every resume. The scan button first checks the
 * camera permission. With the permission, a barcode scan starts; without it, the app either shows
 * the system prompt or, once the stored never-ask flag is set, shows a dialog that opens the app's
 * settings page. OnSuccessScanEvent posts received on the event bus while the fragment is started
 * write the scanned UID into the field.
 */
package beldanix.shsm.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;

import beldanix.shsm.R;
import beldanix.shsm.activities.AddDevicesActivity;
import beldanix.shsm.util.UIutils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SensorsEnterUIDFragment extends Fragment {
    @BindView(R.id.continue_button)
    Button continueButton;
    @BindView(R.id.uid)
    EditText uidEditText;

    private Activity activity;
    private SharedPreferences preferences;

    @Nullable
    @Override public View onCreateView(LayoutInflater inflater,
                                        @Nullable ViewGroup container,
                                        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sensors_enter_uid, container, false);
        ButterKnife.bind(this, view);
        activity = getActivity();
        // The preferences file is named after the package, and it holds the camera flag that
        // onScanClick reads.
        preferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        // Listening to afterTextChanged keeps the Continue button in step with typing, pasting and
        // the setText call in onScanSuccessEvent.
        uidEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                invalidateContinueButton();
            }
        });
        // Both casts throw ClassCastException unless the host is an AddDevicesActivity. The typed
        // UID is handed over before ConfigureNetworkFragment is shown, and that fragment is tagged
        // with its simple class name.
        continueButton.setOnClickListener(v -> {
            ((AddDevicesActivity) getActivity()).setSelectedId(uidEditText.getText().toString());
            ((AddDevicesActivity) getActivity()).transactionTo(
                    new ConfigureNetworkFragment(),
                    new Bundle(),
                    ConfigureNetworkFragment.class.getSimpleName()
            );
        });
        return view;
    }

    @Override public void onResume() {
        super.onResume();
        // The watcher fires only on changes, so without this call a field that already holds text
        // would leave the button in whatever state it last had.
        invalidateContinueButton();
        UIutils.setTitle(getActivity(), getString(R.string.device_uid));
    }

    private void invalidateContinueButton() {
        // Any non-empty text counts, so a single space enables the button; no format check is
        // made.
        if (uidEditText.getText().toString().isEmpty()) {
            setContinueButtonMode(false);
        } else {
            setContinueButtonMode(true);
        }
    }

    private void setContinueButtonMode(boolean mode) {
        continueButton.setEnabled(mode);
        continueButton.setClickable(mode);
        // The disabled state also dims the button to 30% opacity, as well as turning off clicks.
        continueButton.setAlpha(mode ? 1f : 0.3f);
    }

    @Override public void onStart() {
        super.onStart();
        // Registration is paired with onStop so events arrive only while the fragment is started.
        // EventBus throws if the same subscriber registers twice, so the two calls must stay
        // balanced.
        EventBus.getDefault().register(this);
    }

    @Override public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanSuccessEvent(OnSuccessScanEvent successScanEvent) {
        // The setText below fires the TextWatcher, so after this method the button state follows
        // whether the UID is empty rather than only the success flag.
        setContinueButtonMode(successScanEvent.isSuccess());
        uidEditText.setText(successScanEvent.getUID());
        // This moves the cursor to the end of the inserted UID.
        uidEditText.setSelection(uidEditText.length());
    }

    @OnClick(R.id.scan)
    public void onScanClick() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            // The integrator is built with the activity, so the scanner result is delivered to the
            // activity rather than to this fragment.
            IntentIntegrator integrator = new IntentIntegrator(activity);
            integrator.initiateScan();
        }
        else {
            // Once the user has chosen never ask again, Android denies requestPermissions without
            // showing a prompt. This branch therefore sends the user to the app's details screen
            // in system settings instead.
            if (preferences.getBoolean("neverAskAgainCamera", false)) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.camera_permission_required)
                        .setMessage(R.string.camera_permission_required_clarification)
                        .setPositiveButton(R.string.open_permission_settings,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        // The package URI scheme selects this app's own details
                                        // page.
                                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                // Request code 1 identifies this camera request in the permission result callback.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.CAMERA}, 1);
            }
        }
    }

    /**
     * Carries a scan outcome to the fragment through the event bus; both values are fixed at
     * construction.
     */
    public static class OnSuccessScanEvent {
        private boolean isSuccess;

        public boolean isSuccess() {
            return isSuccess;
        }

        public String getUID() {
            return UID;
        }

        private String UID;

        public OnSuccessScanEvent(boolean isSuccess, String UID) {
            this.isSuccess = isSuccess;
            this.UID = UID;
        }

    }
}
