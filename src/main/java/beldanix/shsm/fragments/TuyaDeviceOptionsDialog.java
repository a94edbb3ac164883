/*
 * Shows a dialog without a title bar offering actions for one device (remove, reconnect, view,
 * settings, share and cancel). It forwards the chosen action, with that device, to an
 * OnOptionPressed listener. create puts the device and listener straight into fields, and
 * onCreateView binds the views with ButterKnife and wires each button. Every button dismisses the
 * dialog first, and some are hidden by device state: share for shared devices, reconnect when
 * online and view when offline. Removal goes through a second confirmation dialog before the
 * listener is told.
 */
package beldanix.shsm.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import beldanix.shsm.R;
import beldanix.shsm.data.Device;

/**
 * Dialog Fragment containing extra Tuya Related Options
 *
 */
public class TuyaDeviceOptionsDialog extends DialogFragment {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.remove)
    Button remove;
    @BindView(R.id.reconnect)
    Button reconnect;
    @BindView(R.id.view)
    Button view;
    @BindView(R.id.settings)
    Button settings;
    @BindView(R.id.share)
    Button share;
    @BindView(R.id.cancel)
    Button cancel;

    /**
     * Both are set only by create, not kept in arguments. With a null device no button gets a
     * click handler and the title stays empty.
     */
    private Device device;
    private OnOptionPressed onOptionPressed;

    public static TuyaDeviceOptionsDialog create(Device device, OnOptionPressed onOptionPressed) {
        TuyaDeviceOptionsDialog dialog = new TuyaDeviceOptionsDialog();
        dialog.device = device;
        dialog.onOptionPressed = onOptionPressed;
        return dialog;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The feature has to be requested before content is placed in the dialog window, which is
        // why this comes before inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_tuyadevice_options, container);
        // Fills the annotated fields, so they can only be used after this call.
        ButterKnife.bind(this, rootView);

        if (device != null) {
            title.setText(device.getTitle());

            // Removal of devices
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The options dialog is dismissed and its content hidden before the
                    // confirmation appears, so only the confirmation stays on screen.
                    dismiss();
                    rootView.setVisibility(View.GONE);

                    // Captured here because it is needed both to build the confirmation and to
                    // read the message text.
                    Activity activity = getActivity();
                    new AlertDialog.Builder(activity, R.style.RemoveDeviceAlertDialogTheme)
                            .setTitle(device.getTitle())
                            .setMessage(activity.getString(R.string.remove_device_dialog))
                            .setPositiveButton(R.string.remove,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only the positive button reaches the listener; the
                                            // negative button has a null handler and simply closes
                                            // the confirmation.
                                            onOptionPressed.onRemove(device);
                                            dismiss();
                                        }
                                    }).setNegativeButton(android.R.string.cancel,
                            null).show();
                }
            });

            // Reconnect offline Tuya Device
            reconnect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    onOptionPressed.onReconnect(device);
                }
            });

            // View online devices
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    onOptionPressed.onView(device);
                }
            });

            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    onOptionPressed.onSettings(device);
                }
            });

            // If shared by others, do not allow to be shared to others
            if (device.isShared()) {
                // The click handler below is still attached, but a GONE button cannot be tapped.
                share.setVisibility(View.GONE);
            }

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    onOptionPressed.onShare(device);
                }
            });

            // Cancel dialog
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            // Depending on device status, show/hide reconnection button
            if (device.isOnline()) {
                // Exactly one of reconnect and view stays visible: online devices get view and
                // offline ones get reconnect.
                reconnect.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    /**
     * Each method receives the device the dialog was created with, and exactly one is called per
     * chosen action, after dismiss.
     */
    public interface OnOptionPressed {
        void onRemove(Device device);
        void onReconnect(Device device);
        void onShare(Device device);
        void onSettings(Device device);
        void onView(Device device);
    }
}
