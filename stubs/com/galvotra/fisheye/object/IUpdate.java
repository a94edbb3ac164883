package com.galvotra.fisheye.object;

/**
 * Stand-in for the fisheye library's frame sink: an installer that takes Y, U and V planes.
 */
public interface IUpdate {

    void update(byte[] data0, byte[] data1, byte[] data2, int frameWidth, int frameHeight);
}
