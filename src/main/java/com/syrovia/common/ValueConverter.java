/*
 * Turns configuration text into a boolean through CacheUsedFlag.from, and returns defValue when
 * that gives null.
 */
package com.syrovia.common;

/**
 * 配置值的转换。
 */
public class ValueConverter {

    /** “true/false”、“yes/no”或数字（非0为真）；其它返回 defValue */
    public static boolean toBoolean(String text, boolean defValue) {
        CacheUsedFlag flag = CacheUsedFlag.from(text);
        return flag == null ? defValue : flag.value;
    }
}
