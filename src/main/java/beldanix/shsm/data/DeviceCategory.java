package beldanix.shsm.data;

import java.util.List;

/**
 * A category of the add-device catalog; its title is the name of a string resource.
 */
public class DeviceCategory {
    private String title;
    private List<DeviceInfo> devices;

    public String getTitle() {
        return title;
    }

    public List<DeviceInfo> getDevices() {
        return devices;
    }
}
