package com.galvotra.fisheye.scene;

import android.content.Context;

import com.galvotra.fisheye.action.ModelAction;
import com.galvotra.fisheye.action.ProjectionAction;
import com.galvotra.fisheye.action.ViewAction;
import com.galvotra.fisheye.director.Director;

/**
 * Stand-in for the fisheye library's ceiling-mount angle view scene, tag "SCENE1" (see AbsScene).
 */
public class DomeSceneAngelView extends AbsScene {

    private DomeSceneAngelView(Director director, Context context, int width, int height, ModelAction model, ViewAction view,
            ProjectionAction projection, float viewPortScale, boolean canChangeScene, boolean autoTravel) {
        super("SCENE1", director, context, width, height, model, view, projection, viewPortScale, canChangeScene,
                autoTravel);
    }

    public static DomeSceneAngelView defaultScene(Director director, Context context, int width, int height) {
        return new DomeSceneAngelView(director, context, width, height, new ModelAction(-90, 0, 0),
                new ViewAction(0, 0, 3), new ProjectionAction(60, 0.1f, 100), 1f, true, true);
    }
}
