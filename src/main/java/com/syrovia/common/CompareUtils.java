/*
 * Thin wrappers over Float.compare and Long.compare; Float.compare places NaN above every other
 * value.
 */
package com.syrovia.common;

public class CompareUtils {

    public static int compare(float a, float b) {
        return Float.compare(a, b);
    }

    public static int compare(long a, long b) {
        return Long.compare(a, b);
    }
}
