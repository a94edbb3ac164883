package com.galvotra.fisheye.util;

/**
 * Stand-in for the fisheye library's constants and native helpers (a renderer, not rebuilt here): the render lock,
 * a radius measure that takes the frame's inscribed circle, and a cache release with nothing to free.
 */
public final class Constant {

    public static final Object LOCK = new Object();

    private Constant() {
    }

    public static int measureRadius(byte[] y, byte[] u, byte[] v, int width, int height) {
        return Math.min(width, height) / 2;
    }

    public static void nativeFreeCache() {
    }
}
