package com.galvotra.fisheye.action;

import android.opengl.GLES20;

/**
 * Stand-in for the fisheye library's viewport: the rectangle Director scales, set on the GL surface when drawn.
 */
public class ViewPort {

    public int viewPortX;
    public int viewPortY;
    public int viewPortWidth;
    public int viewPortHeight;
    private final int initX;
    private final int initY;
    private final int initWidth;
    private final int initHeight;

    public ViewPort(int x, int y, int width, int height) {
        viewPortX = initX = x;
        viewPortY = initY = y;
        viewPortWidth = initWidth = width;
        viewPortHeight = initHeight = height;
    }

    public void renderViewPort() {
        GLES20.glViewport(viewPortX, viewPortY, viewPortWidth, viewPortHeight);
    }

    public void reset() {
        viewPortX = initX;
        viewPortY = initY;
        viewPortWidth = initWidth;
        viewPortHeight = initHeight;
    }
}
