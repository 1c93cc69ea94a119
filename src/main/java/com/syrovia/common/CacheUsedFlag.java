/*
 * Wraps a boolean value with a used mark and turns loosely typed values into one. Every is/parse
 * helper answers through from, so they all follow the same rules.
 */
package com.syrovia.common;

/**
 * 布尔值，附带一个“已使用”标记。
 */
public class CacheUsedFlag {
    public boolean value;
    public boolean used;

    public CacheUsedFlag() {
        this(false);
    }

    public CacheUsedFlag(boolean value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /** Boolean、Number（非0为真）、“true/false/1/0”等字符串；不能转换时返回 null */
    public static CacheUsedFlag from(Object obj) {
        // An existing flag is returned as the same instance, not as a copy.
        if (obj instanceof CacheUsedFlag) return (CacheUsedFlag) obj;
        if (obj instanceof Boolean) return new CacheUsedFlag((Boolean) obj);
        // Any non-zero number is true, so 0.5 gives true.
        if (obj instanceof Number) return new CacheUsedFlag(((Number) obj).doubleValue() != 0);
        if (obj instanceof CharSequence) {
            String s = obj.toString().trim();
            // Words are trimmed and case is ignored, so " YES " is true. Other texts go to
            // ValueHolder.parse and are true when its value is non-zero.
            if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes")) return new CacheUsedFlag(true);
            if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("no")) return new CacheUsedFlag(false);
            ValueHolder v = ValueHolder.parse(s);
            if (v != null) return new CacheUsedFlag(v.value != 0);
        }
        return null;
    }

    public static boolean parseBoolean(String s) {
        return isTrue(s);
    }

    public static boolean isTrue(Object obj) {
        CacheUsedFlag flag = from(obj);
        // A value that cannot be converted, null included, reads as false.
        return flag != null && flag.value;
    }

    public static boolean isSet(Object obj) {
        return isTrue(obj);
    }

    public static boolean isEnabled(Object obj) {
        return isTrue(obj);
    }

    public static boolean checkAndMark(Object obj) {
        return isTrue(obj);
    }
}
