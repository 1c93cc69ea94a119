/*
 * Extends Length with a fixed unit code and adds helpers that build localized range hints and
 * format values to two decimals in three display styles. The static helpers call inherited
 * formatting and comparison methods with fixed precision arguments. format decides, per ShownType,
 * whether to strip trailing zeros or append a millimetre suffix.
 */
package com.syrovia.editor.label.utils;

import com.syrovia.common.DzConfig;
import com.syrovia.common.Length;
import com.syrovia.view.ResourceUtils;

import app.resources.StringIds;

/**
 * 长度扩展
 */

public class EditorLength extends Length {
    public static final EditorLength DEFAULT = new EditorLength();

    /**
     * Prefixes the localized millimetre hint with a full-width comma and passes it as the unit
     * argument of the general hint.
     */
    public static String rangeHintMm(int min, int max) {
        return rangeHint(min, max, "，" + DzConfig.getString(StringIds.DzLabelEditor_general_hint_mm));
    }

    public static String rangeHint(int min, int max, String unit) {
        return ResourceUtils.getFormattedString(StringIds.DzLabelEditor_length_range_hint, min, max, unit);
    }

    public static String rangeHintMm(String min, String max) {
        return rangeHint(min, max, "，" + DzConfig.getString(StringIds.DzLabelEditor_general_hint_mm));
    }

    /**
     * Uses a separate format resource so min and max can be passed as text rather than ints.
     */
    public static String rangeHint(String min, String max, String unit) {
        return ResourceUtils.getFormattedString(StringIds.DzLabelEditor_length_range_hint_s, min, max, unit);
    }

    public static String formatFloat3(float v) {
        return formatFloat(v, 3);
    }

    public static String formatDouble2(double v) {
        return formatDouble(v, 2);
    }

    public static String formatFloat2(float v) {
        return formatFloat(v, 2);
    }

    public static boolean isEqual(float f1, float f2) {
        return isEqual(f1, f2, 3);
    }

    public enum ShownType {
        /** 去掉末尾零的显示 */
        Simple,
        /** 普通显示 */
        Normal,
        /** 带毫米单位的显示 */
        Normal_MM,
    }

    /**
     * Instance field, so each EditorLength reads the millimetre string when it is constructed; the
     * suffix starts with a space.
     */
    public String UNIT_SUFFIX = " " + ResourceUtils.getString(StringIds.str_mm);

    public EditorLength() {
    }

    public EditorLength(Length length) {
        super(length);
    }

    public EditorLength(float f) {
        super(f);
    }

    public EditorLength(double d) {
        super(d);
    }

    public EditorLength(Object obj) {
        super(Length.parse(obj));
    }

    @Override
    public int getUnit() {
        return 3;
    }

    public String toSimpleString() {
        return format(ShownType.Simple);
    }

    public String toMmString() {
        return format(ShownType.Normal_MM);
    }

    /**
     * Always starts from two digits after the point; a result such as "12.50" becomes "12.5" and
     * "3.00" becomes "3" under Simple, Normal_MM appends UNIT_SUFFIX, and Normal returns the
     * digits unchanged.
     */
    public String format(ShownType type) {
        String ret = super.toDigits(2);
        switch (type) {
            case Simple:
                // Zeros are trimmed only when a point follows at least one character, so whole
                // numbers like "100" keep their zeros.
                if (ret.indexOf('.') > 0) {
                    while (ret.endsWith("0")) {
                        ret = ret.substring(0, ret.length() - 1);
                    }
                    if (ret.endsWith(".")) {
                        ret = ret.substring(0, ret.length() - 1);
                    }
                }
                break;
            case Normal_MM:
                ret += UNIT_SUFFIX;
                break;
        }
        return ret;
    }
}
