/*
 * Two identical null-safe equality checks built on Objects.equals; two nulls count as equal.
 */
package com.syrovia.common;

import java.util.Objects;

public class ObjectUtils {

    /** 都为 null，或 equals 相等 */
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
