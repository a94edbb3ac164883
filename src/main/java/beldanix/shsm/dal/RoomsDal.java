/*
 * Declares room storage: a room name saved and loaded per device id, the list of room names with a
 * drawable icon for each, and lookups of a room's devices and of rooms that hold devices.
 */
package beldanix.shsm.dal;

import android.support.annotation.DrawableRes;

import beldanix.shsm.data.Device;

import java.util.List;
import java.util.Map;

public interface RoomsDal {


    void saveLocalRooms(Map<String, String> deviceIdToRoom);

    String loadLocalRoomForDevice(String deviceId);

    void saveLocalRoom(String deviceId, String roomName);

    void saveRooms(String... rooms);

    List<String> getRooms();

    @DrawableRes
    int getIcon(String roomName);

    List<Device> findDevicesPerRoom(String roomName);

    List<String> findRoomsWithDevices();
}
