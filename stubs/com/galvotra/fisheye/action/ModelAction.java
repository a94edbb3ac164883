package com.galvotra.fisheye.action;

/**
 * Stand-in for the fisheye library's model transform: rotation angles in degrees.
 */
public class ModelAction implements Cloneable {

    public float rotateX;
    public float rotateY;
    public float rotateZ;

    public ModelAction(float rotateX, float rotateY, float rotateZ) {
        this.rotateX = rotateX;
        this.rotateY = rotateY;
        this.rotateZ = rotateZ;
    }

    public static ModelAction interpolate(ModelAction a, ModelAction b, float fraction) {
        return new ModelAction(a.rotateX + (b.rotateX - a.rotateX) * fraction,
                a.rotateY + (b.rotateY - a.rotateY) * fraction,
                a.rotateZ + (b.rotateZ - a.rotateZ) * fraction);
    }

    @Override
    public ModelAction clone() {
        return new ModelAction(rotateX, rotateY, rotateZ);
    }
}
