package com.galvotra.fisheye.skeleton;

/**
 * Stand-in for the fisheye library's dome mesh (a renderer, not rebuilt here): it keeps the frame size and radius
 * and builds a flat quad over the fisheye circle, with no native handle.
 */
public class DomeSkeleton {

    private int frameWidth;
    private int frameHeight;
    private int radius;
    private float[] vertexBuffer;
    private float[] texBuffer;
    private short[] indexBuffer;

    public void setParams(int frameWidth, int frameHeight, int radius) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.radius = radius;
    }

    public void buildSkeleton() {
        vertexBuffer = new float[]{-1, 1, 0, 1, 1, 0, -1, -1, 0, 1, -1, 0};
        float r = frameWidth > 0 ? (float) radius / frameWidth : 0.5f;
        float s = frameHeight > 0 ? (float) radius / frameHeight : 0.5f;
        texBuffer = new float[]{0.5f - r, 0.5f - s, 0.5f + r, 0.5f - s, 0.5f - r, 0.5f + s, 0.5f + r, 0.5f + s};
        indexBuffer = new short[]{0, 1, 2, 1, 3, 2};
    }

    public long getHandle() {
        return 0;
    }

    public float[] getVertexBuffer() {
        return vertexBuffer;
    }

    public float[] getTexBuffer() {
        return texBuffer;
    }

    public short[] getIndexBuffer() {
        return indexBuffer;
    }
}
