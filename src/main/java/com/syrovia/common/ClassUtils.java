/*
 * Checks type relations with Class.isAssignableFrom, returning false instead of throwing when
 * either class is null.
 */
package com.syrovia.common;

public class ClassUtils {

    /** clazz 是 parent 本身或它的子类（实现类） */
    public static boolean isSubclassOf(Class<?> clazz, Class<?> parent) {
        return clazz != null && parent != null && parent.isAssignableFrom(clazz);
    }
}
