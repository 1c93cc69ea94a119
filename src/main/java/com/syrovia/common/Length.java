/*
 * Holds a float length with helpers to format, compare and parse such values. compare rounds both
 * numbers to the given decimals before comparing, and parse hands text to FloatValue.parse.
 * getUnit returns 0 unless a subclass overrides it.
 */
package com.syrovia.common;

import java.util.Locale;

/**
 * 长度值
 */
public class Length {
    public float value;

    public Length() {
    }

    public Length(float value) {
        this.value = value;
    }

    public Length(double value) {
        this.value = (float) value;
    }

    /** 复制，null 为 0 */
    public Length(Length length) {
        this.value = length == null ? 0 : length.value;
    }

    /** 单位，子类定义 */
    public int getUnit() {
        return 0;
    }

    /** 保留 digits 位小数 */
    public String toDigits(int digits) {
        return formatFloat(value, digits);
    }

    public static String formatFloat(float value, int digits) {
        // Locale.ENGLISH keeps '.' as the decimal mark whatever the device locale. digits must be
        // non-negative, or the built format string is invalid.
        return String.format(Locale.ENGLISH, "%." + digits + "f", value);
    }

    public static String formatDouble(double value, int digits) {
        return String.format(Locale.ENGLISH, "%." + digits + "f", value);
    }

    /** 保留 digits 位小数后相等 */
    public static boolean isEqual(float a, float b, int digits) {
        return compare(a, b, digits) == 0;
    }

    /** 保留 digits 位小数后比较，返回 -1、0、1 */
    public static int compare(float a, float b, int digits) {
        double scale = Math.pow(10, digits);
        // Rounds each value times 10^digits to a long. With 2 digits, 1.004 and 1.001 both become
        // 100 and compare equal.
        return Long.compare(Math.round(a * scale), Math.round(b * scale));
    }

    /** Length、Number 或数字字符串；不能转换时返回 null */
    public static Length parse(Object obj) {
        if (obj instanceof Length) return (Length) obj;
        if (obj instanceof Number) return new Length(((Number) obj).floatValue());
        // Text goes to parse(String), which trims it and gives null for anything that is not a
        // number.
        if (obj instanceof CharSequence) return parse(obj.toString());
        return null;
    }

    public static Length parse(String text) {
        FloatValue v = FloatValue.parse(text);
        return v == null ? null : new Length(v.value);
    }
}
