/*
 * Turns touch events into one-finger slides and two-finger pinches for a subclass that drives a
 * scene. onTouch tracks touchMode, the pointer indices and the start coordinates, and feeds every
 * accepted event to a VelocityTracker. On MOVE it calls pinch or slide; on release it flings if
 * sliding, then always calls checkSceneChange. Events are ignored while canTouch is false or a
 * scene change is in progress. Helpers clamp fling velocities and measure vector angles for
 * rotation gestures.
 */
package com.galvotra.fisheye.operation;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.galvotra.fisheye.director.Director;
import com.galvotra.fisheye.scene.AbsScene;

/**
 * 手势操作基类
 */

public abstract class AbsGesture {

    /**
     * touchMode returns to this after UP or CANCEL, so moves are ignored until the next DOWN.
     */
    protected static int MODE_INIT = -1;

    protected static int MODE_SLIDE = 0;

    protected static int MODE_PINCH = 1;

    protected final Director mDirector;

    /**
     * Indices within the current MotionEvent, not pointer ids.
     */
    protected int pointerIndex1;

    protected int pointerIndex2;

    protected PointF mScreen;

    /**
     * Inertial scroller with a decelerating curve; a new DOWN aborts any scroll still running.
     */
    protected Scroller mScroller;

    protected int mTouchSlop;

    //最小速度。低于此值无惯形滚动
    protected int mMinVelocity;

    //最大速度
    protected int mMaxVelocity = Integer.MAX_VALUE;

    //落下点x1
    protected float slideX, slideY;
    //第二点 x2
    protected float pinchX1, pinchY1, pinchX2, pinchY2;
    //fling的落点坐标
    protected float flingDownX, flingDownY;

    protected int touchMode;

    protected boolean viewFocus = false;

    /**
     * While true, onTouch drops every event.
     */
    protected volatile boolean mChangingMode = false;

    protected boolean mCanChangeScene = true;

    protected boolean mAutoTralve = true;

    protected VelocityTracker mTracker;

    public AbsGesture(Director director, Context context, int width, int height) {
        this.mDirector = director;
        mScreen = new PointF(width, height);
        mScroller = new Scroller(context, new DecelerateInterpolator(1));
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public AbsGesture(Director director, Context context, int width, int height, boolean mCanChangeScene, boolean mAutoTralve) {
        this.mDirector = director;
        mScreen = new PointF(width, height);
        mScroller = new Scroller(context, new DecelerateInterpolator(1));
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
        this.mCanChangeScene = mCanChangeScene;
        this.mAutoTralve = mAutoTralve;
    }

    public int getMode() {
        return 0;
    }

    /**
     * Returns true only for ACTION_DOWN, so the view keeps sending the rest of the gesture; all
     * other events return false.
     */
    public boolean onTouch(MotionEvent event) {
        if (!canTouch()) {
            return false;
        }
        //场景正在切换时，屏蔽触屏事件
        if (mChangingMode) {
            return false;
        }
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(event);
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN: {
                // The first finger sets the slide origin, the first pinch point and the fling
                // origin together.
                touchMode = MODE_SLIDE;
                pointerIndex1 = MotionEventCompat.getActionIndex(event);
                float x = MotionEventCompat.getX(event, pointerIndex1);
                float y = MotionEventCompat.getY(event, pointerIndex1);
                slideX = x;
                slideY = y;
                pinchX1 = x;
                pinchY1 = y;
                flingDownX = x;
                flingDownY = y;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
            }
            return true;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger is ignored while already pinching.
                if (touchMode == MODE_PINCH)
                    break;
                touchMode = MODE_PINCH;
                pointerIndex2 = MotionEventCompat.getActionIndex(event);
                float x = MotionEventCompat.getX(event, pointerIndex2);
                float y = MotionEventCompat.getY(event, pointerIndex2);
                pinchX2 = x;
                pinchY2 = y;
                break;

            case MotionEvent.ACTION_MOVE:
                // Pinch needs two or more pointers; in pinch mode with fewer, the move does
                // nothing.
                if (event.getPointerCount() >= 2 && touchMode == MODE_PINCH) {
                    pinch(event);
                } else if (touchMode == MODE_SLIDE) {
                    slide(event);
                }
                break;


            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, sliding resumes from the remaining finger so the
                // slide does not jump. If index 0 lifts, index 1 remains, and that finger becomes
                // index 0 in later events.
                if (event.getPointerCount() == 2) {
                    touchMode = MODE_SLIDE;
                    pointerIndex2 = -1;
                    int remainIndex = MotionEventCompat.getActionIndex(event) == 0 ? 1 : 0;
                    slideX = MotionEventCompat.getX(event, remainIndex);
                    slideY = MotionEventCompat.getY(event, remainIndex);
                    pointerIndex1 = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that ends while sliding flings, but the scene-change check runs
                // on every release or cancel.
                if (touchMode == MODE_SLIDE) {
                    fling(event);
                }
                checkSceneChange();
                touchMode = MODE_INIT;
                break;
        }
        return false;
    }

    protected abstract AbsScene getScene();

    protected abstract void checkSceneChange();

    protected boolean canTouch() {
        return true;
    }

    /**
     * 单指移动
     */
    protected abstract void slide(MotionEvent event);

    /**
     * 双指移动
     */
    protected abstract void pinch(MotionEvent event);

    /**
     * 抬起fling
     */
    protected abstract void fling(MotionEvent event);

    /**
     * Keeps the sign and clamps the magnitude to the range from twice the minimum velocity to the
     * maximum. With a minimum of 50 and a maximum of 8000, -30 becomes -100, 9000 becomes 8000,
     * and 0 stays 0.
     */
    protected int format(int v) {
        if (v == 0) {
            return 0;
        }
        int a = Math.abs(v);
        int val = (v / a);
        if (a > mMaxVelocity) {
            a = mMaxVelocity;
        }
        return val * (a < mMinVelocity * 2 ? (mMinVelocity * 2) : a);
    }

    /**
     * 两个触摸点中心 所成的中心射向
     */
    protected float calculateRotation(PointF down, PointF current) {
        // Returns the start angle minus the current one; for example, start (1,0) at 0 degrees and
        // current (0,1) at 90 degrees gives -90.
        float angle = vectorAngle(down);
        return angle - vectorAngle(current);
    }

    /**
     * 射向从x 轴顺时针旋转多少度到向量的角度
     */
    protected float vectorAngle(PointF vector) {
        // Returns 0 to 360 degrees measured from +x toward +y; with screen y pointing down, that
        // turns clockwise on screen.
        float x = vector.x;
        float y = vector.y;
        //特判3,6,9 ,12点方向的向量角度
        if (x == 0 && y == 0) return 0.0f;
        if(x == 0 && y > 0) return 90.0f;
        if(x == 0 && y < 0) return 270.0f;
        if(x > 0 && y == 0) return 0.0f;
        if(x < 0 && y == 0) return 180.0f;
        float ratio = Math.abs(y) / Math.abs(x);
        // For (-1,-1), atan(1) gives 45, and the third-quadrant branch makes it 225.
        float degree = (float) Math.toDegrees((float) Math.atan(ratio));
        if (x > 0 && y > 0) {
            //第一象限
        } else if (x < 0 && y > 0) {
            //第二象限
            degree = 180.0f - degree;
        } else if (x < 0 && y < 0) {
            //第三象限
            degree = 180.0f + degree;
        } else if (x > 0 && y < 0) {
            //第四象限
            degree = 360.0f - degree;
        }
        return degree;
    }

    public void setCanChangeScene(boolean canChangeScene) {
        mCanChangeScene = canChangeScene;
    }

    public boolean canChangeScene() {
        return mCanChangeScene;
    }

    public void setAutoTralve(boolean autoTralve) {
        mAutoTralve = autoTralve;
    }

    public boolean isAutoTralve() {
        return mAutoTralve;
    }
}
