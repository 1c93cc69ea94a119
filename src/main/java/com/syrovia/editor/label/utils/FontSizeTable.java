/*
 * Holds the ordered table of font sizes in points that the editor offers, each with a display
 * label, and converts between points and millimetres at 72 points per 25.4 mm. Lookup, snapping
 * and stepping all depend on FONT_SIZES being sorted in ascending order. indexOfSize
 * binary-searches it with a one-decimal comparison, floorFontSizePoints scans adjacent pairs, and
 * nextFontSize and prevFontSize turn a search hit or insertion point into the neighbouring entry.
 */
package com.syrovia.editor.label.utils;

import android.text.TextUtils;

import com.syrovia.common.DzApplication;
import com.syrovia.common.Length;
import com.syrovia.view.ResourceUtils;

import java.util.Arrays;
import java.util.Comparator;

import app.resources.StringIds;

/**
 * 字号表
 */

public abstract class FontSizeTable {

    /** 字号及其显示名称 */
    public static class FontSize {
        /**
         * Size in points; the label and the millimetre strings are derived from it.
         */
        public final float size;
        protected final String label;

        public FontSize(float size) {
            this.size = size;
            this.label = formatSize(size);
        }

        public FontSize(double size) {
            this((float) size);
        }

        /**
         * English always shows the number; other languages use the resource string and fall back
         * to the number when that string is empty.
         */
        public FontSize(float size, Object labelResource) {
            this.size = size;
            switch (DzApplication.getLanguage()) {
                case ENGLISH:
                    label = formatSize(size);
                    break;
                default:
                    String label = ResourceUtils.getString(labelResource);
                    this.label = TextUtils.isEmpty(label) ? formatSize(size) : label;
                    break;
            }
        }

        public FontSize(double size, Object labelResource) {
            this((float) size, labelResource);
        }

        /**
         * Formats to one decimal and cuts a trailing ".0", so 12 gives "12" while 10.5 keeps
         * "10.5".
         */
        protected static String formatSize(float f) {
            String ret = Length.formatFloat(f, 1);
            if (ret.endsWith(".0")) {
                ret = ret.substring(0, ret.length() - 2);
            }
            return ret;
        }

        public String getLabel() {
            return label;
        }

        public String getMmString() {
            return formatMm(EditorLength.ShownType.Normal_MM);
        }

        public String formatMm(EditorLength.ShownType type) {
            // Converts points to millimetres first, so 12 pt becomes about 4.23 mm before
            // formatting in the chosen style.
            return new EditorLength(pointsToMm(size)).format(type);
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public static final FontSize[] FONT_SIZES = createFontSizes();

    public static float pointsToMmValue(double points) {
        return pointsToMm((float) points);
    }

    public static float pointsToMm(float pointsSize) {
        return (float) (pointsSize * 25.4 / 72);
    }

    public static float mmToPoints(float mmSize) {
        // Results below 3 points are raised to 3, so 0.5 mm, about 1.42 pt, returns 3.
        float points = (float) (mmSize * 72 / 25.4);
        return Math.max(points, 3);
    }

    public static FontSize[] createFontSizes() {
        // Entries must stay in ascending size order for the binary search and neighbour scans;
        // only sizes given a resource id can get a localized name.
        return new FontSize[] {
                new FontSize(5.5, StringIds.DzLabelEditor_font_pound_5_5),

                new FontSize(6.0),

                new FontSize(6.5, StringIds.DzLabelEditor_font_pound_6_5),

                new FontSize(7.0),

                new FontSize(7.5, StringIds.DzLabelEditor_font_pound_7_5),

                new FontSize(8.0),

                new FontSize(8.5),

                new FontSize(9, StringIds.DzLabelEditor_font_pound_9_0),

                new FontSize(9.5),

                new FontSize(10),

                new FontSize(10.5, StringIds.DzLabelEditor_font_pound_10_5),

                new FontSize(11),

                new FontSize(12, StringIds.DzLabelEditor_font_pound_12_0),

                new FontSize(13),

                new FontSize(14, StringIds.DzLabelEditor_font_pound_14_0),

                new FontSize(15, StringIds.DzLabelEditor_font_pound_15_0),

                new FontSize(16, StringIds.DzLabelEditor_font_pound_16_0),

                new FontSize(17),

                new FontSize(18, StringIds.DzLabelEditor_font_pound_18_0),

                new FontSize(19),

                new FontSize(20),

                new FontSize(21),

                new FontSize(22, StringIds.DzLabelEditor_font_pound_22_0),

                new FontSize(24, StringIds.DzLabelEditor_font_pound_24_0),

                new FontSize(26, StringIds.DzLabelEditor_font_pound_26_0),

                new FontSize(28),

                new FontSize(30),

                new FontSize(32),

                new FontSize(36, StringIds.DzLabelEditor_font_pound_36_0),

                new FontSize(40),

                new FontSize(42, StringIds.DzLabelEditor_font_pound_42_0),

                new FontSize(44),

                new FontSize(48),

                new FontSize(50),

                new FontSize(52),

                new FontSize(54, StringIds.DzLabelEditor_font_pound_54_0),

                new FontSize(56),

                new FontSize(60),

                new FontSize(64),

                new FontSize(68),

                new FontSize(70),

                new FontSize(72),

                new FontSize(76),

                new FontSize(80),

                new FontSize(84),

                new FontSize(88),

                new FontSize(92),

                new FontSize(96),

                new FontSize(100),

                new FontSize(110),

                new FontSize(120),

                new FontSize(130),

                new FontSize(140),

                new FontSize(150),

                new FontSize(160),

                new FontSize(170),

                new FontSize(180),

                new FontSize(190),

                new FontSize(200),

                new FontSize(210),

                new FontSize(220),

                new FontSize(230),

                new FontSize(240),

                new FontSize(250),

                new FontSize(260),

                new FontSize(270),

                new FontSize(280),

                new FontSize(290),

                new FontSize(300)
        };
    }

    /**
     * Compares against the last and largest entry to one decimal: true while pointsSize is
     * smaller, that is, while a larger table size still exists.
     */
    public static boolean isBelowRange(float pointsSize) {
        return Length.compare(pointsSize, FontSizeTable.FONT_SIZES[FontSizeTable.FONT_SIZES.length - 1].size, 1) < 0;
    }

    /**
     * Compares against the first and smallest entry to one decimal: true while pointsSize is
     * larger, that is, while a smaller table size still exists.
     */
    public static boolean isAboveRange(float pointsSize) {
        return Length.compare(pointsSize, FontSizeTable.FONT_SIZES[0].size, 1) > 0;
    }

    /**
     * Clamps to the table ends and otherwise returns the largest entry not above pointsSize; for
     * example, 12.7 lies in [12, 13) and gives 12. This comparison is exact, unlike the
     * one-decimal searches.
     */
    public static float floorFontSizePoints(float pointsSize) {
        float pointsMin = FONT_SIZES[0].size;
        float pointsMax = FONT_SIZES[FONT_SIZES.length - 1].size;
        if (pointsSize < pointsMin) {
            return pointsMin;
        } else if (pointsSize >= pointsMax) {
            return pointsMax;
        } else {
            for (int i = 0; i < FONT_SIZES.length; i = i + 1) {
                if (i < FONT_SIZES.length - 1) {
                    FontSize tmp0 = FONT_SIZES[i];
                    FontSize tmp1 = FONT_SIZES[i + 1];
                    if (pointsSize >= tmp0.size && pointsSize < tmp1.size) {
                        return tmp0.size;
                    }
                }
            }
        }
        // Fallback when no pair matches, as for NaN, whose comparisons are all false.
        return FONT_SIZES[0].size;
    }

    /**
     * Converts millimetres to points, floors to a table entry and converts back: 5 mm is about
     * 14.17 pt, floors to 14 and returns about 4.94 mm.
     */
    public static float snapToFontSizeMm(float mmValue) {
        float pointsSize = mmToPoints(mmValue);
        pointsSize = floorFontSizePoints(pointsSize);
        return pointsToMm(pointsSize);
    }

    /**
     * The FontSize built here serves only as a search key; the result is the index of an entry
     * equal to one decimal, or minus the insertion point minus one, as Arrays.binarySearch
     * returns.
     */
    public static int indexOfSize(float pointsSize) {
        FontSize item = new FontSize(pointsSize);
        return Arrays.binarySearch(FONT_SIZES, item, new Comparator() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(Object o1, Object o2) {
                return compareSizes((FontSize) o1, (FontSize) o2);
            }

            public int compareSizes(FontSize o1, FontSize o2) {
                return Length.compare(o1.size, o2.size, 1);
            }
        });
    }

    /**
     * Table entries give their possibly localized label; other sizes are formatted as plain
     * numbers, so 12.3 gives "12.3".
     */
    public static String sizeLabel(float pointsSize) {
        String ret = null;
        int pos = indexOfSize(pointsSize);
        if (pos >= 0) {
            ret = FONT_SIZES[pos].toString();
        } else {
            ret = FontSize.formatSize(pointsSize);
        }
        return ret;
    }

    /**
     * A hit at index i steps to i + 1, and a miss steps to the insertion point, which is the first
     * larger entry, so 12.5 gives 13; sizes at or above the largest entry return that entry.
     */
    public static float nextFontSize(float pointsSize) {
        if (!isBelowRange(pointsSize)) {
            return FONT_SIZES[FONT_SIZES.length - 1].size;
        }
        int pos = indexOfSize(pointsSize);
        if (pos < 0) {
            // 使用插入点作为起始点
            pos = -pos - 1;
        } else {
            pos = pos + 1;
        }
        // Keeps the index within the table.
        if (pos >= FONT_SIZES.length) {
            pos = FONT_SIZES.length - 1;
        }
        return FONT_SIZES[pos].size;
    }

    /**
     * Mirror of nextFontSize: a miss steps to the insertion point minus one, the first smaller
     * entry, and a hit steps back one, so 12.5 gives 12; sizes at or below the smallest entry give
     * the first entry.
     */
    public static float prevFontSize(float pointsSize) {
        int pos = 0;
        if (!isAboveRange(pointsSize)) {
            pos = 0;
        } else {
            pos = indexOfSize(pointsSize);
            if (pos < 0) {
                // 使用插入点作为起始点
                pos = -pos - 2;
            } else {
                pos = pos - 1;
            }
        }
        // Keeps the index from going below the first entry.
        if (pos < 0) {
            pos = 0;
        }
        return FONT_SIZES[pos].size;
    }
}
