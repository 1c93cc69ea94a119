/*
 * Small byte helpers: unsigned conversion, bit counts, big- and little-endian integer packing, hex
 * decoding and PNG encoding of a drawable.
 */
package com.syrovia.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * 字节工具类
 */
public class ByteUtils {

    public static int toUnsigned(byte b) {
        return b & 0xff;
    }

    /** 为 1 的位数 */
    public static int bitCount(int flags) {
        // Only the low 8 bits count, so 0x1FF gives 8, and a byte -1 passed through countFlags
        // also gives 8.
        return Integer.bitCount(flags & 0xff);
    }

    public static int countFlags(byte flags) {
        return bitCount(flags);
    }

    /** 整数的 4 个字节，高字节在前 */
    public static byte[] toBytes(int value) {
        return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
    }

    /** 字节组成的无符号整数；littleEndian 为 true 时低字节在前 */
    public static int toInt(byte[] data, boolean littleEndian) {
        int value = 0;
        for (int i = 0; i < data.length; ++i) {
            // Each byte is shifted in after the previous ones, so {0x12, 0x34} gives 0x1234, or
            // 0x3412 when littleEndian is true.
            int b = data[littleEndian ? data.length - 1 - i : i] & 0xff;
            value = (value << 8) | b;
        }
        return value;
    }

    /** 十六进制字符串的字节；为空或格式不对时返回 null */
    public static byte[] decodeHex(String hex) {
        if (StringUtils.isEmpty(hex) || hex.length() % 2 != 0) return null;
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; ++i) {
            int hi = Character.digit(hex.charAt(i * 2), 16);
            int lo = Character.digit(hex.charAt(i * 2 + 1), 16);
            // Character.digit returns -1 for a non-hex character, so "1g" gives null while "1F"
            // gives {0x1F}.
            if (hi < 0 || lo < 0) return null;
            data[i] = (byte) ((hi << 4) | lo);
        }
        return data;
    }

    /** 图片的 PNG 数据 */
    public static byte[] drawableToBytes(Drawable drawable) {
        Bitmap bitmap = DzBitmap.fromDrawable(drawable);
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is passed, but PNG is lossless and ignores it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
