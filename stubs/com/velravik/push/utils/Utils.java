package com.velravik.push.utils;

/** Stand-in for the Velravik push library's Utils. */
public class Utils {

    public static boolean isEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
