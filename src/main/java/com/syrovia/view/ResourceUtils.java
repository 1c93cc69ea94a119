package com.syrovia.view;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.syrovia.common.DzApplication;
import com.syrovia.common.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Access to the app's Android resources by id.
 */
public abstract class ResourceUtils {

    public static Resources getResources() {
        return DzApplication.getContext().getResources();
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    /**
     * The string of the id, or the default when the id is unknown or its text is empty.
     */
    public static String getString(int id, String defValue) {
        try {
            String s = getString(id);
            return StringUtils.isEmpty(s) ? defValue : s;
        } catch (Resources.NotFoundException e) {
            return defValue;
        }
    }

    /**
     * An Integer is a string resource id; any other value gives its text; null gives null.
     */
    public static String getString(Object value) {
        if (value == null) return null;
        if (value instanceof Integer) return getString(((Integer) value).intValue());
        return value.toString();
    }

    public static String getFormattedString(int id, Object... args) {
        return String.format(getString(id), args);
    }

    public static int getColor(int id) {
        return getResources().getColor(id, null);
    }

    public static Drawable getDrawable(int id) {
        return getResources().getDrawable(id, null);
    }

    public static float getDimension(int id) {
        return getResources().getDimension(id);
    }

    public static String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    /**
     * The texts of a string-array resource, or of a string resource split at its separators.
     */
    public static String[] getResourceStrings(int id) {
        if ("array".equals(getResources().getResourceTypeName(id))) return getStringArray(id);
        return StringUtils.split(getString(id));
    }

    /**
     * The strings of an array resource from index start on.
     */
    public static List<String> getStringList(int id, int start) {
        String[] items = getStringArray(id);
        if (start >= items.length) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(items).subList(Math.max(start, 0), items.length));
    }

    /**
     * The items of an array resource from index start on: a referenced resource gives its id
     * (Integer), a plain value its text.
     */
    public static List<Object> getAttrList(int id, int start) {
        List<Object> list = new ArrayList<>();
        TypedArray array = getResources().obtainTypedArray(id);
        try {
            for (int i = Math.max(start, 0); i < array.length(); i++) {
                int resId = array.getResourceId(i, 0);
                list.add(resId != 0 ? (Object) resId : array.getString(i));
            }
        } finally {
            array.recycle();
        }
        return list;
    }
}
