package beldanix.shsm.vendor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud info last read from the server for each camera, kept in memory.
 */
public class DeviceCloudCache {
    private static final DeviceCloudCache INSTANCE = new DeviceCloudCache();
    private final Map<String, DeviceCloudInfo> infos = new HashMap<>();

    public static DeviceCloudCache getInstance() {
        return INSTANCE;
    }

    public synchronized void updateCache(DeviceCloudInfo info) {
        infos.put(info.getDeviceId(), info);
    }

    public synchronized DeviceCloudInfo getCloudInfoByDeviceId(String deviceId) {
        return infos.get(deviceId);
    }

    /** The cached infos of the listed cameras; cameras with none are left out. */
    public synchronized List<DeviceCloudInfo> getCloudInfosByDeviceIds(List<String> deviceIds) {
        List<DeviceCloudInfo> found = new ArrayList<>();
        for (String deviceId : deviceIds) {
            if (infos.containsKey(deviceId)) {
                found.add(infos.get(deviceId));
            }
        }
        return found;
    }
}
