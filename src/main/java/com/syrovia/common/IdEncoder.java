/*
 * Turns text into a fixed-length string: the MD5 digest of its UTF-8 bytes, Base64-encoded without
 * line breaks or padding, which gives 22 characters. Any failure returns "".
 */
package com.syrovia.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 设备ID的编码：设备信息 MD5 摘要的 Base64（不换行、不补“=”）。
 */
public class IdEncoder {

    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(StringUtils.nonNull(text).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            return "";
        }
    }
}
