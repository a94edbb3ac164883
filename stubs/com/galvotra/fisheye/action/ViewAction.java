package com.galvotra.fisheye.action;

/**
 * Stand-in for the fisheye library's camera (view) transform: the eye position looking at the origin.
 */
public class ViewAction implements Cloneable {

    public float eyeX;
    public float eyeY;
    public float eyeZ;

    public ViewAction(float eyeX, float eyeY, float eyeZ) {
        this.eyeX = eyeX;
        this.eyeY = eyeY;
        this.eyeZ = eyeZ;
    }

    public static ViewAction interpolate(ViewAction a, ViewAction b, float fraction) {
        return new ViewAction(a.eyeX + (b.eyeX - a.eyeX) * fraction,
                a.eyeY + (b.eyeY - a.eyeY) * fraction,
                a.eyeZ + (b.eyeZ - a.eyeZ) * fraction);
    }

    @Override
    public ViewAction clone() {
        return new ViewAction(eyeX, eyeY, eyeZ);
    }
}
