/*
 * Static helpers that build new arrays with System.arraycopy, leaving the input arrays unchanged.
 */
package com.zendevo.ati.whatiesdk.util;

/**
 * Joins and cuts byte arrays, for frames that arrive in pieces.
 */
public class ByteMergeUtil {

    public static byte[] merge(byte[] first, byte[] second) {
        byte[] merged = new byte[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }

    /**
     * Copies count bytes from index begin. For example, subBytes on a 4-byte array with begin 2
     * and count 3 throws IndexOutOfBoundsException, and a negative count throws
     * NegativeArraySizeException.
     */
    public static byte[] subBytes(byte[] source, int begin, int count) {
        byte[] part = new byte[count];
        System.arraycopy(source, begin, part, 0, count);
        return part;
    }
}
