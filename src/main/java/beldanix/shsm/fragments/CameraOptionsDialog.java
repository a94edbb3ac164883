/*
 * Shows a dialog with no title bar that lists the actions for one camera and passes the chosen
 * action to an OnOptionPressed callback. create stores the camera and the callback directly on a
 * new instance. onCreateView inflates the layout, binds the buttons with ButterKnife, hides the
 * buttons that do not apply to this camera, and attaches listeners that dismiss the dialog before
 * calling back. If camera is null, the layout is shown with no title text and no listeners. Remove
 * goes through a second confirmation dialog before onRemove is called.
 */
package beldanix.shsm.fragments;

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
import beldanix.shsm.data.Camera;
import beldanix.shsm.data.Device;

public class CameraOptionsDialog extends DialogFragment {


    public static final String ACTION_SHARE = "beldanix.shsm.ACTION_SHARE";

    /**
     * Each callback receives the dialog's camera except onEmergContacts, which takes nothing;
     * onSettings and onCloudSubscription declare Device yet are passed the camera, so Camera must
     * be assignable to Device.
     */
    public interface OnOptionPressed {

        void onShare(Camera camera);

        void onRemove(Camera camera);

        void onReconnect(Camera camera);

        void onLive(Camera camera);

        void onEvents(Camera camera);

        void onSettings(Device device);

        void onEmergContacts();

        void onCloudSubscription(Device device);

        void onTimeLine(Camera camera);
    }

    /**
     * Set only by create; an instance built any other way keeps camera null, and onCreateView then
     * skips all setup.
     */
    private Camera camera;
    OnOptionPressed onOptionPressed;

    @BindView(com.velravik.sdk.R.id.title)
    TextView title;
    @BindView(R.id.remove)
    Button remove;
    @BindView(R.id.reconnect)
    Button reconnect;
    @BindView(R.id.live)
    Button live;
    @BindView(R.id.events)
    Button events;
    @BindView(R.id.timeline)
    Button timeline;
    @BindView(R.id.settings)
    Button settings;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.share)
    Button share;
    @BindView(R.id.emergency_contacts)
    Button emergencyContacts;
    @BindView(R.id.cloud_subscription)
    Button cloudSubscription;

    public static CameraOptionsDialog create(Camera camera, OnOptionPressed onOptionPressed) {
        CameraOptionsDialog editor = new CameraOptionsDialog();
        editor.camera = camera;
        editor.onOptionPressed = onOptionPressed;
        return editor;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the dialog's title bar; requestFeature must come before content is added, so it
        // runs ahead of inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_camera_options, container);
        ButterKnife.bind(this, view);
        if (camera != null) {

            // A shared camera loses share, events, timeline, emergency contacts and cloud
            // subscription; listeners are still attached to those hidden buttons below.
            if(camera.isShared()){
                share.setVisibility(View.GONE);
                events.setVisibility(View.GONE);
                timeline.setVisibility(View.GONE);
                emergencyContacts.setVisibility(View.GONE);
                cloudSubscription.setVisibility(View.GONE);
            }

            title.setText(camera.getTitle());
            // The options dialog closes first, then a separate AlertDialog asks for confirmation;
            // onRemove runs only on the positive button, and the negative button just closes it.
            remove.setOnClickListener(v -> {
                dismiss();
                new AlertDialog.Builder(getContext(), R.style.RemoveDeviceAlertDialogTheme)
                        .setTitle(camera.getTitle())
                        .setMessage(getString(R.string.remove_device_dialog))
                        .setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onOptionPressed.onRemove(camera);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            });
            reconnect.setOnClickListener(v -> {
                dismiss();
                onOptionPressed.onReconnect(camera);
            });
            live.setOnClickListener(v -> {
                dismiss();
                onOptionPressed.onLive(camera);
            });
            events.setOnClickListener(v -> {
                dismiss();
                onOptionPressed.onEvents(camera);
            });
            // Without timeline support the button is hidden and gets no listener; for a shared
            // camera it is already gone by this point.
            if(camera.isTimelineSupported()){
                timeline.setOnClickListener(v -> {
                    dismiss();
                    onOptionPressed.onTimeLine(camera);
                });
            } else {
                timeline.setVisibility(View.GONE);
            }
            settings.setOnClickListener(v -> {
                dismiss();
                onOptionPressed.onSettings(camera);
            });
            // Cancel only dismisses; no callback fires.
            cancel.setOnClickListener(v -> dismiss());

            share.setOnClickListener(v -> {
                dismiss();
                onOptionPressed.onShare(camera);
            });

            emergencyContacts.setOnClickListener(v -> {
                dismiss();
                onOptionPressed.onEmergContacts();
            });

            cloudSubscription.setOnClickListener(v -> {
                dismiss();
                onOptionPressed.onCloudSubscription(camera);
            });

            // Exactly one of reconnect and live stays visible: an online camera hides reconnect,
            // and an offline one hides live.
            if (camera.isOnline()) {
                reconnect.setVisibility(View.GONE);
            } else {
                live.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
