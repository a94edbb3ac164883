package beldanix.shsm.dal;

import beldanix.shsm.data.DeviceCategory;
import beldanix.shsm.data.DeviceInfo;

import java.util.List;

/**
 * The catalog of device models that can be added.
 */
public interface DeviceInfoDal {
    List<DeviceInfo> getDevicesByCategory(String category);

    List<DeviceCategory> getCategories();
}
