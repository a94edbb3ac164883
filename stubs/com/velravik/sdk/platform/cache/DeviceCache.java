package com.velravik.sdk.platform.cache;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.constant.device.GetType;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the Velravik SDK's DeviceCache: the devices of the last device list the SDK fetched. */
public class DeviceCache {
    private static final DeviceCache INSTANCE = new DeviceCache();
    private final Map<String, Device> devices = new LinkedHashMap<>();

    public static DeviceCache getInstance() {
        return INSTANCE;
    }

    public synchronized void setDevices(List<Device> list) {
        devices.clear();
        for (Device device : list) {
            devices.put(device.getDeviceId(), device);
        }
    }

    public synchronized Device getDevice(String deviceId) {
        return devices.get(deviceId);
    }

    public synchronized List<Device> getDeviceByProductType(ProductType productType, boolean onlineOnly) {
        List<Device> found = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.getProductTypes().contains(productType) && (!onlineOnly || isOnline(device))) {
                found.add(device);
            }
        }
        return found;
    }

    public synchronized List<Device> getDeviceByDeviceType(DeviceType deviceType, boolean onlineOnly, boolean mineOnly) {
        List<Device> found = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.getDeviceType() == deviceType && (!onlineOnly || isOnline(device))
                    && (!mineOnly || device.getGetType() == GetType.MINE)) {
                found.add(device);
            }
        }
        return found;
    }

    private static boolean isOnline(Device device) {
        return device.getOnlineType() == OnlineType.ONLINE;
    }

    public synchronized void release() {
        devices.clear();
    }
}
