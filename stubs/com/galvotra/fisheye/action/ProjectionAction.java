package com.galvotra.fisheye.action;

/**
 * Stand-in for the fisheye library's projection: a perspective with its field of view in degrees.
 */
public class ProjectionAction implements Cloneable {

    public float fovy;
    public float near;
    public float far;

    public ProjectionAction(float fovy, float near, float far) {
        this.fovy = fovy;
        this.near = near;
        this.far = far;
    }

    public static ProjectionAction interpolate(ProjectionAction a, ProjectionAction b, float fraction) {
        return new ProjectionAction(a.fovy + (b.fovy - a.fovy) * fraction,
                a.near + (b.near - a.near) * fraction,
                a.far + (b.far - a.far) * fraction);
    }

    @Override
    public ProjectionAction clone() {
        return new ProjectionAction(fovy, near, far);
    }
}
