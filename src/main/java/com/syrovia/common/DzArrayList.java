/*
 * Extends ArrayList with null-safe static helpers, plus sorted insert and search that rely on the
 * list already being sorted by the same comparator.
 */
package com.syrovia.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 带有排序插入、查找等功能的 ArrayList
 */
public class DzArrayList<T> extends ArrayList<T> {

    public DzArrayList() {
        super();
    }

    public DzArrayList(int capacity) {
        super(capacity);
    }

    public DzArrayList(Collection<? extends T> items) {
        super(items);
    }

    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** 可修改的列表；null 返回空列表 */
    public static <E> DzArrayList<E> asList(E[] items) {
        DzArrayList<E> list = new DzArrayList<>();
        // Copying into a new list makes the result resizable, unlike the fixed-size view that
        // Arrays.asList returns.
        if (items != null) list.addAll(Arrays.asList(items));
        return list;
    }

    /** 列表中属于 cls 的元素 */
    public static <E> List<E> filter(Collection<?> items, Class<E> cls) {
        DzArrayList<E> list = new DzArrayList<>();
        if (items != null) {
            for (Object item : items) {
                // isInstance is false for null, so null elements are dropped.
                if (cls.isInstance(item)) list.add(cls.cast(item));
            }
        }
        return list;
    }

    /** 在按 comparator 排好序的列表中查找，规则同 {@link Collections#binarySearch} */
    public int binarySearch(T item, Comparator<? super T> comparator) {
        return Collections.binarySearch(this, item, comparator);
    }

    /** 插入到按 comparator 排好序的列表中的位置 */
    public void insertSorted(T item, Comparator<? super T> comparator) {
        int i = binarySearch(item, comparator);
        // A miss returns -(insertion point) - 1, so -3 becomes index 2; a hit inserts at the
        // matching index, ahead of that equal element.
        add(i < 0 ? -i - 1 : i, item);
    }

    /** 只保留前 count 个元素 */
    public void truncate(int count) {
        // A negative count clears the list, and a count at or above size leaves it unchanged; size
        // 5 with count 2 removes indexes 2 to 4.
        if (count < size()) removeRange(Math.max(0, count), size());
    }
}
