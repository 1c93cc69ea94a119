/*
 * Wraps a mutable int and converts it to and from other values. from accepts holders, numbers,
 * booleans and text, and every text path goes through parse. The parseInt, getInt and toIntOr
 * variants only add a default for when conversion fails. The remaining static methods format ints
 * as decimal, padded or hex text, and read single or paired bytes as unsigned values.
 */
package com.syrovia.common;

/**
 * 整数值，以及整数与字节、字符串之间的转换。
 */
public class ValueHolder {
    public int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /** Number、Boolean、ValueHolder，或十进制/“0x”十六进制的字符串；不能转换时返回 null */
    public static ValueHolder from(Object obj) {
        if (obj instanceof ValueHolder) return (ValueHolder) obj;
        // Number.intValue truncates fractions and wraps large values, so 3.9 becomes 3. Null and
        // unsupported types fall through to null.
        if (obj instanceof Number) return new ValueHolder(((Number) obj).intValue());
        if (obj instanceof Boolean) return new ValueHolder((Boolean) obj ? 1 : 0);
        if (obj instanceof CharSequence) return parse(obj.toString());
        return null;
    }

    public static ValueHolder valueOf(Object obj) {
        return from(obj);
    }

    /**
     * Trims the text first. A "0x" or "0X" prefix is parsed as hex through a long and then cast,
     * so "0xFFFFFFFF" gives -1. Other text is tried as an int, then as a double truncated toward
     * zero, so "7.9" gives 7. If both attempts fail, including for an empty string, the result is
     * null.
     */
    public static ValueHolder parse(String s) {
        if (s == null) return null;
        s = s.trim();
        try {
            if (s.startsWith("0x") || s.startsWith("0X")) {
                return new ValueHolder((int) Long.parseLong(s.substring(2), 16));
            }
            return new ValueHolder(Integer.parseInt(s));
        } catch (NumberFormatException e) {
            try {
                return new ValueHolder((int) Double.parseDouble(s));
            } catch (NumberFormatException e1) {
                return null;
            }
        }
    }

    public static ValueHolder parseInt(String s) {
        return parse(s);
    }

    public static int parseInt(String s, int defValue) {
        ValueHolder v = parse(s);
        return v == null ? defValue : v.value;
    }

    public static int getInt(String s, int defValue) {
        return parseInt(s, defValue);
    }

    public static int toIntOr(Object obj, int defValue) {
        ValueHolder v = from(obj);
        return v == null ? defValue : v.value;
    }

    /** 版本号：整数，或去掉“.”等非数字字符后的整数 */
    public static int parseVersion(String s, int defValue) {
        // Text without a dot is tried whole first, so "12" gives 12. Dotted or unparsable text has
        // every non-digit removed, so "1.2.3" gives 123. Null or digit-free text yields defValue.
        ValueHolder v = s == null || s.indexOf('.') >= 0 ? null : parse(s);
        if (v != null) return v.value;
        return parseInt(s == null ? null : s.replaceAll("[^0-9]", ""), defValue);
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    public static String format(int value) {
        return String.valueOf(value);
    }

    /** 十六进制格式，例如 0x1A */
    public static String format(int value, boolean upperCase, DzArrays.HexSeperator seperator) {
        String hex = Integer.toHexString(value);
        if (upperCase) hex = hex.toUpperCase();
        // Negative values come out as eight two's-complement hex digits. 26 with upperCase and
        // WithOx gives "0x1A".
        return (seperator == DzArrays.HexSeperator.WithOx ? "0x" : "") + hex;
    }

    /** 至少 digits 位，不足时前面补 0 */
    public static String formatNumber(int value, int digits) {
        return String.format("%0" + digits + "d", value);
    }

    public static String toHex(byte b) {
        // Masks the byte to 0..255 first, so byte -1 prints as "FF".
        return String.format("%02X", b & 0xff);
    }

    public static String byteToString(byte b) {
        return toHex(b);
    }

    public static short toUnsigned(byte b) {
        return (short) (b & 0xff);
    }

    /** 两个字节组成的无符号数，低字节在前 */
    public static int bytesToInt(byte low, byte high) {
        // Masking stops negative bytes from sign-extending. Example: low 0x34 and high 0x12 give
        // 0x1234, which is 4660.
        return (low & 0xff) | ((high & 0xff) << 8);
    }
}
