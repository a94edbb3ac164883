package beldanix.shsm.vendor;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;

import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * The platform devices of the cameras the app holds: the app's camera list (DevicesDal) names them, the platform's
 * device cache holds them. Lists keep the app's camera order.
 */
public class DeviceCache {

    private static final DeviceCache INSTANCE = new DeviceCache();
    private DevicesDal devicesDal;

    public static DeviceCache getInstance() {
        return INSTANCE;
    }

    public void setDevicesDal(DevicesDal devicesDal) {
        this.devicesDal = devicesDal;
    }

    public Device getDevice(String deviceId) {
        return platform().getDevice(deviceId);
    }

    public List<Device> getDeviceByProductType(ProductType productType, boolean onlineOnly) {
        return held(platform().getDeviceByProductType(productType, onlineOnly));
    }

    public List<Device> getDeviceByDeviceType(DeviceType deviceType, boolean onlineOnly, boolean mineOnly) {
        return held(platform().getDeviceByDeviceType(deviceType, onlineOnly, mineOnly));
    }

    private static com.velravik.sdk.platform.cache.DeviceCache platform() {
        return com.velravik.sdk.platform.cache.DeviceCache.getInstance();
    }

    /** The devices of cameras in the app's list, in that list's order. */
    private List<Device> held(List<Device> devices) {
        List<Device> list = new ArrayList<>();
        for (Camera camera : devicesDal.getCameras()) {
            for (Device device : devices) {
                if (device.getDeviceId().equals(camera.getDeviceId())) {
                    list.add(device);
                }
            }
        }
        return list;
    }
}
