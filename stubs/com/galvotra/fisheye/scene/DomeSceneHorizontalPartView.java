package com.galvotra.fisheye.scene;

import android.content.Context;

import com.galvotra.fisheye.action.ModelAction;
import com.galvotra.fisheye.action.ProjectionAction;
import com.galvotra.fisheye.action.ViewAction;
import com.galvotra.fisheye.director.Director;

/**
 * Stand-in for the fisheye library's wall-mount part view scene, tag "DomeSceneHorizontal2" (see AbsScene).
 */
public class DomeSceneHorizontalPartView extends AbsScene {

    private DomeSceneHorizontalPartView(Director director, Context context, int width, int height, ModelAction model, ViewAction view,
            ProjectionAction projection, float viewPortScale, boolean canChangeScene, boolean autoTravel) {
        super("DomeSceneHorizontal2", director, context, width, height, model, view, projection, viewPortScale, canChangeScene,
                autoTravel);
    }

    public static DomeSceneHorizontalPartView defaultScene(Director director, Context context, int width,
                                                           int height) {
        return new DomeSceneHorizontalPartView(director, context, width, height, new ModelAction(0, 0, 0),
                new ViewAction(0, 0, 1), new ProjectionAction(75, 0.1f, 100), 1.5f, true, true);
    }
}
