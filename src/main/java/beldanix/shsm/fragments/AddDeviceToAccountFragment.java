/*
 * Shows the last step of adding a device: its model, id and photo, with its name and room open to
 * editing. On Done it writes both to the account that holds the device. onDone picks one of four
 * paths by device kind (camera, Tuya, sensor, Ati), each chaining asynchronous calls that end in
 * finish on success or failed on error. finish updates the local copy, remembers the room, gives a
 * device that supports Home/Away a default profile if it has none, notifies the device list and
 * closes the activity. pendingRoom carries a room chosen in another screen across recreation of
 * this view.
 */
package beldanix.shsm.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.android.hardware.model.IControlCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

import javax.inject.Inject;

import beldanix.shsm.HomeAwayProfile;
import beldanix.shsm.R;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.api.AtiApi;
import beldanix.shsm.api.QuavonexApi;
import beldanix.shsm.api.TuyaSDKApi;
import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.dal.AccountStorage;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.dal.DisruptionDal;
import beldanix.shsm.dal.HomeAwayProfileDal;
import beldanix.shsm.dal.RoomsDal;
import beldanix.shsm.data.Device;
import beldanix.shsm.data.DeviceInfo;
import beldanix.shsm.util.UIutils;
import butterknife.ButterKnife;
import quavonex.netifysdk.API.APIManager;

/**
 * The last step of adding a device: its name and room. Done adds it to its account under that
 * name, keeps the room and gives it its default Home/Away profile.
 */
public class AddDeviceToAccountFragment extends Fragment {
    private static final String TAG = AddDeviceToAccountFragment.class.getSimpleName();

    /**
     * The host activity implements this; the browse icon's click handler casts to it.
     */
    public interface OnBrowsePressed {
        void onBrowse();
    }

    @Inject
    VelravikApi api;
    @Inject
    TuyaSDKApi tuyaSDKApi;
    @Inject
    QuavonexApi quavonexApi;
    @Inject
    AtiApi atiApi;
    @Inject
    DevicesDal devicesDal;
    @Inject
    RoomsDal roomsDal;
    @Inject
    AccountStorage accountStorage;
    @Inject
    HomeAwayProfileDal homeAwayProfileDal;
    @Inject
    DisruptionDal disruptionDal;

    TextView model;
    TextView deviceIdView;
    Button doneButton;
    EditText aliasView;
    EditText roomView;
    ImageView devicePhoto;
    ImageView browseView;
    ProgressBar progressBar;
    ProgressBar photoLoadingProgress;

    /**
     * Starts as the argument copy and may be replaced in onDone by the reloaded Ati entry; finish
     * sets name and room on whichever object it holds then.
     */
    private Device device;
    /**
     * Lives in the fragment, not the view, so a room picked while this view was gone is shown by
     * the next onCreateView instead of the device's own room.
     */
    private String pendingRoom;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_add_device_to_account, container, false);
        ButterKnife.bind(this, root);
        ((SHSMApplication) getActivity().getApplication()).getComponent().inject(this);

        Bundle args = getArguments();
        device = (Device) args.getSerializable("ARGS_DEVICE");
        DeviceInfo info = (DeviceInfo) args.getSerializable("ARGS_DEVICE_INFO");
        String modelName = args.getString("ARGS_DEVICE_MODEL");
        // The model text prefers the explicit model name, then the catalogue entry's name, and
        // falls back to empty.
        model.setText(modelName != null ? modelName : info != null ? info.getName() : "");
        deviceIdView.setText(args.getString("ARGS_DEVICE_ID"));
        aliasView.setText(device.getName());
        roomView.setText(pendingRoom != null ? pendingRoom : device.getRoom());
        photoLoadingProgress.setVisibility(View.GONE);
        if (info != null) {
            // The photo comes from the app's assets under devices/. A missing file only logs a
            // warning and leaves the image as the layout set it; try-with-resources closes the
            // stream either way.
            try (InputStream photo = getActivity().getAssets().open("devices/" + info.getPhotoPath())) {
                devicePhoto.setImageDrawable(Drawable.createFromStream(photo, null));
            } catch (IOException e) {
                Log.w(TAG, "No photo for " + info.getName());
            }
        }
        browseView.setOnClickListener(v -> ((OnBrowsePressed) getActivity()).onBrowse());
        doneButton.setOnClickListener(v -> onDone());
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        UIutils.setTitle(getActivity(), getString(R.string.toolbar_h_add_devices_welcome));
    }

    /**
     * RoomSelectFragment's choice; the view made when this screen shows again takes it from pendingRoom.
     */
    public void setRoom(String room) {
        // Stored before the text is set, so the choice still reaches a view created later.
        pendingRoom = room;
        roomView.setText(room);
    }

    private void onDone() {
        // Both fields are trimmed. A blank name stops here with a toast; an empty room is allowed
        // and finish then leaves it out of the saved rooms.
        final String name = aliasView.getText().toString().trim();
        final String room = roomView.getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(getActivity(), R.string.couldnot_rename_device, Toast.LENGTH_SHORT).show();
            return;
        }
        // Progress shows and Done stays disabled until finish closes the screen or failed
        // re-enables it, so a second tap cannot start a second chain.
        progressBar.setVisibility(View.VISIBLE);
        doneButton.setEnabled(false);
        String id = device.getDeviceId();
        // pairing reports an Ati device by its id alone; the list it reloaded then holds the device
        Device reloaded = devicesDal.findAtiById(id);
        if (reloaded != null) device = reloaded;
        if (device.isCamera()) {
            // Cameras: add under the new name, set the room by id, then fetch the whole device
            // list and save it before finishing; an error at any step goes to failed and skips the
            // steps after it.
            api.addDeviceV2(id, name).subscribe(added -> api.setRooms(Collections.singletonMap(id, room))
                    .subscribe(r -> api.getDevices().subscribe(devices -> {
                        devicesDal.saveDevices(devices);
                        finish(name, room);
                    }, this::failed), this::failed), this::failed);
        } else if (device.isTuyaDevice()) {
            // Tuya devices keep the room only locally. It is saved before the rename, so it stays
            // even when the rename fails, and the device list is reloaded before finish.
            roomsDal.saveLocalRoom(id, room);
            tuyaSDKApi.renameDevice(id, name, new IControlCallback() {
                @Override
                public void onError(String code, String error) {
                    failed(new Exception(error));
                }

                @Override
                public void onSuccess() {
                    tuyaSDKApi.reloadDevices(() -> finish(name, room));
                }
            });
        } else if (device.isSensor()) {
            // Sensors carry the room inside their title, joined by @@: name "Front door" and room
            // "Hall" give "Front door@@Hall".
            quavonexApi.renameDevice(id, name + "@@" + room, new APIManager.UpdateDeviceTitleInterface() {
                @Override
                public void onUpdateTitle() {
                    quavonexApi.loadQuavonexDevices();
                    finish(name, room);
                }

                @Override
                public void onError(String error) {
                    failed(new Exception(error));
                }
            });
        } else if (device.isAti()) {
            // Ati devices get the room first, through the Ati-specific id, and the rename after it
            // uses the general id; a failed room call stops before the rename.
            atiApi.setRoom(device.getAtiDeviceId(), room, new AtiApi.Callbacks() {
                @Override
                public void onSuccess() {
                    atiApi.renameDevice(id, name, new AtiApi.Callbacks() {
                        @Override
                        public void onSuccess() {
                            finish(name, room);
                        }

                        @Override
                        public void onError(String error) {
                            failed(new Exception(error));
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    Log.e(TAG, "Could not set the room: " + error);
                    failed(new Exception(error));
                }
            });
        }
    }

    private void finish(String name, String room) {
        device.setName(name);
        device.setRoom(room);
        // An empty room is not added to the saved rooms.
        if (!room.isEmpty()) roomsDal.saveRooms(room);
        // Only a device with Home/Away support and no profile yet gets one, so adding a known
        // device again keeps its profile. Cameras get the camera default and every other kind the
        // Tuya-device default, both under the username stored for the device's account.
        if (device.isSupportHomeAway() && homeAwayProfileDal.getProfileByDeviceId(device.getDeviceId()) == null) {
            homeAwayProfileDal.saveProfile(device.isCamera()
                    ? HomeAwayProfile.defaultProfile(accountStorage.loadUsername(device.getAccountType()), device.getDeviceId())
                    : HomeAwayProfile.defaultTuyaDeviceProfile(accountStorage.loadUsername(device.getAccountType()), device.getDeviceId()));
        }
        // The device list is notified before the activity closes.
        devicesDal.notifyDeviceListChanged();
        // The host may be gone by the time an async callback lands; then only the data is updated.
        if (getActivity() != null) getActivity().finish();
    }

    private void failed(Throwable e) {
        Log.e(TAG, "Could not add the device: " + e.getMessage());
        // After detach only the log is written, and the views are left alone.
        if (getActivity() == null) return;
        progressBar.setVisibility(View.GONE);
        doneButton.setEnabled(true);
        Toast.makeText(getActivity(), R.string.couldnot_rename_device, Toast.LENGTH_SHORT).show();
    }
}
