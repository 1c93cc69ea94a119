/*
 * Static helpers for arrays and collections: null-tolerant checks for emptiness, length and
 * membership, thin wrappers around System.arraycopy and Arrays.fill, and hex dumps of byte ranges
 * in which ValueHolder.toHex renders each byte.
 */
package com.syrovia.common;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

/**
 * 数组工具类
 */
public class DzArrays {

    /** 十六进制字符串中每个字节的写法 */
    public enum HexSeperator {
        /** 每个字节写成“0x..”，以空格分隔 */
        WithOx,
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static int length(Object[] array) {
        return array == null ? 0 : array.length;
    }

    public static boolean contains(int[] array, int value) {
        if (array != null) {
            for (int v : array) {
                if (v == value) return true;
            }
        }
        return false;
    }

    public static boolean containsString(String[] array, String value) {
        if (array != null) {
            for (String s : array) {
                if (StringUtils.isEqual(s, value)) return true;
            }
        }
        return false;
    }

    public static boolean isEqual(int[] a, int[] b) {
        // Arrays.equals treats two null arrays as equal and a null array as unequal to any
        // non-null one.
        return Arrays.equals(a, b);
    }

    /** 集合中的第一个元素，空集合返回 null */
    public static Object first(Collection<?> list) {
        return isEmpty(list) ? null : list.iterator().next();
    }

    public static byte[] copyOfRange(byte[] data, int from, int to) {
        return Arrays.copyOfRange(data, from, to);
    }

    /** 把 src 全部复制到 dest 的 destPos 处 */
    public static void copy(byte[] dest, int destPos, byte[] src) {
        // src must not be null, since its length is read; arraycopy throws
        // IndexOutOfBoundsException if src does not fit into dest from destPos.
        System.arraycopy(src, 0, dest, destPos, src.length);
    }

    /** 把 src[from, to) 复制到 dest 的 destPos 处 */
    public static void copy(byte[] dest, int destPos, byte[] src, int from, int to) {
        // Copies to - from bytes; a to smaller than from gives a negative length, which arraycopy
        // rejects with IndexOutOfBoundsException.
        System.arraycopy(src, from, dest, destPos, to - from);
    }

    /** 把 src 从 srcPos 开始的 length 个字节复制到 dest 的 destPos 处 */
    public static void copyRange(byte[] dest, int destPos, byte[] src, int srcPos, int length) {
        System.arraycopy(src, srcPos, dest, destPos, length);
    }

    /** 把 src（可为 null）复制到 dest 的 destPos 处 */
    public static void copyInto(String[] dest, int destPos, String[] src) {
        // Only src may be null; dest must have room for all of src starting at destPos.
        if (src != null) System.arraycopy(src, 0, dest, destPos, src.length);
    }

    /** 从 from 开始到数组结尾都填为 value */
    public static void fill(byte[] data, int from, byte value) {
        // from must lie between 0 and data.length; from equal to data.length fills nothing.
        Arrays.fill(data, from, data.length, value);
    }

    /** data[start, end) 的十六进制表示，以空格分隔，例如“1E 02 A0” */
    public static String toHex(byte[] data, int start, int end) {
        return toHexString(data, start, end, null);
    }

    /**
     * With seperator null, or anything other than WithOx, bytes are written without a prefix.
     */
    public static String toHexString(byte[] data, int start, int end, HexSeperator seperator) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder();
        // The loop stops at whichever comes first, end or the array length, so an end past the
        // array is clipped; start must not be negative.
        for (int i = start; i < end && i < data.length; ++i) {
            // The space goes before every byte after the first, so there is no leading or trailing
            // space, and an empty range gives an empty string.
            if (i > start) sb.append(' ');
            if (seperator == HexSeperator.WithOx) sb.append("0x");
            sb.append(ValueHolder.toHex(data[i]));
        }
        return sb.toString();
    }
}
