/*
 * Formats Date values with SimpleDateFormat patterns in the English locale, and parses text back
 * by trying the TimeFormat patterns from finest to coarsest. compare parses both texts and then
 * compares their formatted strings at a chosen precision. A new formatter is built on each call,
 * so no formatter state is shared between threads.
 */
package com.syrovia.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间的格式化与解析
 */
public class DzTime {

    /** 显示与保存的精度 */
    public enum TimeFormat {
        /**
         * Constants run from coarsest to finest, and parse depends on this order by walking it
         * backwards.
         */
        Year("yyyy"),
        Day("yyyy-MM-dd"),
        Minute("yyyy-MM-dd HH:mm"),
        Second("yyyy-MM-dd HH:mm:ss"),
        MilliSecond("yyyy-MM-dd HH:mm:ss.SSS");

        final String pattern;

        TimeFormat(String pattern) {
            this.pattern = pattern;
        }
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static String formatDate(Date date, TimeFormat format) {
        return formatDate(date, format.pattern);
    }

    public static String format(Date date, TimeFormat format) {
        return formatDate(date, format);
    }

    /** 当前时间 */
    public static String format(TimeFormat format) {
        return formatDate(new Date(), format);
    }

    public static String formatNow(TimeFormat format) {
        return format(format);
    }

    public static String formatCurrentTime(String pattern) {
        return formatDate(new Date(), pattern);
    }

    public static String getCurrentTime() {
        return format(TimeFormat.Second);
    }

    /** 按 TimeFormat 中最精确的、能解析的格式解析；不能解析时返回 null */
    public static Date parse(String text) {
        if (StringUtils.isBlank(text)) return null;
        TimeFormat[] formats = TimeFormat.values();
        for (int i = formats.length - 1; i >= 0; --i) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(formats[i].pattern, Locale.ENGLISH);
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them over.
                f.setLenient(false);
                return f.parse(text.trim());
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return null;
    }

    public static Date parseDate(String text) {
        return parse(text);
    }

    /**
     * 按 format 的精度比较两个时间，返回 -1、0、1。不能解析的时间在 invalidIsEarlier 为 true 时
     * 早于任何时间，否则晚于任何时间。
     */
    public static int compare(String first, String second, boolean invalidIsEarlier, TimeFormat format) {
        Date a = parse(first);
        Date b = parse(second);
        if (a == null || b == null) {
            if (a == b) return 0;
            int invalid = invalidIsEarlier ? -1 : 1;
            // With invalidIsEarlier true, an invalid first gives -1 and an invalid second gives 1;
            // false flips both.
            return a == null ? invalid : -invalid;
        }
        // Each pattern writes fixed-width, zero-padded fields from the year down, so string order
        // matches time order; at Day precision, two times on the same day compare as 0.
        return Integer.signum(formatDate(a, format).compareTo(formatDate(b, format)));
    }
}
