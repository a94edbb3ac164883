package com.galvotra.fisheye.scene;

import android.content.Context;

import com.galvotra.fisheye.action.ModelAction;
import com.galvotra.fisheye.action.ProjectionAction;
import com.galvotra.fisheye.action.ViewAction;
import com.galvotra.fisheye.director.Director;

/**
 * Stand-in for the fisheye library's ceiling-mount part view scene, tag "SCENE2" (see AbsScene).
 */
public class DomeScenePartView extends AbsScene {

    private DomeScenePartView(Director director, Context context, int width, int height, ModelAction model, ViewAction view,
            ProjectionAction projection, float viewPortScale, boolean canChangeScene, boolean autoTravel) {
        super("SCENE2", director, context, width, height, model, view, projection, viewPortScale, canChangeScene,
                autoTravel);
    }

    public static DomeScenePartView defaultScene(Director director, Context context, int width, int height,
                                                 int rotateX, int rotateY, int rotateZ, boolean canChangeScene,
                                                 boolean autoTravel) {
        return new DomeScenePartView(director, context, width, height, new ModelAction(rotateX, rotateY, rotateZ),
                new ViewAction(0, 0, 0.5f), new ProjectionAction(90, 0.1f, 100), 1f, canChangeScene, autoTravel);
    }
}
