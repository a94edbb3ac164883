package com.galvotra.fisheye.program;

/**
 * Stand-in for the fisheye library's YUV shader program (a renderer, not rebuilt here): it keeps the size of the
 * last frame it was given and has no GL program, so every handle is 0.
 */
public class YuvProgram {

    private int frameWidth;
    private int frameHeight;

    public void create() {
    }

    public void update(byte[] y, byte[] u, byte[] v, int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void updateTextureIfNeed() {
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getProgram() {
        return 0;
    }

    public int getMu_MVPMatrixHandle() {
        return 0;
    }

    public int getMa_PositionHandle() {
        return 0;
    }

    public int getMa_TexCoordHanddle() {
        return 0;
    }

    public int getmTextureIdY() {
        return 0;
    }

    public int getmTextureIdU() {
        return 0;
    }

    public int getmTextureIdV() {
        return 0;
    }

    public int getMu_yHandle() {
        return 0;
    }

    public int getMu_uHandle() {
        return 0;
    }

    public int getMu_vHandle() {
        return 0;
    }
}
