package com.galvotra.fisheye.scene;

import android.content.Context;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.galvotra.fisheye.action.ModelAction;
import com.galvotra.fisheye.action.ProjectionAction;
import com.galvotra.fisheye.action.ViewAction;
import com.galvotra.fisheye.director.Director;
import com.galvotra.fisheye.operation.AbsGesture;

/**
 * Stand-in for the fisheye library's camera scene (a renderer, not rebuilt here). A scene keeps the model, view and
 * projection that Director blends and resets, its viewport scale, its auto-travel state and a gesture: a slide
 * turns the model about Y, a pinch narrows or widens the field of view. perform() gives the scene's MVP matrix.
 */
public abstract class AbsScene implements Cloneable {

    private static final float TRAVEL_STEP = 0.2f;

    private final String tag;
    protected final Director director;
    private ModelAction model;
    private ViewAction view;
    private ProjectionAction projection;
    private ModelAction resetModel;
    private ViewAction resetView;
    private ProjectionAction resetProjection;
    private final float viewPortScale;
    private AbsGesture gesture;
    private volatile boolean autoTraveling;
    private final Actor actor = new Actor();

    protected AbsScene(String tag, Director director, Context context, int width, int height, ModelAction model,
                       ViewAction view, ProjectionAction projection, float viewPortScale, boolean canChangeScene,
                       boolean autoTravel) {
        this.tag = tag;
        this.director = director;
        this.model = model;
        this.view = view;
        this.projection = projection;
        this.viewPortScale = viewPortScale;
        this.gesture = new SceneGesture(director, context, width, height, canChangeScene, autoTravel);
    }

    public String tag() {
        return tag;
    }

    public AbsGesture getGesture() {
        return gesture;
    }

    public Actor actor() {
        return actor;
    }

    public ModelAction getModel() {
        return model;
    }

    public void setModel(ModelAction model) {
        this.model = model;
    }

    public ViewAction getView() {
        return view;
    }

    public void setView(ViewAction view) {
        this.view = view;
    }

    public ProjectionAction getProjection() {
        return projection;
    }

    public void setProjection(ProjectionAction projection) {
        this.projection = projection;
    }

    public float getViewPortScale() {
        return viewPortScale;
    }

    public void prepareResetStatus() {
        resetModel = model.clone();
        resetView = view.clone();
        resetProjection = projection.clone();
    }

    public void reset() {
        if (resetModel != null) {
            model = resetModel.clone();
            view = resetView.clone();
            projection = resetProjection.clone();
        }
    }

    public boolean isAutoTraveling() {
        return autoTraveling;
    }

    public void autoTravel(boolean travel) {
        autoTraveling = travel && gesture != null && gesture.isAutoTralve();
    }

    public void destory() {
        autoTraveling = false;
        gesture = null;
    }

    @Override
    public AbsScene clone() {
        try {
            AbsScene scene = (AbsScene) super.clone();
            scene.model = model.clone();
            scene.view = view.clone();
            scene.projection = projection.clone();
            return scene;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Works out the matrix each frame is drawn with; while travelling the model turns a little each frame.
     */
    public class Actor {

        public float[] perform() {
            if (autoTraveling) {
                model.rotateY += TRAVEL_STEP;
            }
            float ratio = director.getScreenHeight() > 0 ? director.getScreenWidth() / director.getScreenHeight() : 1f;
            float[] p = new float[16];
            float[] v = new float[16];
            float[] m = new float[16];
            float[] vm = new float[16];
            float[] mvp = new float[16];
            Matrix.perspectiveM(p, 0, projection.fovy, ratio, projection.near, projection.far);
            Matrix.setLookAtM(v, 0, view.eyeX, view.eyeY, view.eyeZ, 0f, 0f, 0f, 0f, 1f, 0f);
            Matrix.setIdentityM(m, 0);
            Matrix.rotateM(m, 0, model.rotateX, 1f, 0f, 0f);
            Matrix.rotateM(m, 0, model.rotateY, 0f, 1f, 0f);
            Matrix.rotateM(m, 0, model.rotateZ, 0f, 0f, 1f);
            Matrix.multiplyMM(vm, 0, v, 0, m, 0);
            Matrix.multiplyMM(mvp, 0, p, 0, vm, 0);
            return mvp;
        }
    }

    private class SceneGesture extends AbsGesture {

        SceneGesture(Director director, Context context, int width, int height, boolean canChangeScene,
                     boolean autoTravel) {
            super(director, context, width, height, canChangeScene, autoTravel);
        }

        @Override
        protected AbsScene getScene() {
            return AbsScene.this;
        }

        @Override
        protected void checkSceneChange() {
            if (mAutoTralve) {
                mDirector.autoMove(Director.MANUAL_TRAVEL_DELAY, tag);
            }
        }

        @Override
        protected void slide(MotionEvent event) {
            mDirector.autoMoveCancelNow(tag);
            float x = event.getX();
            model.rotateY += (x - slideX) / mScreen.x * 180f;
            slideX = x;
        }

        @Override
        protected void pinch(MotionEvent event) {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            float before = (float) Math.hypot(pinchX1 - pinchX2, pinchY1 - pinchY2);
            float now = (float) Math.hypot(dx, dy);
            if (before > 0 && now > 0) {
                projection.fovy = Math.max(20f, Math.min(120f, projection.fovy * before / now));
            }
            pinchX1 = event.getX(0);
            pinchY1 = event.getY(0);
            pinchX2 = event.getX(1);
            pinchY2 = event.getY(1);
        }

        @Override
        protected void fling(MotionEvent event) {
        }
    }
}
