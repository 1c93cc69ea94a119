/*
 * Static logging helpers that send error and info messages to android.util.Log. Every tag gets a
 * fixed component prefix from wrapTag, so all of this class's entries can be found under one
 * prefix; verbose calls are accepted and ignored.
 */
package app.security;

import android.util.Log;

/**
 * Log output with a security tag prefix
 */
public abstract class SecurityLog {

    private final static String TAG_TAG = "SecurityComp10300301: ";

    private static String wrapTag(String tag) {
        return TAG_TAG + tag;
    }

    public static void logVerbose(String tag, String msg) {
        // Verbose output is disabled
    }

    public static void logErrorWithCause(String tag, String msg, Throwable e) {
            Log.e(wrapTag(tag), msg, e);
    }

    public static void logError(String tag, String msg) {
            Log.e(wrapTag(tag), msg);
    }

    public static void logInfo(String tag, String msg) {
            Log.i(wrapTag(tag), msg);
    }
}
