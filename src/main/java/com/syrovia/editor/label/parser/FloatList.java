/*
 * Turns a property value into a list of EditorLength items. Its text is split on comma, semicolon
 * or vertical bar, each piece is parsed with Length.parse, and pieces it rejects are left out. The
 * nested converter sends PropertyType parsing to the same method, and toString joins the items
 * with commas.
 */
package com.syrovia.editor.label.parser;

import com.syrovia.common.DzArrayList;
import com.syrovia.common.Length;
import com.syrovia.common.StringUtils;
import com.syrovia.editor.label.utils.EditorLength;

import java.util.Collection;

import app.property.PropertyType;

/**
 * 解析数字列表(浮点数)
 */

public class FloatList extends DzArrayList<EditorLength> {
    private static final long serialVersionUID = 1L;

    /**
     * 属性类型的转换
     */
    public static class FloatListConverter extends PropertyType {
        @Override
        public Object parse(Object s) {
            return FloatList.parse(s);
        }
    }

    public static final FloatListConverter CONVERTER = new FloatListConverter();

    public FloatList() {
    }

    public FloatList(Collection<? extends EditorLength> c) {
        super(c);
    }

    /**
     * Returns an existing FloatList as it is and passes null through, so "1.5;abc,2" yields two
     * items, not an error.
     */
    public static FloatList parse(Object value) {
        if (value instanceof FloatList) {
            return (FloatList) value;
        } else if (value == null) {
            return null;
        }
        FloatList ret = new FloatList();
        String[] items = StringUtils.split(StringUtils.normalize(value.toString()), ",;|");
        // A null split result gives an empty list rather than null.
        if (items == null) {
            return ret;
        }
        for (String item : items) {
            item = item.trim();
            Length length = Length.parse(item);
            if (length != null) {
                ret.add(new EditorLength(length));
            }
        }
        return ret;
    }

    @SuppressWarnings("MethodDoesntCallSuperMethod")
    @Override
    public Object clone() {
        // Builds a new list holding the same elements instead of calling super.clone.
        return new FloatList(this);
    }

    @Override
    public String toString() {
        return StringUtils.join(",", this);
    }
}
