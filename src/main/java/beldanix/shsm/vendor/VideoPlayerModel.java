/*
 * Keeps a player's cameras in two forms: an ordered list of VideoDevice wrappers, and a map from
 * device id to those same wrappers. setDevices rebuilds both together, which keeps the two in
 * step. The getters hand out the live collections rather than copies.
 */
package beldanix.shsm.vendor;

import com.velravik.sdk.platform.entity.device.Device;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The cameras a player holds, in order and by device id, and the screen selected.
 */
public class VideoPlayerModel {

    private final VideoDataType videoDataType;
    private final LinkedList<VideoDevice> devices = new LinkedList<>();
    private final Map<String, VideoDevice> deviceMap = new HashMap<>();
    private int curSelectScreen;

    public VideoPlayerModel(VideoDataType videoDataType) {
        this.videoDataType = videoDataType;
    }

    /**
     * Replaces the cameras.
     */
    public void setDevices(List<Device> list) {
        devices.clear();
        deviceMap.clear();
        for (Device device : list) {
            VideoDevice videoDevice = new VideoDevice(device);
            devices.add(videoDevice);
            // When two devices share an id, the map keeps only the last wrapper, while the list
            // keeps every one.
            deviceMap.put(videoDevice.getDevice_id(), videoDevice);
        }
    }

    public LinkedList<VideoDevice> getDevices() {
        return devices;
    }

    public Map<String, VideoDevice> getDeviceMap() {
        return deviceMap;
    }

    public void setCurSelectScreen(int curSelectScreen) {
        this.curSelectScreen = curSelectScreen;
    }
}
