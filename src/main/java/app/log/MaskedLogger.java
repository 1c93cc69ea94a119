/*
 * Writes Android error and info log lines, with a masked variant that keeps a plain prefix and
 * star-masks a trailing part. Every public method returns early when there is nothing to log, so
 * no empty line is written. Otherwise a private builder assembles the message and hands it with
 * the tag to Log.e or Log.i. Masking happens character by character in maskText, which keeps no
 * state between calls.
 */
package app.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MaskedLogger {
    /**
     * maskText only ever matches this against one-character strings, so it succeeds exactly when
     * that character falls in one of the three bracket classes.
     */
    private final static Pattern VISIBLE_CHAR_PATTERN = Pattern.compile("[0-9]*[a-z|A-Z]*[一-龥]*");

    // Replaces every second digit, Latin letter or CJK character with '*'; a single character is fully masked.
    private static String maskText(String variate){
        if(TextUtils.isEmpty(variate)){
            return variate;
        }
        int length = variate.length();
        if(1 == length){
            return String.valueOf('*');
        }
        StringBuilder buffer = new StringBuilder(length);
        char sign = '*';
        char cursor;
        // count advances only on matching characters, so spaces and punctuation are copied
        // unchanged and do not shift the alternation: "ab-12" becomes "a*-1*".
        int count = 1;
        for(int i=0; i<length; i++){
            cursor = variate.charAt(i);
            String str = String.valueOf(cursor);
            Matcher matcher = VISIBLE_CHAR_PATTERN.matcher(str);
            if(matcher.matches()){
                cursor = count%2 == 0 ? sign : cursor;
                count += 1;
            }
            buffer.append(cursor);
        }
        return buffer.toString();
    }

    private static String buildMaskedMessage(String simple, String complex){
        StringBuilder buffer = new StringBuilder(512);
        if(!TextUtils.isEmpty(simple)){
            buffer.append(simple);
        }
        if(!TextUtils.isEmpty(complex)){
            buffer.append(maskText(complex));
        }
        return buffer.toString();
    }

    private static String buildMessage(String msg, boolean needMasked){
        StringBuilder buffer = new StringBuilder(512);
        if(!TextUtils.isEmpty(msg)){
            if(needMasked){
                buffer.append(maskText(msg));
            }else{
                buffer.append(msg);
            }
        }
        return buffer.toString();
    }

    public static void logError(String tag, String msg){
        if(TextUtils.isEmpty(msg)){
            return;
        }
        String detail = buildMessage(msg, false);
        Log.e(tag, detail);
    }

    /**
     * Either part alone is enough to log. With simple "id=" and complex "4321" the line is
     * "id=4*2*".
     */
    public static void logErrorMasked(String tag, String simple, String complex){
        if(TextUtils.isEmpty(simple) && TextUtils.isEmpty(complex)){
            return;
        }
        String detail = buildMaskedMessage(simple, complex);
        Log.e(tag, detail);
    }

    public static void logInfo(String tag, String msg){
        if(TextUtils.isEmpty(msg)){
            return;
        }
        String detail = buildMessage(msg, false);
        Log.i(tag, detail);
    }
}
