/*
 * Sorts row values in ascending order of their integer form from ValueHolder.toIntOr, with 0 as
 * the fallback value.
 */
package com.syrovia.common;

import java.util.Comparator;

/**
 * 选中的行按行号从小到大排列。
 */
public class SelectedRowComparator implements Comparator<Object> {

    @Override
    public int compare(Object a, Object b) {
        return Integer.compare(ValueHolder.toIntOr(a, 0), ValueHolder.toIntOr(b, 0));
    }
}
