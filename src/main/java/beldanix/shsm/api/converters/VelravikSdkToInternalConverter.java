package beldanix.shsm.api.converters;

import com.velravik.sdk.platform.constant.device.GetType;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;
import com.velravik.sdk.utils.device.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

import beldanix.shsm.Features;
import beldanix.shsm.data.Camera;
import beldanix.shsm.data.Device;

/**
 * Turns the Velravik platform's devices into the app's Cameras. A name kept in the old
 * "name@@room" form gives both the name and the room, and marks the camera's name as dirty.
 */
public class VelravikSdkToInternalConverter {

    /**
     * A camera of the user's device list; its model and photo come from deviceInfos when they hold
     * the device (deviceInfos may be null).
     */
    public Device convert(com.velravik.sdk.platform.entity.device.Device device, DeviceBaseInfoResultV4 deviceInfos) {
        Camera camera = new Camera();
        camera.setDeviceId(device.getDeviceId());
        camera.setTimelineSupported(Features.isTimelineEnabled);
        camera.setFisheyeSupported(DeviceHelper.isFishDevice(device));
        setName(camera, device.getDeviceName());
        if (device.getArea() != null) {
            camera.setRoom(device.getArea());
        }
        camera.setOnline(device.getOnlineType() == OnlineType.ONLINE);
        camera.setShared(device.getGetType() == GetType.SHARED);
        camera.setOwnerAccount(device.getOwnerAccount());
        if (deviceInfos != null && deviceInfos.getDeviceBaseInfoList() != null) {
            for (DeviceBaseInfo info : deviceInfos.getDeviceBaseInfoList()) {
                if (device.getDeviceId().equals(info.getDeviceId())) {
                    camera.setModel(info.getProductMode());
                    camera.setPhotoUrl(info.getPhotoPath());
                }
            }
        }
        return camera;
    }

    /**
     * One camera per id, from the platform's added/online info and base info of those ids.
     */
    public List<Device> getDeviceInfoListFromResult(List<String> deviceIds, List<DeviceAddedOnlineInfoV4> addedOnlineInfos,
                                                    List<DeviceBaseInfo> baseInfos) {
        List<Device> cameras = new ArrayList<>();
        for (String deviceId : deviceIds) {
            Camera camera = new Camera();
            camera.setDeviceId(deviceId);
            camera.setTimelineSupported(Features.isTimelineEnabled);
            if (addedOnlineInfos != null) {
                for (DeviceAddedOnlineInfoV4 info : addedOnlineInfos) {
                    if (deviceId.equals(info.getDeviceId())) {
                        camera.setOnline(info.getOnlineType() == OnlineType.ONLINE);
                        camera.setOwnerAccount(info.getOwnerName());
                    }
                }
            }
            if (baseInfos != null) {
                for (DeviceBaseInfo info : baseInfos) {
                    if (deviceId.equals(info.getDeviceId())) {
                        setName(camera, info.getDeviceName());
                        camera.setModel(info.getProductMode());
                        camera.setPhotoUrl(info.getPhotoPath());
                    }
                }
            }
            cameras.add(camera);
        }
        return cameras;
    }

    private static void setName(Camera camera, String name) {
        if (camera.setNameAndRoom(name)) {
            camera.setDirtyName(true);
        }
    }
}
