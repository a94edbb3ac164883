package beldanix.shsm.dal;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;
import com.zendevo.ati.whatiesdk.bean.DeviceVo;

import beldanix.shsm.data.Camera;
import beldanix.shsm.data.Device;

import java.util.List;

import quavonex.netifysdk.Model.QuavonexDevice;

/**
 * The devices of all accounts, as loaded from the vendors.
 */
public interface DevicesDal {
    /**
     * Replaces the cameras with these devices of the camera account and tells the screens.
     */
    void saveDevices(List<com.velravik.sdk.platform.entity.device.Device> devices);

    /**
     * As saveDevices, with the details (model, photo) that deviceInfos holds for them.
     */
    void saveDevices(List<com.velravik.sdk.platform.entity.device.Device> devices, DeviceBaseInfoResultV4 deviceInfos);

    void addDevice(com.velravik.sdk.platform.entity.device.Device device);

    List<com.velravik.sdk.platform.entity.device.Device> getVelravikDevices();

    /**
     * The devices that the camera account owns, not those shared with it.
     */
    List<com.velravik.sdk.platform.entity.device.Device> filterMine(List<com.velravik.sdk.platform.entity.device.Device> devices);

    com.velravik.sdk.platform.entity.device.Device findVelravikDeviceById(String deviceId);

    List<com.velravik.sdk.platform.entity.device.Device> getVelravikDevicesById(String deviceId);

    void saveTuyaDevices(List<DeviceBean> devices);

    void saveQuavonexDevices(List<QuavonexDevice> devices);

    /**
     * Replaces the Ati devices and returns them as the app keeps them.
     */
    List<Device> saveAtiDevices(List<DeviceVo> devices);

    List<Camera> getCameras();

    List<Device> getTuya();

    List<Device> getAti();

    List<Device> getSensors();

    List<Device> getSmartDevices();

    /**
     * Every device of every account, by title.
     */
    List<Device> getDevices();

    List<Device> filterLamps(List<Device> chosenDevices);

    List<Device> filterPlugs(List<Device> chosenDevices);

    List<Device> filterStrips(List<Device> chosenDevices);

    List<Device> filterLampsPlugs(List<Device> chosenDevices);

    List<Device> filterSensors(List<Device> chosenDevices);

    List<Device> filterPanicButtons(List<Device> chosenDevices);

    List<Device> filterRoom(List<Device> chosenDevices, String room);

    boolean contains(String cameraId);

    Camera findById(String cameraId);

    Device findSensorById(String deviceId);

    Device findAtiById(String deviceId);

    void remove(Device device);

    void removeById(String deviceId);

    void reset();

    void resetTuya();

    void resetQuavonex();

    void resetAti();

    /**
     * Tells the screens (by local broadcast) that the device lists changed.
     */
    void notifyDeviceListChanged();
}
