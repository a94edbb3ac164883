/*
 * Maps a device type to a one-element array holding the matching product type string. All DVR
 * variants collapse to the DVR type and all NVR variants to the NVR type. Camera, garage door with
 * camera and ring types map to their own product types. Any other value, null included, falls back
 * to the IPC type, so the result is never empty.
 */
package beldanix.shsm.vendor;

import com.velravik.sdk.device.constant.DeviceType;
import com.velravik.sdk.platform.constant.device.ProductType;

public class ClassCodeUtil {

    public static String[] convertClassCode(DeviceType deviceType) {

        if (deviceType == DeviceType.DVR
                || deviceType == DeviceType.DVR_NO_MIX_MULTI_CHANNEL
                || deviceType == DeviceType.DVR_NO_MIX_NO_MULTI_CHANNEL
                || deviceType == DeviceType.DVR_SPLIT) {
            return new String[]{ProductType.DVR.getType()};
        } else if (deviceType == DeviceType.NVR
                || deviceType == DeviceType.NVR_NO_MIX_MULTI_CHANNEL
                || deviceType == DeviceType.NVR_NO_MIX_NO_MULTI_CHANNEL
                || deviceType == DeviceType.NVR_SPLIT) {
            return new String[]{ProductType.NVR.getType()};
        } else if (deviceType == DeviceType.IPC) {
            return new String[]{ProductType.IPC.getType()};
        } else if (deviceType == DeviceType.GARAGE_DOOR_OPENER_WITH_CAMERA) {
            return new String[]{ProductType.VISUAL_GARAGE_DOOR.getType()};
        } else if (deviceType == DeviceType.RING) {
            return new String[]{ProductType.DOORBELL.getType()};
        } else {
            return new String[]{ProductType.IPC.getType()};
        }
    }
}
