/*
 * Small numeric helpers: comparisons through Float.compare and Long.compare, rounding a quotient,
 * fixed-decimal formatting, and parsing that falls back to a caller default.
 */
package com.syrovia.common;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 数值工具类
 */
public class NumberUtils {

    public static int compareFloat(float a, float b) {
        return Float.compare(a, b);
    }

    public static int compareLong(long a, long b) {
        return Long.compare(a, b);
    }

    /** value / divisor，保留 digits 位小数 */
    public static double divide(int value, double divisor, int digits) {
        // The quotient is computed as a double first and then rounded half up to digits places, so
        // divide(2, 3.0, 2) gives 0.67 and divide(5, 2.0, 0) gives 3.0.
        return BigDecimal.valueOf(value / divisor).setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** 保留 digits 位小数 */
    public static String format(double value, int digits) {
        // Locale.ENGLISH keeps '.' as the decimal mark whatever the device locale, so
        // format(3.14159, 2) is "3.14".
        return String.format(Locale.ENGLISH, "%." + digits + "f", value);
    }

    public static float parseFloat(String text, float defValue) {
        FloatValue v = FloatValue.parse(text);
        return v == null ? defValue : v.value;
    }

    /** 整数，不能解析时返回 -1 */
    public static int parseInt(String text) {
        return ValueHolder.parseInt(text, -1);
    }
}
