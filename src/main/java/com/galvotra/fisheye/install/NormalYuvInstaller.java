/*
 * Draws whole YUV frames to the surface with a RenderProgram and no mesh. update() copies the
 * three planes into direct buffers and raises mHasData. drawSelf() uploads those buffers as
 * textures, clears the screen, draws and lowers the flag. This makes a one-frame handoff: frames
 * that arrive before the pending one is drawn are dropped. The program is built lazily in the
 * surface callbacks, and update and draw do nothing until it exists. The reset, mode and
 * cut-radius methods are no-ops.
 */
package com.galvotra.fisheye.install;

import android.opengl.GLES20;
import android.util.Log;

import com.galvotra.fisheye.object.IObject;
import com.galvotra.fisheye.object.IUpdate;
import com.galvotra.fisheye.render.FishEyeRender;
import com.galvotra.fisheye.render.RenderProgram;
import com.galvotra.fisheye.scene.SceneMode;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NormalYuvInstaller implements IObject, IUpdate {

    /**
     * Reused across frames and reallocated only when a frame is too big; U and V are each a
     * quarter of Y, as in 4:2:0 layouts.
     */
    protected ByteBuffer mBufferY;

    protected ByteBuffer mBufferU;

    protected ByteBuffer mBufferV;

    private RenderProgram prog = new RenderProgram();

    private FishEyeRender.CameraType mCameraType = FishEyeRender.CameraType.TYPE_AUTO;

    private int mFrameWidth = -1;
    private int mFrameHeight = -1;
    /**
     * Set by getBuffers and cleared once the frame is drawn; it is the only handoff between update
     * and drawSelf.
     */
    private boolean mHasData = false;
    /**
     * Stays -1 until onSurfaceChanged, and the viewport is left untouched while either side is
     * non-positive.
     */
    private int mScreenWidth = -1;
    private int mScreenHeight = -1;

    public NormalYuvInstaller() {
    }

    @Override
    public void update(byte[] data0, byte[] data1, byte[] data2, int frameWidth, int frameHeigth) {
        if (!prog.isProgramBuilt()) return;
        // A frame still waiting to be drawn is kept, and the new one is discarded rather than
        // written over it.
        if (mHasData) return;
        mFrameWidth = frameWidth;
        mFrameHeight = frameHeigth;
        getBuffers(data0, data1, data2, frameWidth, frameHeigth);
    }

    @Override
    public void drawSelf(final float[] projectMatrix) {
        if (!prog.isProgramBuilt()) return;
        // The viewport follows the surface size, not the frame size.
        if (mScreenWidth > 0 && mScreenHeight > 0)
            GLES20.glViewport(0, 0, mScreenWidth, mScreenHeight);
        if (mHasData) {
            // Textures are rebuilt from the buffers at the stored frame size on each drawn frame.
            prog.buildTextures(mBufferY, mBufferU, mBufferV, mFrameWidth, mFrameHeight);
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            prog.drawFrame();
            mHasData = false;
        }
    }

    @Override
    public void onSurfaceCreated() {
        Log.d("surfaceView", "Normal onSurfaceCreated");
        if (!prog.isProgramBuilt())
            prog.buildProgram();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        Log.d("surfaceView", "Normal onSurfaceChanged");
        mScreenWidth = width;
        mScreenHeight = height;
        if (!prog.isProgramBuilt())
            prog.buildProgram();
    }

    @Override
    public void resetFrameSize(int width, int height) {
    }

    @Override
    public void resetCameraType(FishEyeRender.CameraType type) {
    }

    @Override
    public String getConfigText() {
        return null;
    }

    @Override
    public void clear() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void setMode(SceneMode mode) {

    }

    @Override
    public void setCutRadiusPx(int cutRadiusPx) {

    }

    private void getBuffers(byte[] data0, byte[] data1, byte[] data2, int frameWidth, int frameHeigth) {
        if (mBufferY == null || mBufferU == null || mBufferV == null) {
            // For 640x480, Y gets 307200 bytes and U and V get 76800 each.
            mBufferY = ByteBuffer.allocateDirect(frameWidth * frameHeigth).order(ByteOrder.nativeOrder());
            mBufferU = ByteBuffer.allocateDirect(frameWidth * frameHeigth / 4).order(ByteOrder.nativeOrder());
            mBufferV = ByteBuffer.allocateDirect(frameWidth * frameHeigth / 4).order(ByteOrder.nativeOrder());
        }
        // Buffers only grow, when a larger frame arrives; smaller frames reuse the bigger buffers.
        if (mBufferY.capacity() < frameWidth * frameHeigth
                || mBufferU.capacity() < frameWidth * frameHeigth / 4
                || mBufferV.capacity() < frameWidth * frameHeigth / 4
                ) {
            mBufferY.clear();
            mBufferU.clear();
            mBufferV.clear();
            mBufferY = ByteBuffer.allocateDirect(frameWidth * frameHeigth).order(ByteOrder.nativeOrder());
            mBufferU = ByteBuffer.allocateDirect(frameWidth * frameHeigth / 4).order(ByteOrder.nativeOrder());
            mBufferV = ByteBuffer.allocateDirect(frameWidth * frameHeigth / 4).order(ByteOrder.nativeOrder());
        }
        // clear() resets the position to 0 so put writes from the start; a plane larger than the
        // buffer makes put throw BufferOverflowException. Rewinding to 0 lets the texture upload
        // read from the start.
        mBufferY.clear();
        mBufferU.clear();
        mBufferV.clear();
        mBufferY.put(data0).position(0);
        mBufferU.put(data1).position(0);
        mBufferV.put(data2).position(0);
        mHasData = true;
    }
}
