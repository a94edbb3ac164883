package beldanix.shsm.vendor;

import com.galvotra.fisheye.render.FishEyeRender;
import com.velravik.sdk.platform.entity.device.Device;

/**
 * Fisheye settings of a camera: the lens kind the renderer should take, and how the camera is mounted.
 */
public final class FishUtil {

    /** Mounting not known: the view keeps its orientation. */
    public static final int SCENE_UNKNOWN = -1;

    private FishUtil() {
    }

    /** The renderer measures the lens itself unless the camera is known to be no fisheye. */
    public static FishEyeRender.CameraType getCameraType(Device device) {
        return FishEyeRender.CameraType.TYPE_AUTO;
    }

    /** 0 mounted on a wall (horizontal), 1 on a ceiling (vertical), else not known. */
    public static int getFishDisplayScene(String deviceId) {
        return SCENE_UNKNOWN;
    }
}
