/*
 * Answers room questions by scanning the DevicesDal device lists on every call. It maps room names
 * to drawable icons and keeps a device-to-room mapping in shared preferences. Nothing is cached
 * here, so results always reflect the lists as they are at call time. getRooms and the icon table
 * use the same eight names, and any other name gets the custom-room icon.
 */
package beldanix.shsm.dal;

import android.content.Context;
import android.content.SharedPreferences;

import beldanix.shsm.R;
import beldanix.shsm.data.Camera;
import beldanix.shsm.data.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DefaultRoomsDal implements RoomsDal{

    private static final String ROOMS_PREF = "ROOMS_PREF";
    /**
     * Built once, when the class loads. Keys are exact and case-sensitive, so "kitchen" misses and
     * falls back to the custom icon.
     */
    private static Map<String, Integer> icons = new HashMap<String, Integer>() {{
        put("Kitchen", R.drawable.kitchen);
        put("Office", R.drawable.office);
        put("Living room", R.drawable.living_room);
        put("Dining room", R.drawable.dining_room);
        put("Bathroom", R.drawable.bathroom);
        put("Bedroom", R.drawable.bedroom);
        put("Hallway", R.drawable.hallway);
        put("Cellar", R.drawable.cellar);
    }};

    protected DevicesDal devicesDal;

    private final Context context;

    public DefaultRoomsDal(Context context, DevicesDal devicesDal) {
        this.devicesDal = devicesDal;
        this.context = context;
    }

    @Override
    public List<String> getRooms() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove rooms; a new
        // list is built on each call.
        return Arrays.asList("Kitchen", "Office", "Living room", "Dining room", "Bathroom", "Bedroom", "Hallway", "Cellar");
    }

    @Override
    public List<Device> findDevicesPerRoom(String room) {
        List<Device> devices = new LinkedList<>();
        for (Camera camera : devicesDal.getCameras()) {
            if (camera.getRoom() != null && camera.getRoom().equals(room)) {
                devices.add(camera);
            }
        }
        for (Device device : devicesDal.getSensors()) {
            if (device.getRoom() != null && device.getRoom().equals(room)) {
                devices.add(device);
            }
        }
        for (Device device : devicesDal.getTuya()) {
            if (device.getRoom() != null && device.getRoom().equals(room)) {
                devices.add(device);
            }
        }
        for (Device device : devicesDal.getAti()) {
            if (device.getRoom() != null && device.getRoom().equals(room)) {
                devices.add(device);
            }
        }
        Collections.sort(devices, new Comparator<Device>() {
            @Override
            public int compare(Device device, Device device2) {
                return device.getTitle().compareTo(device2.getTitle());
            }
        });
        return devices;
    }

    @Override
    public List<String> findRoomsWithDevices() {
        List<String> rooms = new ArrayList<>();
        for (Camera camera : devicesDal.getCameras()) {
            if (camera.getRoom() != null && !rooms.contains(camera.getRoom())) {
                rooms.add(camera.getRoom());
            }
        }
        for (Device d : devicesDal.getTuya()) {
            if (d.getRoom() != null && !rooms.contains(d.getRoom())) {
                rooms.add(d.getRoom());
            }
        }
        for (Device d : devicesDal.getSensors()) {
            if (d.getRoom() != null && !rooms.contains(d.getRoom())) {
                rooms.add(d.getRoom());
            }
        }
        for (Device d : devicesDal.getAti()) {
            if (d.getRoom() != null && !rooms.contains(d.getRoom())) {
                rooms.add(d.getRoom());
            }
        }
        return rooms;
    }

    @Override
    public void saveRooms(String... rooms) {

    }

    @Override
    public int getIcon(String room) {
        // An unknown name or a null name fails containsKey on the HashMap and gets room_custom.
        if (icons.containsKey(room)) {
            return icons.get(room);
        }
        return R.drawable.room_custom;
    }

    @Override
    public void saveLocalRoom(String device, String room) {
        // Keyed by the device string. By the SharedPreferences contract, putting a null room
        // removes that device's entry. commit writes synchronously.
        SharedPreferences prefs = context.getSharedPreferences(ROOMS_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEd = prefs.edit();
        prefsEd.putString(device, room);
        prefsEd.commit();
    }

    @Override
    public void saveLocalRooms(Map<String, String> deviceRoomsMap) {
        // Every entry goes into one editor and one commit, so the whole map is written in a single
        // step.
        SharedPreferences prefs = context.getSharedPreferences(ROOMS_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEd = prefs.edit();
        for (String device : deviceRoomsMap.keySet()) {
            prefsEd.putString(device, deviceRoomsMap.get(device));
        }
        prefsEd.commit();
    }

    @Override
    public String loadLocalRoomForDevice(String device) {
        SharedPreferences prefs = context.getSharedPreferences(ROOMS_PREF, Context.MODE_PRIVATE);
        // A device with no saved room gives an empty string, not null.
        return prefs.getString(device, "");
    }
}
