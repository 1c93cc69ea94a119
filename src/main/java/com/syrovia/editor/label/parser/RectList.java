/*
 * Holds android Rect values read from text in which rectangles are separated by semicolons and
 * each is four integers: left, top, right, bottom. parse splits on semicolons and hands each piece
 * to RectFormat.parseRect, which reuses IntegerList parsing. toString takes the reverse path
 * through RectFormat.format, so its output uses the same separators that parse reads.
 */
package com.syrovia.editor.label.parser;

import android.graphics.Rect;

import com.syrovia.common.DzArrayList;
import com.syrovia.common.StringUtils;

import java.util.Collection;

import app.property.PropertyType;

/**
 * 解析数字列表的列表
 */

public class RectList extends DzArrayList<Rect> {
    private static final long serialVersionUID = 1L;

    /** 属性类型的转换 */
    public static class RectListConverter extends PropertyType {
        @Override
        public Object parse(Object s) {
            return RectList.parse(s);
        }
    }

    public static final RectListConverter CONVERTER = new RectListConverter();

    public RectList() {
    }

    public RectList(int capacity) {
        super(capacity);
    }

    public RectList(Collection<? extends Rect> c) {
        super(c);
    }

    /**
     * Pieces that do not give exactly four integers are skipped, so one bad rectangle does not
     * discard the rest.
     */
    public static RectList parse(Object value) {
        if (value instanceof RectList) {
            return (RectList) value;
        } else if (value == null) {
            return null;
        }
        RectList ret = new RectList();
        String[] items = StringUtils.split(StringUtils.normalize(value.toString()), ";");
        if (items == null) {
            return ret;
        }
        for (String item : items) {
            Rect p = RectFormat.parseRect(item);
            if (p != null) {
                ret.add(p);
            }
        }
        return ret;
    }

    @SuppressWarnings("MethodDoesntCallSuperMethod")
    @Override
    public Object clone() {
        return new RectList(this);
    }

    @Override
    public String toString() {
        // Each rect is prefixed with a semicolon and the first one is cut off at the end, so two
        // rects give "0,0,10,10;5,5,20,20"; the empty check keeps substring(1) from running on an
        // empty string.
        if (isEmpty()) {
            return "";
        }
        String ret = "";
        for (Rect c : this) {
            ret += ";" + RectFormat.format(c);
        }
        return ret.substring(1);
    }

    public static abstract class RectFormat {
        public static String format(Rect c) {
            return String.format("%d,%d,%d,%d", c.left, c.top, c.right, c.bottom);
        }

        public static Rect parseRect(Object s) {
            IntegerList array = IntegerList.parse(s);
            // Null input or any count other than four, such as "1,2,3", yields null so the caller
            // can drop the entry; because IntegerList also splits on ";" and "|", those work as
            // number separators here too.
            if (array == null || array.size() != 4) {
                return null;
            }
            return new Rect(array.get(0).value, array.get(1).value, array.get(2).value, array.get(3).value);
        }
    }
}
