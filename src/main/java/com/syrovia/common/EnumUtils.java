/*
 * Finds an enum constant for a value in three passes: identity with a constant, then a
 * case-insensitive match on the trimmed name for text, then a number compared with
 * ValueEnum.value() or the ordinal. findEnum takes the constants from a class, and parseEnum adds
 * a typed default.
 */
package com.syrovia.common;

/**
 * 枚举的查找：按常量本身、名称（不区分大小写）或数值（{@link ValueEnum#value()}，否则为序号）。
 */
public class EnumUtils {

    /** 有自己数值的枚举 */
    public interface ValueEnum {
        int value();
    }

    @SuppressWarnings("rawtypes")
    public static Enum findEnum(Class clazz, Object value) {
        if (clazz == null || !clazz.isEnum()) return null;
        return findEnumIn((Enum[]) clazz.getEnumConstants(), value);
    }

    @SuppressWarnings("rawtypes")
    public static Enum findEnumIn(Enum[] values, Object value) {
        if (values == null || value == null) return null;
        for (Enum e : values) {
            if (e == value) return e;
        }
        if (value instanceof CharSequence) {
            String name = value.toString().trim();
            for (Enum e : values) {
                if (e.name().equalsIgnoreCase(name)) return e;
            }
        }
        // An Enum that matched no constant by identity skips the numeric pass, so a constant of
        // another enum type never matches by its ordinal.
        ValueHolder number = value instanceof Enum ? null : ValueHolder.from(value);
        if (number != null) {
            for (Enum e : values) {
                // For a plain enum {A, B}, the number 1 finds B. The first constant with a
                // matching number wins, so duplicate value() results resolve to the earlier
                // constant.
                int v = e instanceof ValueEnum ? ((ValueEnum) e).value() : e.ordinal();
                if (v == number.value) return e;
            }
        }
        return null;
    }

    /** 按名称或数值查找，找不到时返回 defValue */
    @SuppressWarnings("unchecked")
    public static <E extends Enum<E>> E parseEnum(Class<E> clazz, String text, E defValue) {
        // Null text or no match gives defValue. The cast holds because findEnum only returns
        // constants of clazz.
        Enum e = findEnum(clazz, text);
        return e == null ? defValue : (E) e;
    }
}
