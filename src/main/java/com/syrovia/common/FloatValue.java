/*
 * Wraps a float and converts between floats and text. from accepts several object types, parse
 * reads trimmed text, and format rounds half up to a fixed number of decimals and then drops
 * trailing zeros. Conversion failures come back as null rather than as exceptions.
 */
package com.syrovia.common;

import java.math.BigDecimal;

/**
 * 浮点数值，以及浮点数的解析与格式化。
 */
public class FloatValue {
    public float value;

    public FloatValue(float value) {
        this.value = value;
    }

    public FloatValue(double value) {
        this.value = (float) value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /** 最多保留 digits 位小数，去掉末尾的 0 */
    public String format(int digits) {
        return format(value, digits);
    }

    public static String format(float value, int digits) {
        if (Float.isNaN(value) || Float.isInfinite(value)) return Float.toString(value);
        // Going through Float.toString uses the float's short decimal form rather than its binary
        // expansion; 2.345f with 2 digits gives 2.35, and 1.50f gives 1.5.
        BigDecimal d = new BigDecimal(Float.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        // Any value that rounds to zero prints as plain "0".
        return d.signum() == 0 ? "0" : d.toPlainString();
    }

    /** Number、Boolean、FloatValue 或数字字符串；不能转换时返回 null */
    public static FloatValue from(Object obj) {
        if (obj instanceof FloatValue) return (FloatValue) obj;
        if (obj instanceof Number) return new FloatValue(((Number) obj).floatValue());
        // true becomes 1 and false becomes 0.
        if (obj instanceof Boolean) return new FloatValue((Boolean) obj ? 1 : 0);
        if (obj instanceof CharSequence) return parse(obj.toString());
        return null;
    }

    public static FloatValue parse(String s) {
        if (s == null) return null;
        try {
            return new FloatValue(Float.parseFloat(s.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
