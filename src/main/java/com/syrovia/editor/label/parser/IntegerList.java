/*
 * Parses a property value into a list of ValueHolder items. Its text is split on comma, semicolon
 * or vertical bar, and only the pieces ValueHolder.parse accepts are kept. The nested converter
 * routes PropertyType parsing here, and RectList reuses this parser to read the four numbers of a
 * rectangle.
 */
package com.syrovia.editor.label.parser;

import com.syrovia.common.DzArrayList;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ValueHolder;

import app.property.PropertyType;

/**
 * 解析数字列表(整数)
 */

public class IntegerList extends DzArrayList<ValueHolder> {
    private static final long serialVersionUID = 1L;

    /**
     * 属性类型的转换
     */
    public static class IntegerListConverter extends PropertyType {
        @Override
        public Object parse(Object s) {
            return IntegerList.parse(s);
        }
    }

    public static final IntegerListConverter CONVERTER = new IntegerListConverter();

    /**
     * Same contract as the float list: an IntegerList is returned as it is, null stays null, a
     * null split gives an empty list, and unparsable pieces are skipped, so "1,x,3" gives two
     * items.
     */
    public static IntegerList parse(Object value) {
        if (value instanceof IntegerList) {
            return (IntegerList) value;
        } else if (value == null) {
            return null;
        }
        IntegerList ret = new IntegerList();
        String[] items = StringUtils.split(StringUtils.normalize(value.toString()), ",;|");
        if (items == null) {
            return ret;
        }
        for (String item : items) {
            ValueHolder c = ValueHolder.parse(item.trim());
            if (c != null) {
                ret.add(c);
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        return StringUtils.join(",", this);
    }
}
