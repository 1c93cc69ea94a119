/*
 * Makes and finds GUIDs, always in upper case, so the same id from either path compares equal as a
 * plain string.
 */
package com.syrovia.common;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 模板等使用的ID（大写的 GUID）。
 */
public class IdUtils {
    private static final Pattern GUID = Pattern.compile("[A-Fa-f0-9]{8}-[A-Fa-f0-9]{4}-[A-Fa-f0-9]{4}-[A-Fa-f0-9]{4}-[A-Fa-f0-9]{12}");

    public static String newId() {
        return UUID.randomUUID().toString().toUpperCase(Locale.ENGLISH);
    }

    /** 文本（例如文件路径）中的最后一个 GUID，没有时返回 null */
    public static String extractId(String text) {
        if (text == null) return null;
        Matcher m = GUID.matcher(text);
        // The loop below overwrites id at each match, so the last GUID wins; "a/<guid1>/<guid2>.x"
        // gives guid2 in upper case.
        String id = null;
        while (m.find()) id = m.group().toUpperCase(Locale.ENGLISH);
        return id;
    }
}
