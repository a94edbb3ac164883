package com.galvotra.fisheye.object;

import com.galvotra.fisheye.render.FishEyeRender;
import com.galvotra.fisheye.scene.SceneMode;

/**
 * Stand-in for the fisheye library's drawable object: what FishEyeRenderImpl asks of each installer.
 */
public interface IObject {

    void drawSelf(float[] projectMatrix);

    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void resetFrameSize(int width, int height);

    void resetCameraType(FishEyeRender.CameraType type);

    String getConfigText();

    void clear();

    void destroy();

    void setMode(SceneMode mode);

    void setCutRadiusPx(int cutRadiusPx);
}
