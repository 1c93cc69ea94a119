/*
 * Null-tolerant string helpers: comparisons, prefix and suffix tests, null-to-empty conversion,
 * trimming and case folding with Locale.ENGLISH, MD5 and URL encoding, path and URL tidying, byte
 * decoding, joining and splitting. Many public methods are aliases of one implementation, so
 * behaviour changes belong in the target, such as isEqual, equalsIgnoreCase, nonNull, trim or
 * split. The agreement URLs are built once, when the class is initialised, from the cloud_url
 * value in DzConfig.
 */
package com.syrovia.common;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Locale;

import app.res2.ResourceIds;

/**
 * 字符串工具类
 */
public class StringUtils {
    /** 默认的分隔符（任意一个字符都可以分隔） */
    private static final String SEPARATORS = ",;|";

    /** 协议页面，位于云服务地址（cloud_url 配置）之下；为空的外部链接表示使用内置页面 */
    public static final String USER_AGREEMENT_URL = pageUrl("/agreement/user.html");
    public static final String USER_AGREEMENT_URL_CN = pageUrl("/agreement/user_cn.html");
    public static final String PRIVACY_POLICY_URL = pageUrl("/agreement/privacy.html");
    public static final String OTHER_AGREEMENT_URL = pageUrl("/agreement/other.html");
    public static final String agreementUrl = USER_AGREEMENT_URL;
    public static final String agreementUrlChinese = USER_AGREEMENT_URL_CN;
    public static final String privacyUrl = PRIVACY_POLICY_URL;
    public static String userAgreementUrl = null;
    public static String privacyPolicyUrl = null;

    /** 文件名过滤器 */
    public interface NameFilter {
        boolean isNeeded(String name);
    }

    private static String pageUrl(String page) {
        return normalizeUrl(DzConfig.getString(ResourceIds.cloud_url, "")) + page;
    }

    /**
     * Null and zero length both count as empty; the CharSequence parameter also accepts text such
     * as a StringBuilder.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * Whitespace-only text counts as blank: "  " is blank but not empty.
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean equals(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isEqual(String a, String b) {
        // TextUtils.equals treats two nulls as equal and one null as unequal; the aliases below
        // all reach this check.
        return TextUtils.equals(a, b);
    }

    public static boolean areEqual(CharSequence a, CharSequence b) {
        // Content is compared through toString, so a StringBuilder and a String with the same
        // characters are equal.
        return isEqual(a == null ? null : a.toString(), b == null ? null : b.toString());
    }

    public static boolean isSame(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isSameText(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean equalsText(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isSameVersion(String a, String b) {
        // Parts are compared as numbers, so "1.2" and "1.2.0" are the same version.
        return compareVersion(a, b) == 0;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Two nulls are equal; a null and a non-null never are.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean isEqualIgnoreCase(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    public static boolean isSameIgnoreCase(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    public static boolean isSameName(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    public static boolean isMatch(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    public static boolean sameKey(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    public static boolean matchesKey(String key, String name) {
        // Both sides are trimmed and lower-cased first, so " Key " matches "key".
        return isEqual(normalizeKey(key), normalizeKey(name));
    }

    public static boolean isSamePath(String a, String b) {
        // Both paths go through FileUtils.withSeparator before the exact comparison.
        return isEqual(FileUtils.withSeparator(a), FileUtils.withSeparator(b));
    }

    public static int compare(String a, String b) {
        // Null sorts as "", so it comes before every non-empty string.
        return nonNull(a).compareTo(nonNull(b));
    }

    public static int compareText(String a, String b) {
        return compare(a, b);
    }

    public static int compareIgnoreCase(String a, String b) {
        return nonNull(a).compareToIgnoreCase(nonNull(b));
    }

    /** 比较以“.”分隔的版本号，缺少的部分按0处理 */
    public static int compareVersion(String a, String b) {
        // Each part is read by ValueHolder.parseInt with 0 as the fallback, and missing parts
        // count as 0. "1.10" against "1.9" gives 1 because 10 > 9, where plain text order would
        // put "1.10" first.
        String[] x = nonNull(a).trim().split("\\.");
        String[] y = nonNull(b).trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); ++i) {
            int vx = i < x.length ? ValueHolder.parseInt(x[i], 0) : 0;
            int vy = i < y.length ? ValueHolder.parseInt(y[i], 0) : 0;
            if (vx != vy) return vx < vy ? -1 : 1;
        }
        return 0;
    }

    public static int compareVersions(String a, String b) {
        return compareVersion(a, b);
    }

    public static boolean contains(String s, String sub) {
        return s != null && sub != null && s.contains(sub);
    }

    public static boolean startsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }

    public static boolean startsWithIgnoreCase(String s, String prefix) {
        // regionMatches returns false when prefix is longer than s, so no length check is needed
        // here.
        return s != null && prefix != null && s.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    public static boolean endsWith(String s, String suffix) {
        return s != null && suffix != null && s.endsWith(suffix);
    }

    public static boolean endsWithIgnoreCase(String s, String suffix) {
        // The length check keeps the start offset non-negative; "Photo.JPG" ends with ".jpg" here.
        return s != null && suffix != null && s.length() >= suffix.length()
                && s.regionMatches(true, s.length() - suffix.length(), suffix, 0, suffix.length());
    }

    public static boolean matches(String s, String regex) {
        return s != null && s.matches(regex);
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static boolean isAbsoluteUrl(String s) {
        return startsWithIgnoreCase(s, "http://") || startsWithIgnoreCase(s, "https://");
    }

    /** 模板ID非空时为模板标签 */
    public static boolean isTemplate(String templateId) {
        // Whitespace-only ids count as missing, so isTemplate and isTemplateIdMissing are exact
        // opposites.
        return !isBlank(templateId);
    }

    public static boolean isTemplateIdMissing(String templateId) {
        return isBlank(templateId);
    }

    /** 识别请求中已由调用方固定设置的参数 */
    public static boolean isIgnoredKey(String key) {
        return isEmpty(key) || "image".equals(key) || "detect_direction".equals(key);
    }

    public static int indexOfAny(String s, String chars) {
        if (s == null || chars == null) return -1;
        for (int i = 0; i < s.length(); ++i) {
            // Gives the index of the first character of s found anywhere in chars, e.g.
            // indexOfAny("a;b,c", ",;") is 1.
            if (chars.indexOf(s.charAt(i)) >= 0) return i;
        }
        return -1;
    }

    /**
     * Base of the null-to-empty aliases below; non-null input, blanks included, is returned
     * unchanged.
     */
    public static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static String notNull(String s) {
        return nonNull(s);
    }

    public static String nullToEmpty(String s) {
        return nonNull(s);
    }

    public static String emptyIfNull(String s) {
        return nonNull(s);
    }

    public static String orEmpty(String s) {
        return nonNull(s);
    }

    public static String defaultString(String s) {
        return nonNull(s);
    }

    /** 包装的字面量：原样返回 */
    public static String orDefault(String s) {
        return s;
    }

    /** 包装的字面量：原样返回 */
    public static String convert(String s) {
        return s;
    }

    /** 字符串的 MD5 摘要（小写十六进制），用于密码等 */
    public static String encode(String s) {
        if (s == null) return null;
        try {
            // The UTF-8 bytes are hashed, so the same text gives the same result on every device:
            // 32 lowercase hex characters, or null for null input.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes each byte a value from 0 to 255, printed as exactly two
                // hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String encrypt(String s) {
        return encode(s);
    }

    public static String encodePassword(String s) {
        return encode(s);
    }

    public static String encodeUrl(String s) {
        try {
            // URLEncoder writes spaces as '+', which are swapped for "%20", so "a b" becomes
            // "a%20b". A literal '+' has already become "%2B", so it is not affected.
            return URLEncoder.encode(nonNull(s), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    public static String normalizeUrl(String url) {
        url = trim(url);
        while (url.endsWith("/")) url = url.substring(0, url.length() - 1);
        return url;
    }

    public static String getUrlKey(String url) {
        // Trimmed and lower-cased, so URLs that differ only in case or surrounding spaces share
        // one key.
        return toLowerCase(trim(url));
    }

    /** 服务器上的相对路径（去掉开头的分隔符） */
    public static String toCloudPath(String path) {
        // Backslashes become '/' before leading slashes are stripped, so "\dir\a.png" becomes
        // "dir/a.png".
        path = nonNull(path).replace('\\', '/');
        while (path.startsWith("/")) path = path.substring(1);
        return path;
    }

    public static String getFileName(String url) {
        url = nonNull(url);
        // The later of the last '/' and the last backslash wins, so "a/b\c.txt" gives "c.txt";
        // with neither, both are -1 and the whole string is returned.
        return url.substring(Math.max(url.lastIndexOf('/'), url.lastIndexOf('\\')) + 1);
    }

    public static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    public static String normalize(String s) {
        return trim(s);
    }

    public static String normalizeName(String s) {
        return trim(s);
    }

    public static String normalizeText(String s) {
        return trim(s);
    }

    public static String normalizeKey(String s) {
        return toLowerCase(trim(s));
    }

    public static String toKey(String s) {
        return toLowerCase(trim(s));
    }

    public static String toLowerCase(String s) {
        // Locale.ENGLISH keeps locale-specific case rules, such as the Turkish dotless i, from
        // changing keys.
        return s == null ? "" : s.toLowerCase(Locale.ENGLISH);
    }

    public static String toUpperCase(String s) {
        return s == null ? "" : s.toUpperCase(Locale.ENGLISH);
    }

    public static String asString(CharSequence s) {
        return s == null ? "" : s.toString();
    }

    public static String toText(CharSequence s) {
        return asString(s);
    }

    public static String toText(int value) {
        return String.valueOf(value);
    }

    public static String valueOf(int value) {
        return String.valueOf(value);
    }

    public static String formatNumber(int value) {
        return String.valueOf(value);
    }

    public static String format(int resId, Object... args) {
        // A null string from DzConfig.getString is formatted as "", so the result is then "".
        return String.format(nonNull(DzConfig.getString(resId)), args);
    }

    public static String format(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }

    public static String addSuffix(String path) {
        return FileUtils.withSeparator(path);
    }

    public static String removeSuffix(String s, String suffix) {
        // The suffix is removed only once: removeSuffix("a.txt.txt", ".txt") gives "a.txt", and a
        // null s is returned as null.
        return endsWith(s, suffix) ? s.substring(0, s.length() - suffix.length()) : s;
    }

    public static String trimSuffix(String s, String suffix) {
        return removeSuffix(s, suffix);
    }

    public static String substring(String s, int start, int end) {
        return safeSubstring(s, start, end);
    }

    public static String safeSubstring(String s, int start, int end) {
        if (s == null) return "";
        // Both ends are clamped to [0, length] and end to at least start, so safeSubstring("abc",
        // -2, 10) is "abc" and safeSubstring("abc", 2, 1) is "".
        start = Math.max(0, Math.min(start, s.length()));
        end = Math.max(start, Math.min(end, s.length()));
        return s.substring(start, end);
    }

    /** 去掉 XML 1.0 中不允许出现的字符，转义由 XmlSerializer 完成 */
    public static String escapeXml(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); ++i) {
            char c = s.charAt(i);
            // Keeps tab, LF, CR and every char from 0x20 up; other control characters, such as
            // 0x01, are dropped.
            if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') sb.append(c);
        }
        return sb.toString();
    }

    public static String fromBytes(byte[] data) {
        return data == null ? "" : fromBytes(data, 0, data.length);
    }

    /** 字节区间 [start, end) 按 UTF-8 转为字符串，去掉结尾的 0 */
    public static String fromBytes(byte[] data, int start, int end) {
        // Trailing zero bytes are cut first, so the bytes of "ab" followed by two zeros give "ab".
        // If end is not above start, the length is clamped to 0 and "" is returned.
        if (data == null) return "";
        while (end > start && data[end - 1] == 0) --end;
        return new String(data, start, Math.max(0, end - start), StandardCharsets.UTF_8);
    }

    public static String bytesToString(byte[] data, int start, int end) {
        return fromBytes(data, start, end);
    }

    /** 数组、集合转为以“,”分隔的字符串 */
    public static String toStringList(Object values) {
        if (values == null) return "";
        StringBuilder sb = new StringBuilder();
        // Arrays are read through java.lang.reflect.Array, so primitive arrays work too: new int[]
        // {1, 2} gives "1,2".
        if (values.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(values); ++i) {
                if (i > 0) sb.append(',');
                sb.append(Array.get(values, i));
            }
            return sb.toString();
        }
        // Iterables are joined with ','; anything else falls back to its toString.
        return values instanceof Iterable ? join(",", (Iterable<?>) values) : values.toString();
    }

    public static String join(String separator, Object[] items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (int i = 0; i < items.length; ++i) {
                if (i > 0) sb.append(separator);
                // StringBuilder.append writes a null item as "null"; a null array gives "".
                sb.append(items[i]);
            }
        }
        return sb.toString();
    }

    public static String join(String separator, Iterable<?> items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            boolean first = true;
            for (Object item : items) {
                if (!first) sb.append(separator);
                sb.append(item);
                first = false;
            }
        }
        return sb.toString();
    }

    /** 按“,;|”中的任一字符拆分，保留空项；null 返回 null */
    public static String[] split(String s) {
        return split(s, SEPARATORS);
    }

    /** 按 separators 中的任一字符拆分，保留空项；null 返回 null */
    public static String[] split(String s, String separators) {
        // Null input gives null, while "" gives {""}.
        if (s == null) return null;
        ArrayList<String> list = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < s.length(); ++i) {
            // Each separator ends an item, so empty items are kept: "a,,b|" gives {"a", "", "b",
            // ""}.
            if (separators.indexOf(s.charAt(i)) >= 0) {
                list.add(s.substring(start, i));
                start = i + 1;
            }
        }
        // The text after the last separator is always added, even when empty.
        list.add(s.substring(start));
        return list.toArray(new String[0]);
    }

    public static String[] split(String s, char separator) {
        return split(s, String.valueOf(separator));
    }

    public static String[] splitBy(String s, char separator) {
        return split(s, separator);
    }

    /** 拆分后去掉首尾空白和空项 */
    public static ArrayList<String> splitList(String s) {
        ArrayList<String> list = new ArrayList<>();
        String[] items = split(s);
        if (items != null) {
            for (String item : items) {
                // Whitespace-only items are dropped and the rest trimmed: " a ; ;b" gives ["a",
                // "b"].
                if (!isBlank(item)) list.add(item.trim());
            }
        }
        return list;
    }
}
