package beldanix.shsm.dal;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.zendevo.ati.whatiesdk.bean.DeviceVo;

import beldanix.shsm.data.Camera;
import beldanix.shsm.data.Device;

import java.util.List;

import quavonex.netifysdk.Model.QuavonexDevice;

/**
 * The devices of all accounts, as loaded from the vendors.
 */
public interface DevicesDal {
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
