/*
 * Renders YUV frames onto a dome-shaped fisheye mesh. update() runs under mLock and builds the
 * mesh once. For TYPE_AUTO it measures the image circle from the planes and then resolves the
 * camera type; for a fixed type it uses half the width or height. It then sets the mesh, tells the
 * Director the type and uploads the planes. drawSelf() calls the native renderer only while the
 * skeleton is built and all three mesh buffers exist. resetFrameSize, resetCameraType and
 * setCutRadiusPx clear the built flag and call native rebuild, so the next update() builds the
 * mesh again. onSurfaceCreated must run before onSurfaceChanged, because only it creates
 * mNormalProg.
 */
package com.galvotra.fisheye.install;

import android.opengl.GLES20;
import android.util.Log;

import com.galvotra.fisheye.director.Director;
import com.galvotra.fisheye.object.IObject;
import com.galvotra.fisheye.object.IUpdate;
import com.galvotra.fisheye.program.YuvProgram;
import com.galvotra.fisheye.render.FishEyeRender;
import com.galvotra.fisheye.render.RenderProgram;
import com.galvotra.fisheye.scene.SceneMode;
import com.galvotra.fisheye.skeleton.DomeSkeleton;
import com.galvotra.fisheye.util.Constant;
import com.galvotra.fisheye.util.Logger;

public class DomeYuvInstaller implements IObject, IUpdate {

    /**
     * Image-circle radius in pixels, after subtracting mCutRadiusPx; it is passed to the skeleton
     * and also read by calRealCamera.
     */
    private int mFrameR;

    /**
     * Guards the skeleton build, plane uploads, drawing and the native rebuild and destroy calls,
     * so a reset never interleaves with a frame in progress.
     */
    private final Object mLock = new Object();
    /**
     * TYPE_AUTO is replaced during the first build by the type calRealCamera picks, so later
     * rebuilds take the fixed-type branches unless resetCameraType sets AUTO again.
     */
    private FishEyeRender.CameraType mCameraType = FishEyeRender.CameraType.TYPE_AUTO;

    /*骨骼构建状态*/
    private static final int SKELETON_UNBUILT = 0; //未构建
    private static final int SKELETON_BUILDING = 1; //构建中
    private static final int SKELETON_BUILT = 2; //构建完毕

    //骨骼是否构建完毕
    private volatile boolean mSkeletonBuilt = false;

    private SceneMode mode = SceneMode.DOME1;

    /**
     * Subtracted from the radius in every branch of the build.
     */
    private int mCutRadiusPx = 0;

    private final YuvProgram mProgram;

    private final DomeSkeleton mSkeleton;

    private Director mDirector;
    /**
     * Created only in onSurfaceCreated; onSurfaceChanged dereferences it, so it must not run
     * first.
     */
    private RenderProgram mNormalProg;

    public DomeYuvInstaller(Director director) {
        mProgram = new YuvProgram();
        mSkeleton = new DomeSkeleton();
        mDirector = director;
    }

    public FishEyeRender.CameraType getmCameraType() {
        return mCameraType;
    }

    @Override
    public void update(byte[] data0, byte[] data1, byte[] data2, int frameWidth, int frameHeigth) {
        // Frames with a non-positive size or a missing plane are logged and dropped, and the flag
        // is left as it was.
        if (frameWidth <= 0
                || frameHeigth <= 0
                || data0 == null
                || data1 == null
                || data2 == null) {
            Logger.e(getClass().getSimpleName() + " : update err params");
            return;
        }
        synchronized (mLock) {
            if (!mSkeletonBuilt) {
                Logger.e(getClass().getName() + " " + mCameraType);
                if(mCameraType == FishEyeRender.CameraType.TYPE_AUTO) {
                    // The radius must be measured before calRealCamera, which compares its
                    // diameter with the frame sides. For example, 1280x960 with radius 470 gives
                    // |940-1280|=340 against |940-960|=20, so TYPE_130W.
                    mFrameR = Constant.measureRadius(data0, data1, data2, frameWidth, frameHeigth)- mCutRadiusPx;
                    mCameraType = calRealCamera(frameWidth, frameHeigth);
                    Logger.e(getClass().getName() + " measureRadius " + frameWidth + " " + frameHeigth+" "+mFrameR);
                }else if(mCameraType == FishEyeRender.CameraType.TYPE_100W){
                    // With 1280 width and no cut, the radius is 640.
                    mFrameR = frameWidth / 2- mCutRadiusPx;
                }else if(mCameraType == FishEyeRender.CameraType.TYPE_130W){
                    mFrameR = frameHeigth / 2- mCutRadiusPx;
                }
                mSkeleton.setParams(frameWidth, frameHeigth, mFrameR);
                mSkeleton.buildSkeleton();
                mDirector.setCameraType(mCameraType);
                // Set only after the mesh is built, so later frames skip the build until a reset
                // clears the flag.
                mSkeletonBuilt = true;
            }
            if (mode != SceneMode.DOME_HOR_NORMAL) {
                if (mSkeletonBuilt){
                    // Uploads the three planes to the YUV program only once a mesh exists to draw
                    // them on.
                    mProgram.update(data0, data1, data2, frameWidth, frameHeigth);
                }
            } else {
                if (mSkeletonBuilt) {
                    mProgram.update(data0, data1, data2, frameWidth, frameHeigth);
                }
            }
        }
    }

    @Override
    public void drawSelf(final float[] projectMatrix) {
        synchronized (mLock) {
            if (mode != SceneMode.DOME_HOR_NORMAL) {
                render(projectMatrix);
            } else {
                render(projectMatrix);
            }
        }
    }

    @Override
    public void onSurfaceCreated() {
        mProgram.create();
        mNormalProg = new RenderProgram();
        mNormalProg.buildProgram();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // Rebuilds the plain program on every surface change.
        mNormalProg.buildProgram();
    }

    @Override
    public void resetFrameSize(final int width, final int height) {
        // A rebuild happens when either width or height differs from the current program frame
        // size.
        if (width != mProgram.getFrameWidth() || height != mProgram.getFrameHeight()) {
            // Clearing the flag makes the next update() rebuild the mesh at the new size.
            synchronized (mLock) {
                mSkeletonBuilt = false;
                rebuild(mSkeleton.getHandle());
            }
        }
    }

    @Override
    public void resetCameraType(FishEyeRender.CameraType type) {
        synchronized (mLock) {
            // The new type is used by the next update(); passing TYPE_AUTO measures the radius
            // again.
            this.mCameraType = type;
            mSkeletonBuilt = false;
            rebuild(mSkeleton.getHandle());
        }
    }

    @Override
    public String getConfigText() {
        // Produces width_height_type_0 from the program's current frame size; the type is resolved
        // from mFrameR only while mCameraType is still AUTO.
        FishEyeRender.CameraType type = calRealCamera(mProgram.getFrameWidth(), mProgram.getFrameHeight());
        return String.format("%d_%d_%d_%d", mProgram.getFrameWidth(), mProgram.getFrameHeight(), type.getIntVal(), 0);
    }

    @Override
    public void clear() {

    }

    @Override
    public void destroy() {
        synchronized (mLock) {
            nativeDestroy();
        }
    }

    @Override
    public void setMode(SceneMode mode) {
        this.mode = mode;
    }

    @Override
    public void setCutRadiusPx(int cutRadiusPx) {
        // Stored outside the lock and read by the next build.
        this.mCutRadiusPx = cutRadiusPx;
        synchronized (mLock) {
            mSkeletonBuilt = false;
            rebuild(mSkeleton.getHandle());
        }
    }

    /**
     * 当前实际播放模式
     */
    private FishEyeRender.CameraType calRealCamera(int frameWidth, int frameHeigth) {
        // In AUTO mode it picks the frame side closest to the circle's diameter, and a tie gives
        // TYPE_130W; any fixed type is returned unchanged.
        FishEyeRender.CameraType type = mCameraType;
        if(mCameraType == FishEyeRender.CameraType.TYPE_AUTO) {
            if (Math.abs(mFrameR * 2 - frameWidth)
                    < Math.abs(mFrameR * 2 - frameHeigth)) {
                type = FishEyeRender.CameraType.TYPE_100W;
            } else {
                type = FishEyeRender.CameraType.TYPE_130W;
            }
        }
        return type;
    }

    private void render(final float[] projectMatrix){
        // Face culling is enabled on every draw before the dome is rendered.
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        // Drawing is skipped and logged until the mesh buffers exist and the build flag is set,
        // for example between a reset and the next frame.
        if(mSkeleton.getVertexBuffer() != null && mSkeleton.getTexBuffer() != null && mSkeleton.getIndexBuffer() != null && mSkeletonBuilt){
                //更新纹理
                mProgram.updateTextureIfNeed();
            //渲染
            nativeRender(
                    mSkeleton.getHandle(),
                    mProgram.getProgram(),
                    mProgram.getMu_MVPMatrixHandle(),
                    projectMatrix,
                    mProgram.getMa_PositionHandle(),
                    mSkeleton.getVertexBuffer(),
                    mProgram.getMa_TexCoordHanddle(),
                    mSkeleton.getTexBuffer(),
                    mProgram.getmTextureIdY(),
                    mProgram.getMu_yHandle(),
                    mProgram.getmTextureIdU(),
                    mProgram.getMu_uHandle(),
                    mProgram.getmTextureIdV(),
                    mProgram.getMu_vHandle(),
                    mSkeleton.getIndexBuffer());
        }else{
            Log.e("dwj", "render error,mSkeletonBuilt = " + mSkeletonBuilt
                    + "; vertexBuff = " + (mSkeleton.getVertexBuffer() == null)
                    + "; texBuff = " + (mSkeleton.getTexBuffer() == null)
                    + "; indexBuff = " + (mSkeleton.getIndexBuffer() == null));
        }

    }

    private native void rebuild(long handle);

    private native void nativeDestroy();

    private native void nativeRender(
            long handle,
            int prog,
            int muMvp,
            float[] muVal,
            int aPosition,
            float[] pos,
            int texPosL,
            float[] texPos,
            int textureIdY,
            int uTextureSamplerY,
            int textureIdU,
            int uTextureSamplerU,
            int textureIdV,
            int uTextureSamplerV,
            short[] vertexIndices
    );

}
