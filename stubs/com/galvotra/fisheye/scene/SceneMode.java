package com.galvotra.fisheye.scene;

/**
 * Stand-in for the fisheye library's scene modes, the ones Director sets.
 */
public enum SceneMode {
    DOME1,
    DOME2,
    DOME_HOR_NORMAL
}
