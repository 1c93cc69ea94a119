/*
 * Reads configuration values by id from the resources of the context that DzApplication.getContext
 * gives. Each getter returns null, 0 or the caller's default when that context is missing or a
 * lookup throws. The bool and integer getters fall back to parsing the string form when the id has
 * another type.
 */
package com.syrovia.common;

import android.content.Context;
import android.content.res.Resources;

/**
 * 应用程序配置：从资源（string、bool、integer、color）按ID读取。
 */
public class DzConfig {

    private static Resources resources() {
        Context context = DzApplication.getContext();
        return context == null ? null : context.getResources();
    }

    private static String typeOf(Resources res, int id) {
        try {
            // An unknown id makes getResourceTypeName throw; the catch turns that into null so
            // callers simply skip the typed branch.
            return res.getResourceTypeName(id);
        } catch (Throwable e) {
            return null;
        }
    }

    /** 字符串配置，不存在时返回 null */
    public static String getString(int id) {
        Resources res = resources();
        if (res == null) return null;
        try {
            return res.getText(id).toString();
        } catch (Throwable e) {
            return null;
        }
    }

    /** 字符串配置，不存在或为空时返回 defValue */
    public static String getString(int id, String defValue) {
        String s = getString(id);
        return StringUtils.isEmpty(s) ? defValue : s;
    }

    public static String get(int id, String defValue) {
        return getString(id, defValue);
    }

    public static String getConfig(int id, String defValue) {
        return getString(id, defValue);
    }

    public static CharSequence getText(int id) {
        Resources res = resources();
        if (res == null) return null;
        try {
            return res.getText(id);
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean getBoolean(int id) {
        return getBoolean(id, false);
    }

    /** bool 资源，或内容为 true/false 的字符串资源 */
    public static boolean getBoolean(int id, boolean defValue) {
        Resources res = resources();
        if (res == null) return defValue;
        try {
            // Only a resource of type bool is read directly; any other type, or an unknown id,
            // falls through to converting the string form.
            if ("bool".equals(typeOf(res, id))) return res.getBoolean(id);
        } catch (Throwable e) {
            return defValue;
        }
        return ValueConverter.toBoolean(getString(id), defValue);
    }

    /** integer 资源，或内容为整数的字符串资源 */
    public static int getInt(int id, int defValue) {
        Resources res = resources();
        if (res == null) return defValue;
        try {
            // Same split as getBoolean, for integer resources and integer text.
            if ("integer".equals(typeOf(res, id))) return res.getInteger(id);
        } catch (Throwable e) {
            return defValue;
        }
        return ValueHolder.parseInt(getString(id), defValue);
    }

    public static int getColor(int id) {
        Resources res = resources();
        if (res == null) return 0;
        try {
            // A null theme means theme attributes in the color are not resolved; the 0 returned on
            // failure is also transparent black, so it cannot be told apart from a real color 0.
            return res.getColor(id, null);
        } catch (Throwable e) {
            return 0;
        }
    }

    /** 字符串资源的内容是枚举常量的名称（不区分大小写） */
    public static <E extends Enum<E>> E getEnum(E[] values, int id, E defValue) {
        String name = StringUtils.trim(getString(id));
        if (values != null) {
            for (E value : values) {
                // The first constant whose name matches wins; a null name never matches, so the
                // default comes back.
                if (value != null && value.name().equalsIgnoreCase(name)) return value;
            }
        }
        return defValue;
    }
}
