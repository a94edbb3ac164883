/*
 * Fetches firmware information for a list of devices and writes each device's current ROM version
 * onto the matching stored Camera. run subscribes to the API's observable; results and errors are
 * handled in the callbacks when it emits.
 */
package beldanix.shsm;

import android.util.Log;

import com.velravik.firmupgrade.entity.DevFirmwaveInfo;
import com.velravik.sdk.platform.entity.device.Device;

import beldanix.shsm.api.VelravikApi;
import beldanix.shsm.dal.DevicesDal;
import beldanix.shsm.data.Camera;

import java.util.List;

import rx.functions.Action1;

public class LoadDevicesRomInfo implements Runnable {

  private static final String TAG = LoadDevicesRomInfo.class.getSimpleName();
  private final VelravikApi api;
  private final List<Device> velravikDevices;

  private DevicesDal devicesDal;

  public LoadDevicesRomInfo(VelravikApi api, DevicesDal devicesDal, List<Device> velravikDevices) {
    this.api = api;
    this.velravikDevices = velravikDevices;
    this.devicesDal = devicesDal;
  }

  @Override
  public void run() {
    // Skips the request entirely when there are no devices.
    if (velravikDevices.isEmpty()) {
      return;
    }

    api.getDevicesFirmwaveVersion(velravikDevices)
        .subscribe(new Action1<List<DevFirmwaveInfo>>() {
          @Override
          public void call(List<DevFirmwaveInfo> devFirmwaveInfoList) {
            for (DevFirmwaveInfo firmwaveInfo : devFirmwaveInfoList) {
              Camera camera = devicesDal.findById(firmwaveInfo.getDeviceId());
              if (camera != null) {
                // Only the current firmware's ROM version is kept; ids with no stored camera are
                // ignored.
                camera.setFirmware(firmwaveInfo.getCurrentFirmwaveInfo().getRomVersion());
              }
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable error) {
            // On error no camera is changed; the message is only logged.
            Log.e(TAG, "Get rom info error: " + api.extractError(error));
          }
        });
  }
}
