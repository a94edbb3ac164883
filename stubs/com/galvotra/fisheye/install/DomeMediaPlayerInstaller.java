package com.galvotra.fisheye.install;

import android.graphics.SurfaceTexture;

import com.galvotra.fisheye.object.IObject;
import com.galvotra.fisheye.object.IUpdate;
import com.galvotra.fisheye.render.FishEyeRender;
import com.galvotra.fisheye.render.RenderProgram;
import com.galvotra.fisheye.scene.SceneMode;

/**
 * Stand-in for the fisheye library's media-player dome installer (a renderer, not rebuilt here): it holds the
 * SurfaceTexture a media player draws into, keeps the frame size, camera type, cut radius and scene mode it is
 * given, and draws nothing.
 */
public class DomeMediaPlayerInstaller implements IObject, IUpdate {

    private final RenderProgram program = new RenderProgram();
    private FishEyeRender.CameraType cameraType = FishEyeRender.CameraType.TYPE_AUTO;
    private SceneMode mode = SceneMode.DOME1;
    private int frameWidth;
    private int frameHeight;
    private int cutRadiusPx;
    private SurfaceTexture surfaceTexture;

    public synchronized SurfaceTexture getSurfaceTexture() {
        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(0);
        }
        return surfaceTexture;
    }

    @Override
    public void update(byte[] data0, byte[] data1, byte[] data2, int frameWidth, int frameHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    @Override
    public void drawSelf(float[] projectMatrix) {
        program.drawFrame();
    }

    @Override
    public void onSurfaceCreated() {
        program.buildProgram();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void resetFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    @Override
    public void resetCameraType(FishEyeRender.CameraType type) {
        cameraType = type;
    }

    @Override
    public String getConfigText() {
        return String.format("%d_%d_%d_%d", frameWidth, frameHeight, cameraType.getIntVal(), 0);
    }

    @Override
    public void clear() {
    }

    @Override
    public synchronized void destroy() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    public void setMode(SceneMode mode) {
        this.mode = mode;
    }

    @Override
    public void setCutRadiusPx(int cutRadiusPx) {
        this.cutRadiusPx = cutRadiusPx;
    }
}
