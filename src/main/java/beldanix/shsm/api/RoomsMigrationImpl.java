/*
 * Pushes room and name changes to three back ends for devices whose names are marked dirty.
 * Velravik cameras get their rooms set in one batch, then read back and copied onto the Device
 * objects, with an optional rename per device. Tuya devices are renamed one by one while their
 * rooms are stored locally through RoomsDal. Ati devices get a room change followed by a rename.
 * The Velravik and Tuya paths do nothing unless Features.isNamingMigrationEnabled is set, and
 * failures are only logged or ignored.
 */
package beldanix.shsm.api;

import android.content.Context;
import android.util.Log;

import com.velravik.sdk.platform.result.v5.deviceinfo.GetDeviceAreaResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.SetDeviceAreaResult;
import com.velravik.sdk.platform.result.v5.deviceinfo.UserDeviceEditResult;
import com.tuya.smart.android.hardware.model.IControlCallback;

import beldanix.shsm.Features;
import beldanix.shsm.SHSMApplication;
import beldanix.shsm.dal.RoomsDal;
import beldanix.shsm.data.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.functions.Action1;

public class RoomsMigrationImpl implements RoomsMigration {
    private static final String TAG = RoomsMigrationImpl.class.getSimpleName();

    @Inject
    VelravikApi velravikApi;

    @Inject
    TuyaSDKApi tuyaSDKApi;

    @Inject
    AtiApi atiApi;

    @Inject
    RoomsDal roomsDal;

    /**
     * The context must be the SHSMApplication so its component can fill the three injected APIs
     * and the DAL before any migration runs.
     */
    public RoomsMigrationImpl(Context context) {
        ((SHSMApplication)context).component.inject(this);
    }

    @Override
    public void migrateVelravikDevices(final List<Device> devices) {
        if(!Features.isNamingMigrationEnabled){
            return;
        }
        // Only cameras with a dirty name and a non-empty room are sent. A later entry with the
        // same device id replaces the earlier one.
        final Map<String, String> rooms = new HashMap<>();//deviceId / newRoom
        for(Device device : devices){
            if(device.isCamera() && device.isDirtyName() && device.getRoom() != null && !device.getRoom().isEmpty()){
                rooms.put(device.getDeviceId(), device.getRoom());
            }
        }

        // With nothing to send, no network calls are made.
        if(rooms.isEmpty()){
            return;
        }

        velravikApi.setRooms(rooms).subscribe(new Action1<SetDeviceAreaResult>() {
            @Override
            public void call(SetDeviceAreaResult userDeviceEditResult) {
                // The count is the number of entries sent, not a figure returned by the server.
                Log.i(TAG, "Migrated "+rooms.size()+" devices");
                // Rooms are read back for exactly the ids that were sent, so the Device objects
                // get the server's stored values rather than the submitted ones.
                velravikApi.getDevicesRooms(new ArrayList<>(rooms.keySet()))
                        .subscribe(new Action1<GetDeviceAreaResult>() {
                            @Override
                            public void call(GetDeviceAreaResult getDeviceAreaResult) {
                                Map<String, String> areas = getDeviceAreaResult.getDeviceAreaMap();
                                for(final Device device : devices){
                                    // Only devices whose id appears in the returned map are
                                    // updated; the rest of the list is left untouched.
                                    if(areas.containsKey(device.getDeviceId())){
                                        String newRoom = areas.get(device.getDeviceId());
                                        Log.i(TAG, "Got updated room value "+newRoom+" for device "+ device.getDeviceId());
                                        device.setRoom(newRoom);
                                        // The rename sends the device's current name and runs
                                        // separately for each updated device. A failed rename is
                                        // only logged and changes nothing locally.
                                        if(Features.isNamingMigrationRenameEnabled) {
                                            velravikApi.reNameV2(device.getDeviceId(), device.getName()).subscribe(new Action1<UserDeviceEditResult>() {
                                                @Override
                                                public void call(UserDeviceEditResult userDeviceEditResult) {
                                                    Log.i(TAG, "Device " + device.getDeviceId() + " renamed ");
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    Log.e(TAG, "Could not rename device "+ device.getDeviceId());
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // velravikApi turns the throwable into a loggable message; the
                                // outer setRooms failure is handled the same way.
                                String error = velravikApi.extractError(throwable);
                                Log.e(TAG, "Error during Velravik rooms migration");
                                Log.e(TAG, error);
                            }
                        });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String error = velravikApi.extractError(throwable);
                Log.e(TAG, "Error during Velravik rooms migration");
                Log.e(TAG, error);
            }
        });
    }

    @Override
    public void migrateTuyaDevices(final List<Device> devices) {
        if(!Features.isNamingMigrationEnabled){
            return;
        }
        final Map<String, String> tuyaDevices = new HashMap<>();
        for(Device device : devices){
            // No camera or room check applies here. Every dirty-named Tuya device is renamed, and
            // its room, which may be null, is recorded.
            if(device.isDirtyName() && device.isTuyaDevice()){
                tuyaDevices.put(device.getDeviceId(), device.getRoom());
                // Each rename is fired without waiting and its error is ignored, so the rooms
                // below are saved even if renames fail.
                tuyaSDKApi.renameDevice(device.getDeviceId(), device.getName(), new IControlCallback() {
                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "Device renamed without @@ in name");
                    }

                    @Override
                    public void onError(String code, String error) {

                    }
                });
            }
        }

        // Called synchronously after the loop, even with an empty map when no device matched.
        roomsDal.saveLocalRooms(tuyaDevices);
    }

    @Override
    public void migrateAtiDevices(final List<Device> devices) {
        // Unlike the other two paths, this one is not gated by Features.isNamingMigrationEnabled.
        for(final Device device : devices){
            if(device.isDirtyName() && device.isAti()){
                // The room is set by the Ati device id, while the rename uses the general device
                // id. The rename is sent only after the room change succeeds, and errors from both
                // calls are ignored.
                atiApi.setRoom(device.getAtiDeviceId(), device.getRoom(), new AtiApi.Callbacks() {
                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "Device room changed");
                        atiApi.renameDevice(device.getDeviceId(), device.getName(), new AtiApi.Callbacks() {
                            @Override
                            public void onSuccess() {
                                Log.i(TAG, "Device renamed");
                            }

                            @Override
                            public void onError(String errorMsg) {

                            }
                        });
                    }

                    @Override
                    public void onError(String errorMsg) {

                    }
                });
            }
        }
    }
}
