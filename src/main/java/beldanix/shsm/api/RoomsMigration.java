package beldanix.shsm.api;

import beldanix.shsm.data.Device;

import java.util.List;

/**
 * Moves the rooms that older app versions kept in device names into each vendor's store.
 */
public interface RoomsMigration {
    void migrateVelravikDevices(List<Device> devices);

    void migrateTuyaDevices(List<Device> devices);

    void migrateAtiDevices(List<Device> devices);
}
