/*
 * Runs a fisheye camera's scenes. It builds four scenes keyed by tag in a map and tracks one
 * current tag. The transit methods return unstarted ValueAnimators. On each frame these write
 * interpolated model, view and projection states into the source scene's map entry; some also
 * rescale the shared ViewPort. When they end, they switch the current tag and schedule
 * auto-travel. Auto-travel start and stop go through a Handler as delayed messages, which act only
 * if their tag is still current on delivery. The slide-limit getters read the ViewPort, so
 * initViewPort or initScenes must run first.
 */
package com.galvotra.fisheye.director;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;

import com.galvotra.fisheye.action.ModelAction;
import com.galvotra.fisheye.action.ProjectionAction;
import com.galvotra.fisheye.action.ViewAction;
import com.galvotra.fisheye.action.ViewPort;
import com.galvotra.fisheye.render.FishEyeRender;
import com.galvotra.fisheye.scene.AbsScene;
import com.galvotra.fisheye.scene.DomeSceneAngelView;
import com.galvotra.fisheye.scene.DomeSceneHorizontalAngelView;
import com.galvotra.fisheye.scene.DomeSceneHorizontalPartView;
import com.galvotra.fisheye.scene.DomeScenePartView;
import com.galvotra.fisheye.scene.SceneMode;
import com.galvotra.fisheye.util.SimpleAnimatorListener;

import java.util.Timer;

/**
 * 相机导演（管理所有相机场景，根据接收指令触发场景切换、操作等）
 */
public class Director {
    public static final long MANUAL_TRAVEL_DELAY = 500;//手动操作之后、自动漫游延迟时间
    /**
     * Used by transitScene2ToScene1 as the autoMove delay; it ends up in
     * Handler.sendMessageDelayed, so the unit is milliseconds (6 seconds).
     */
    public static final long AUTO_TRAVEL_DELAY = 6000;//自动漫游延迟时间
    /**
     * Message codes for mHandler. Scheduling one kind removes pending messages of the other kind,
     * so the latest start-or-stop request wins.
     */
    private static final int START_AUTO_MOVE = 8888;//开始自动漫游标记
    private static final int STOP_AUTO_MOVE = 6666;//停止自动漫游标记
    /**
     * May hold a tag that is not in the map: setCurScene stores any tag before init, and
     * initScenes falls back to the first dome scene if it is unknown.
     */
    private String mCurSceneTag;//当前相机场景key
    /**
     * Transition listeners re-put entries during animation, so the entry under a source tag is the
     * scene being morphed.
     */
    private ArrayMap<String, AbsScene> mScenes = new ArrayMap();//相机场景
    private volatile boolean canAnimate = true;
    private Timer mDelayTravelTimer = new Timer();
    /**
     * Gates setCurScene validation and resetViewPort; set at the end of initScenes and cleared by
     * destroy.
     */
    private boolean mInited = false;
    /**
     * Copied from the viewport size in initViewPort and used as the divisor in the slide-limit
     * ratios; it is zero before any init.
     */
    public float mScreenWidth = 0;
    public float mScreenHeight = 0;
    private int mMaxSlideX = 0;
    private int mMaxSlideY = 0;
    /**
     * Updated by setCurScene only for SCENE1, SCENE2 and DomeSceneHorizontal2; switching to any
     * other tag leaves the previous mode in place.
     */
    private SceneMode mCurSceneMode = SceneMode.DOME1;

    /**
     * Selects which formula set the slide-limit getters use.
     */
    private FishEyeRender.CameraType mCameraType = FishEyeRender.CameraType.TYPE_AUTO;

    private static final float DOME_HORIZONTAL1_MIN_SLIDE_X = -1.4f;
    private static final float DOME_HORIZONTAL1_MAX_SLIDE_X = 1.4f;
    private static final float DOME_HORIZONTAL2_MIN_SLIDE_X = -1.8f;
    private static final float DOME_HORIZONTAL2_MAX_SLIDE_X = 1.8f;

    private static final float DOME_HORIZONTAL_MIN_SLIDE_Y = -0.3f;
    private static final float DOME_HORIZONTAL_MAX_SLIDE_Y = 0.3f;

    /**
     * Stored truncated to int; Y and Z are handed to the second dome scene on the next initScenes.
     */
    private int mDefaultRotationX = 0;
    private int mDefaultRotationY = 0;
    private int mDefaultRotationZ = 0;

    public static Director newDirector() {
        return new Director();
    }

    protected Director() {

    }

    /**
     * Even with delay 0 the change is posted to the handler, so it happens on a later message-loop
     * pass, not inside this call.
     */
    public void autoMoveNow(String sceneTag) {
        autoMove(0, sceneTag);
    }

    public void autoMoveCancelNow(String sceneTag) {
        autoMoveCancel(0, sceneTag);
    }

    /**
     * 开始自动漫游
     */
    public void autoMove(long delay, String sceneTag) {
        // Only pending stops are dropped here, so a stop scheduled earlier with a delay cannot
        // cancel this start; earlier pending starts stay queued.
        mHandler.removeMessages(STOP_AUTO_MOVE);
        Message msg = mHandler.obtainMessage(START_AUTO_MOVE, sceneTag);
        mHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * 停止自动漫游
     */
    public void autoMoveCancel(long delay, String sceneTag) {
        mHandler.removeMessages(START_AUTO_MOVE);
        Message msg = mHandler.obtainMessage(STOP_AUTO_MOVE, sceneTag);
        mHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Does nothing until initViewPort has created the viewport.
     */
    public void renderViewPort() {
        if (mViewPort != null) {
            mViewPort.renderViewPort();
        }
    }

    private ViewPort mViewPort;

    //初始化视口
    public void initViewPort(int viewPortX, int viewPortY, int viewPortWidth, int viewPortHeight) {
        // Screen size is taken from the viewport size, so right after this every
        // viewPortWidth/mScreenWidth ratio in the slide getters is 1.
        mViewPort = new ViewPort(viewPortX, viewPortY, viewPortWidth, viewPortHeight);
        mScreenWidth = viewPortWidth;
        mScreenHeight = viewPortHeight;
    }

    public void resetViewPort() {
        // Skipped before initScenes completes or after destroy.
        if (mViewPort != null && mInited)
            mViewPort.reset();
    }

    public ViewPort getViewPort() {
        return mViewPort;
    }

    /**
     * 初始化所有相机场景（初始当前相机场景）
     */
    public void initScenes(Context context, int screenW, int screenH) {
        // Destroys and removes previous scenes so that re-initialising does not keep stale
        // instances under the same tags.
        cleanScenes();

        //初始化视口 关键点
        initViewPort(0, 0, screenW, screenH);

        //球1场景初始化
        DomeSceneAngelView domeScene1 = DomeSceneAngelView.defaultScene(this, context, screenW, screenH);
        domeScene1.prepareResetStatus();
        mScenes.put(domeScene1.tag(), domeScene1);

        //球2场景初始化
        DomeScenePartView domeScene2;
        // The four-split flag only chooses the two trailing booleans. Call setIsFourSplit and
        // setDefaultRotation before this for them to apply.
        if (isFourSplit()) {
            domeScene2 = DomeScenePartView.defaultScene(this, context, screenW, screenH, -132, mDefaultRotationY, mDefaultRotationZ, false, false);
        } else {
            domeScene2 = DomeScenePartView.defaultScene(this, context, screenW, screenH, -132, mDefaultRotationY, mDefaultRotationZ, true, true);
        }
        domeScene2.prepareResetStatus();
        mScenes.put(domeScene2.tag(), domeScene2);

        //水平模式1
        DomeSceneHorizontalAngelView domeHorScene1 = DomeSceneHorizontalAngelView.defaultScene(this, context, screenW, screenH);
        domeHorScene1.prepareResetStatus();
        mScenes.put(domeHorScene1.tag(), domeHorScene1);

        //水平模式2
        DomeSceneHorizontalPartView domeHorScene2 = DomeSceneHorizontalPartView.defaultScene(this, context, screenW, screenH);
        domeHorScene2.prepareResetStatus();
        mScenes.put(domeHorScene2.tag(), domeHorScene2);

        //初始化当前场景
        if (TextUtils.isEmpty(mCurSceneTag) || !mScenes.containsKey(mCurSceneTag)) {
            mCurSceneTag = domeScene1.tag();
        }
        mInited = true;
    }

    public boolean isInited() {
        return mInited;
    }

    /**
     * 变换视角
     *
     * @param fromTag 变换之前场景
     * @param toTag   变换之后场景
     * @return 变换渐变动画
     */
    public ValueAnimator changeScene(final String fromTag, final String toTag) {
        // Returns null when either tag is unknown. The caller must start the animator. Unlike the
        // transit methods, there is no end listener, so the current scene is not switched.
        AbsScene from = getScene(fromTag);
        AbsScene to = getScene(toTag);
        if (from == null || to == null) return null;

        // Clones freeze both endpoints, so every frame interpolates between fixed states while the
        // live source scene is overwritten.
        final AbsScene sceneOut = getScene(fromTag).clone();
        final AbsScene sceneIn = getScene(toTag).clone();
        // Copying the yaw into the target means the transition does not sweep the rotation around.
        sceneIn.getModel().rotateY = sceneOut.getModel().rotateY;//切换角度保持不变

        if (sceneOut == null || sceneIn == null) return null;

        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                AbsScene tempScene = getScene(fromTag);
                if (tempScene != null) {
                    // interpolateScene mutates the live source scene and returns that same object.
                    // The viewport is also rescaled between the two scenes' viewport scales.
                    tempScene = interpolateScene(tempScene, sceneOut, sceneIn, fraction);
                    interpolateViewPort(sceneOut.getViewPortScale(), sceneIn.getViewPortScale(), fraction);
                    // This re-stores the same instance under fromTag, so the source tag now shows
                    // the blend.
                    mScenes.put(fromTag, tempScene);
                }
            }
        });
        return animator;
    }

    /**
     * 球1场景过渡到球2场景，结束后切换到球2并开始自动漫游
     */
    public ValueAnimator transitDomeScene1ToDomeScene2() {
        // Same cloning scheme as changeScene, but the viewport is not rescaled. The end listener
        // makes SCENE2 current.
        AbsScene from = getScene("SCENE1");
        AbsScene to = getScene("SCENE2");
        if (from == null || to == null) return null;

        final AbsScene sceneOut = getScene("SCENE1").clone();
        final AbsScene sceneIn = getScene("SCENE2").clone();
        sceneIn.getModel().rotateY = sceneOut.getModel().rotateY;//切换角度保持不变

        if (sceneOut == null || sceneIn == null) return null;

        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                AbsScene tempScene = getScene("SCENE1");
                if (tempScene != null) {
                    tempScene = interpolateScene(tempScene, sceneOut, sceneIn, fraction);
                    mScenes.put(sceneOut.tag(), tempScene);
                }
            }
        });
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Switch first so that the autoMoveNow message below finds SCENE2 current when the
                // handler checks the tag.
                setCurScene("SCENE2");
                AbsScene toScene = getScene("SCENE2");
                AbsScene fromScene = getScene("SCENE1");
                if (toScene != null && fromScene != null) {
                    // The yaw is read before reset, which would otherwise lose it. It is then
                    // restored on SCENE1 and copied to SCENE2, so both continue from the same
                    // heading.
                    float rotateY = fromScene.getModel().rotateY;
                    fromScene.reset();
                    fromScene.getModel().rotateY = rotateY;
                    toScene.getModel().rotateY = rotateY;
                    autoMoveNow("SCENE2");
                }
            }
        });
        return animator;
    }

    /**
     * 水平模式1过渡到水平模式2，结束后切换到水平模式2并开始自动漫游
     */
    public ValueAnimator transitDomeHorizontalScene1ToDomeHorizontalScene2() {
        // Like the dome transition, but the viewport scale is also interpolated each frame.
        // Auto-travel starts on the second horizontal scene right at the end.
        AbsScene from = getScene("DomeSceneHorizontal1");
        AbsScene to = getScene("DomeSceneHorizontal2");
        if (from == null || to == null) return null;

        final AbsScene sceneOut = getScene("DomeSceneHorizontal1").clone();
        final AbsScene sceneIn = getScene("DomeSceneHorizontal2").clone();
        sceneIn.getModel().rotateY = sceneOut.getModel().rotateY;//切换角度保持不变

        if (sceneOut == null || sceneIn == null) return null;

        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                AbsScene tempScene = getScene("DomeSceneHorizontal1");
                if (tempScene != null) {
                    tempScene = interpolateScene(tempScene, sceneOut, sceneIn, fraction);
                    interpolateViewPort(sceneOut.getViewPortScale(), sceneIn.getViewPortScale(), fraction);
                    mScenes.put(sceneOut.tag(), tempScene);
                }
            }
        });
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setCurScene("DomeSceneHorizontal2");
                AbsScene toScene = getScene("DomeSceneHorizontal2");
                AbsScene fromScene = getScene("DomeSceneHorizontal1");
                if (toScene != null && fromScene != null) {
                    float rotateY = fromScene.getModel().rotateY;
                    fromScene.reset();
                    fromScene.getModel().rotateY = rotateY;
                    toScene.getModel().rotateY = rotateY;
                    autoMoveNow("DomeSceneHorizontal2");
                }
            }
        });
        return animator;
    }

    /**
     * 球2场景过渡到球1场景，结束后切换到球1并延迟开始自动漫游
     */
    public ValueAnimator transitScene2ToScene1() {
        // No clones here: both ends are live scenes, and fromScene is also the write target. Each
        // frame therefore interpolates from the previous frame's result toward SCENE1's state.
        final AbsScene fromScene = getScene("SCENE2");
        final AbsScene toScene = getScene("SCENE1");
        if (fromScene == null || toScene == null) return null;

        // Writes SCENE1's live yaw before the animation, so the target already faces the same way
        // as SCENE2.
        toScene.getModel().rotateY = fromScene.getModel().rotateY;//切换角度保持不变

        final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(800);
        // Accelerating timing plus 800 ms makes this return faster at the end than the 1000 ms
        // forward transitions.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                AbsScene tempScene = interpolateScene(fromScene, fromScene, toScene, fraction);
                mScenes.put(fromScene.tag(), tempScene);
            }
        });
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Captured before reset so SCENE2 keeps its heading. Auto-travel on SCENE1 then
                // waits AUTO_TRAVEL_DELAY instead of starting at once.
                float rotateY = fromScene.getModel().rotateY;
                setCurScene("SCENE1");
                fromScene.reset();
                fromScene.getModel().rotateY = rotateY;
                toScene.getModel().rotateY = rotateY;
                autoMove(AUTO_TRAVEL_DELAY, "SCENE1");
            }
        });
        return animator;
    }

    /**
     * Mutates tempScene in place and returns it. Model, view and projection are interpolated
     * independently with the same fraction.
     */
    private AbsScene interpolateScene(AbsScene tempScene, AbsScene s1, AbsScene s2, float fraction) {
        tempScene.setModel(interpolateModel(s1.getModel(), s2.getModel(), fraction));
        tempScene.setView(interpolateView(s1.getView(), s2.getView(), fraction));
        tempScene.setProjection(interpolateProjection(s1.getProjection(), s2.getProjection(), fraction));
        return tempScene;
    }

    /***
     * ProjectionAction插值
     *
     * @param action1  从action1过度到action2
     * @param action2  从action1过度到action2
     * @param fraction 插值
     * @return 返回插值的ProjectionAction
     */
    private ProjectionAction interpolateProjection(ProjectionAction action1, ProjectionAction action2, float fraction) {
        ProjectionAction action = ProjectionAction.interpolate(action1, action2, fraction);
        return action;
    }

    /***
     * ViewAction插值
     *
     * @param action1  从action1过度到action2
     * @param action2  从action1过度到action2
     * @param fraction 插值
     * @return 返回插值的ViewAction
     */
    private ViewAction interpolateView(ViewAction action1, ViewAction action2, float fraction) {
        ViewAction viewAction = ViewAction.interpolate(action1, action2, fraction);
        return viewAction;
    }

    /***
     * ModelAction插值
     *
     * @param action1  从action1过度到action2
     * @param action2  从action1过度到action2
     * @param fraction 插值
     * @return 返回插值的ModelAction
     */
    private ModelAction interpolateModel(ModelAction action1, ModelAction action2, float fraction) {
        ModelAction modelAction = ModelAction.interpolate(action1, action2, fraction);
        return modelAction;
    }

    public void setSceneMode(SceneMode sceneMode) {
        this.mCurSceneMode = sceneMode;
    }

    //切换场景
    public void setCurScene(String tag) {
        // Before init any tag is accepted unchecked; initScenes validates it later.
        if (!mInited) {
            mCurSceneTag = tag;
            return;
        }
        // After init, unknown tags are ignored and the current scene stays as it was.
        if (mScenes.containsKey(tag)) {
            mCurSceneTag = tag;
            if (tag.equals("SCENE1")) {
                setSceneMode(SceneMode.DOME1);
            } else if (tag.equals("SCENE2")) {
                setSceneMode(SceneMode.DOME2);
            } else if (tag.equals("DomeSceneHorizontal2")) {
                setSceneMode(SceneMode.DOME_HOR_NORMAL);
            }
        }
    }

    //获取当前场景
    public AbsScene getCurScene() {
        return getScene(mCurSceneTag);
    }

    public float getRotationY() {
        AbsScene scene = getCurScene();
        // Returns 0 when there is no current scene, for example before init or after destroy.
        return scene != null ? scene.getModel().rotateY : 0;
    }

    public AbsScene getScene(String tag) {
        // Unknown tags, including null, give null.
        return mScenes != null ? mScenes.get(tag) : null;
    }

    public void stopAllAnimation() {
        canAnimate = false;
    }

    public void setCanAnimate(boolean canAnimate) {
        this.canAnimate = canAnimate;
    }

    public boolean isAutoTraveling() {
        AbsScene scene = getCurScene();
        // False when there is no current scene.
        return scene != null && scene.isAutoTraveling();
    }

    private boolean mIsFourSplit = false;

    public void setIsFourSplit(boolean isFourSplit) {
        // Read only by initScenes, so a change takes effect on the next initialisation.
        mIsFourSplit = isFourSplit;
    }

    public boolean isFourSplit() {
        return mIsFourSplit;
    }

    //清理操作
    public void destroy() {
        if (mDelayTravelTimer != null)
            mDelayTravelTimer.cancel();
        // Pending handler messages are not removed, but once the tag is null and the map is empty,
        // getCurScene returns null. Any late start or stop message then does nothing.
        cleanScenes();
        if (mViewPort != null) {
            mViewPort.reset();
        }

        mInited = false;
        mCurSceneTag = null;
    }

    //处理自动漫游消息
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == START_AUTO_MOVE) {
                Object object = msg.obj;
                if (object != null && object instanceof String) {
                    String sceneTag = (String) object;
                    // The tag is checked at delivery time, so a message for a scene that stopped
                    // being current in the meantime is dropped.
                    if (getCurScene() != null && getCurScene().tag().equals(sceneTag)) {
                        getCurScene().autoTravel(true);
                    }
                }
            } else if (msg.what == STOP_AUTO_MOVE) {
                Object object = msg.obj;
                if (object != null && object instanceof String) {
                    String sceneTag = (String) object;
                    if (getCurScene() != null && getCurScene().tag().equals(sceneTag)) {
                        getCurScene().autoTravel(false);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    public float getScreenWidth() {
        return mScreenWidth;
    }

    public float getScreenHeight() {
        return mScreenHeight;
    }

    public SceneMode getSceneMode() {
        return mCurSceneMode;
    }

    public void setCameraType(FishEyeRender.CameraType cameraType) {
        this.mCameraType = cameraType;
    }

    //当前场景模式下，获取最大左右滑动距离
    public float getMaxSlideX() {
        // The aspect test is true when either side exceeds the other by more than 1.2×. Example
        // with the default type: a 1080×1920 screen gives 1920/1080≈1.78, so the limit is
        // 1×2.2=2.2. A 1000×1000 screen gives 3.3, and 4.95 once the viewport is scaled to 1.5×.
        if (mCameraType == FishEyeRender.CameraType.TYPE_100W) {
            if (mScreenWidth / (mScreenHeight * 1.0f) > 1.2 || mScreenHeight / (mScreenWidth * 1.0f) > 1.2) {
                // With ratio r = viewPortWidth/mScreenWidth the limit is r×(1.8+0.15r); at r=1
                // this is 1.95.
                return getViewPort().viewPortWidth / (mScreenWidth * 1.0f) * (1.8f + getViewPort().viewPortWidth / (mScreenWidth * 1.0f) * 0.15f);
            }
            return getViewPort().viewPortWidth / (mScreenWidth * 1.0f) * (3.4199998f + getViewPort().viewPortWidth / (mScreenWidth * 1.0f) * 0.15f);
        }
        if (mScreenWidth / (mScreenHeight * 1.0f) > 1.2 || mScreenHeight / (mScreenWidth * 1.0f) > 1.2) {
            return getViewPort().viewPortWidth / mScreenWidth * 2.2f;
        }
        return getViewPort().viewPortWidth / (mScreenWidth * 1.0f) * 3.3f;
    }

    public float getMinSlideX() {
        // The limits are not symmetric. In the TYPE_100W elongated case the extra term uses the
        // height ratio and 0.2, so at ratio 1 the minimum is -2.0 against a maximum of 1.95.
        if (mCameraType == FishEyeRender.CameraType.TYPE_100W) {
            if (mScreenWidth / (mScreenHeight * 1.0f) > 1.2 || mScreenHeight / (mScreenWidth * 1.0f) > 1.2) {
                return getViewPort().viewPortWidth / (mScreenWidth * 1.0f) * (-1.8F - getViewPort().viewPortHeight / (mScreenHeight * 1.0f) * 0.2f);
            }
            return getViewPort().viewPortWidth / (mScreenWidth * 1.0f) * (-3.4199998F - getViewPort().viewPortHeight / (mScreenHeight * 1.0f) * 0.15f);
        }
        if (mScreenWidth / (mScreenHeight * 1.0f) > 1.2 || mScreenHeight / (mScreenWidth * 1.0f) > 1.2) {
            return getViewPort().viewPortWidth / (mScreenWidth * 1.0f) * (-2.2f);
        }
        return getViewPort().viewPortWidth / (mScreenWidth * 1.0f) * (-3.3f);
    }

    public float getMaxSlideY() {
        // Vertical limits ignore aspect ratio. For TYPE_100W at height ratio 1 the limit is
        // 1×(0.3+0.3)=0.6; otherwise it is 3.6 times the height ratio.
        if (mCameraType == FishEyeRender.CameraType.TYPE_100W) {
            return getViewPort().viewPortHeight / (mScreenHeight * 1.0f) * (0.3f + getViewPort().viewPortHeight / (mScreenHeight * 1.0f) * 0.3f);
        }
        return getViewPort().viewPortHeight / (mScreenHeight * 1.0f) * 3.6f;
    }

    public float getMinSlideY() {
        // Mirror of getMaxSlideY: at height ratio 1 this gives -0.6 for TYPE_100W and -3.6
        // otherwise.
        if (mCameraType == FishEyeRender.CameraType.TYPE_100W) {
            return getViewPort().viewPortHeight / (mScreenHeight * 1.0f) * (-0.3f - getViewPort().viewPortHeight / (mScreenHeight * 1.0f) * 0.3f);
        }
        return getViewPort().viewPortHeight / (mScreenHeight * 1.0f) * -3.6f;
    }

    /**
     * 视口变化
     */
    public void interpolateViewPort(float scale1, float scale2, float fraction) {

        // Linear blend of the two scales. Example: screen 1000×600, scale 1→1.5 at fraction 0.5
        // gives 1.25, w=1250, h=750, x=-125, y=-75.
        float sureScale = scale1 + (scale2 - scale1) * fraction;

        int w = (int) (mScreenWidth * sureScale);
        int h = (int) (mScreenHeight * sureScale);

        // Negative offsets of half the growth keep the enlarged viewport centred on the screen.
        // The int casts truncate, so odd sizes lose at most a pixel.
        int x = (int) (((w - mScreenWidth) / 2.0f) * -1);
        int y = (int) (((h - mScreenHeight) / 2.0f) * -1);

        // Writes the shared ViewPort that the slide getters read, so limits grow with the zoom.
        // This needs the viewport to exist.
        getViewPort().viewPortX = x;
        getViewPort().viewPortY = y;
        getViewPort().viewPortWidth = w;
        getViewPort().viewPortHeight = h;
    }

    public void cleanScenes() {
        if (mScenes != null) {
            // Each scene is destroyed before the map is cleared, so cleared instances are not left
            // holding their resources.
            for (int index = 0; index < mScenes.size(); index++) {
                mScenes.valueAt(index).destory();
            }
            mScenes.clear();
        }
    }

    public void setDefaultRotation(float x, float y, float z) {
        // Stored truncated to int for the next initScenes. The live SCENE2, if it exists, gets the
        // untruncated y at once.
        mDefaultRotationX = (int) x;
        mDefaultRotationY = (int) y;
        mDefaultRotationZ = (int) z;
        if (mScenes != null) {
            AbsScene absScene = getScene("SCENE2");
            if (absScene != null) {
                absScene.getModel().rotateY = y;
            }
        }
    }

}
