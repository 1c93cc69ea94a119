/*
 * Looks up declared methods and fields by walking from a class up through its superclasses, but
 * not its interfaces, and makes the first match accessible. invoke and the field readers then turn
 * any lookup or access failure into null or a caller default instead of an exception.
 */
package com.syrovia.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具类：查找类及其父类中声明的（包括非公开的）成员；失败时返回 null 或默认值。
 */
public class ReflectUtils {
    private static final Log2 log = Log2.getLogger("ReflectUtils");

    /** 查找方法，parameterTypes 为 null 时表示没有参数 */
    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                // A member declared lower in the hierarchy shadows one with the same signature
                // higher up, because the walk stops at the first hit.
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException | SecurityException e) {
                // 继续查找父类
            }
        }
        return null;
    }

    /** 调用方法，失败时返回 null */
    public static Object invoke(Method method, Object target, Object... args) {
        if (method == null) return null;
        try {
            // A void method also yields null, so null does not by itself mean the call failed.
            return method.invoke(target, args);
        } catch (Exception e) {
            log.warn("invoke " + method.getName() + " failed: " + e);
            return null;
        }
    }

    private static Field getField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException | SecurityException e) {
                // 继续查找父类
            }
        }
        return null;
    }

    public static Object getFieldValue(Object target, String name) {
        // The runtime class of target is searched, so fields of its actual class are found, not
        // just those of a declared type.
        Field field = target == null ? null : getField(target.getClass(), name);
        try {
            return field == null ? null : field.get(target);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /** 整数字段的值（target 为 null 时为静态字段），失败时返回 defValue */
    public static int getIntField(Class<?> clazz, Object target, String name, int defValue) {
        Field field = getField(clazz, name);
        try {
            // getInt also widens byte, short and char fields; a field of another type, or a target
            // of the wrong class, throws IllegalArgumentException and gives defValue.
            return field == null ? defValue : field.getInt(target);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            return defValue;
        }
    }
}
