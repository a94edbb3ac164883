/*
 * Fetches base details for a list of devices and copies each device's model and photo path onto
 * the matching stored Camera. run only subscribes to the API's observable. The two callbacks apply
 * the results or log the error when it emits.
 */
package beldanix.shsm;

import android.util.Log;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.velravik.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;

import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.Camera;

import java.util.List;

import rx.functions.Action1;

public class LoadDevicesDetailedInfo implements Runnable {
  private static final String TAG = LoadDevicesDetailedInfo.class.getSimpleName();
  private final VelravikApi api;
  private final List<Device> velravikDevices;
  private DevicesDal devicesDal;

  public LoadDevicesDetailedInfo(VelravikApi api, DevicesDal devicesDal, List<Device> velravikDevices) {
    this.api = api;
    this.velravikDevices = velravikDevices;
    this.devicesDal = devicesDal;
  }

  @Override
  public void run() {
    // An empty list returns before any request is made.
    if (velravikDevices.isEmpty()) {
      return;
    }

    api.obtainDeviceDetails(velravikDevices)
        .subscribe(new Action1<DeviceBaseInfoResultV4>() {
          @Override
          public void call(DeviceBaseInfoResultV4 deviceBaseInfoResultV4) {
            List<DeviceBaseInfo> deviceBaseInfoList = deviceBaseInfoResultV4.getDeviceBaseInfoList();
            for (DeviceBaseInfo deviceBaseInfo : deviceBaseInfoList) {
              // Details for a device id with no stored camera are skipped.
              Camera camera = devicesDal.findById(deviceBaseInfo.getDeviceId());
              if (camera != null) {
                camera.setModel(deviceBaseInfo.getProductMode());
                camera.setPhotoUrl(deviceBaseInfo.getPhotoPath());
              }
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable error) {
            // Failures are only logged; cameras keep their previous values.
            Log.e(TAG, api.extractError(error));
          }
        });
  }
}
