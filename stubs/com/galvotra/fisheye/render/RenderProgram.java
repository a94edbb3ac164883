package com.galvotra.fisheye.render;

import java.nio.ByteBuffer;

/**
 * Stand-in for the fisheye library's plain YUV program (a renderer, not rebuilt here): it records that it was
 * built and the size of the planes it was given, and draws nothing.
 */
public class RenderProgram {

    private boolean built;
    private int frameWidth;
    private int frameHeight;

    public void buildProgram() {
        built = true;
    }

    public boolean isProgramBuilt() {
        return built;
    }

    public void buildTextures(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void drawFrame() {
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }
}
