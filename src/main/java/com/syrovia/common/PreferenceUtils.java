/*
 * Wraps one process-wide SharedPreferences file, named after the package plus "_preferences" and
 * created on first use from the application context. Reads return the stored value or a caller
 * default. put picks the typed editor call from the value's runtime class, stores enums by name so
 * getEnum can match them back, and applies asynchronously.
 */
package com.syrovia.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用程序的设置（SharedPreferences）。枚举按名称保存。
 */
public class PreferenceUtils {
    private static PreferenceUtils instance;

    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtils create(Context context) {
        // Only the first call's context is used; getApplicationContext keeps the singleton from
        // holding an activity or other short-lived context.
        if (instance == null) instance = new PreferenceUtils(context.getApplicationContext());
        return instance;
    }

    public static PreferenceUtils getPreferences(Context context) {
        return create(context);
    }

    public static PreferenceUtils getInstance() {
        return create(DzApplication.getContext());
    }

    /** 保存的值，没有时返回 defValue */
    public Object get(String key, Object defValue) {
        // getAll is used instead of a typed getter, so a value of any stored type comes back as
        // is, e.g. an Integer for a key written with put(key, 5).
        Object value = preferences.getAll().get(key);
        return value == null ? defValue : value;
    }

    public String getValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /** 名称保存在 key 下的枚举常量，没有时返回 defValue */
    public <E extends Enum<E>> E getEnum(E[] values, String key, E defValue) {
        String name = preferences.getString(key, null);
        if (name != null && values != null) {
            for (E value : values) {
                // A stored name matching none of values yields defValue, as does a null values
                // array.
                if (value != null && value.name().equals(name)) return value;
            }
        }
        return defValue;
    }

    /** 保存（异步写入），返回的 Editor 可以再 commit 以同步写入 */
    public SharedPreferences.Editor put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) editor.remove(key);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Enum) editor.putString(key, ((Enum<?>) value).name());
        else editor.putString(key, value.toString());
        editor.apply();
        return editor;
    }
}
