/*
 * Holds a list of ARGB color ints and turns loose input into it. from dispatches on the runtime
 * type and sends text to parseColor, which splits the text and parses each item in turn. getGray
 * turns one color into a brightness level using integer weights.
 */
package com.syrovia.common;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * 颜色（整数数组）值，以及颜色的解析与转换。
 */
public class ColorUtils {
    public final int[] values;
    /** 与 values 相同 */
    public final int[] colors;

    /**
     * Both fields point at the same array that was passed in, so later writes to the caller's
     * array, or to either field, show through both.
     */
    public ColorUtils(int... values) {
        this.values = values;
        this.colors = values;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; ++i) {
            if (i > 0) sb.append(',');
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /** int[]、Number、ColorUtils，或以“,;|”分隔的数值/颜色字符串；不能转换时返回 null */
    public static ColorUtils from(Object obj) {
        if (obj instanceof ColorUtils) return (ColorUtils) obj;
        if (obj instanceof int[]) return new ColorUtils((int[]) obj);
        if (obj instanceof Number) return new ColorUtils(((Number) obj).intValue());
        if (obj instanceof CharSequence) return parseColor(obj.toString());
        return null;
    }

    /** 每一项可以是“#RRGGBB”“#AARRGGBB”、“0x”十六进制或十进制数；无法解析的项被跳过 */
    public static ColorUtils parseColor(String text) {
        ArrayList<Integer> list = new ArrayList<>();
        String[] items = StringUtils.split(text);
        if (items != null) {
            for (String item : items) {
                item = item.trim();
                try {
                    if (item.startsWith("#")) {
                        // Color.parseColor throws IllegalArgumentException for text it cannot
                        // read; NumberFormatException is a subclass of it, so a number parse that
                        // throws that is caught here too.
                        list.add(Color.parseColor(item));
                    } else {
                        ValueHolder v = ValueHolder.parse(item);
                        if (v != null) list.add(v.value);
                    }
                } catch (IllegalArgumentException e) {
                    // 跳过无法解析的项
                }
            }
        }
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; ++i) result[i] = list.get(i);
        return new ColorUtils(result);
    }

    /** 颜色的灰度值（0~255） */
    public static int getGray(int color) {
        // The weights add up to 1000, so white gives 255; pure red gives 255 * 299 / 1000 = 76
        // after integer division.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }
}
