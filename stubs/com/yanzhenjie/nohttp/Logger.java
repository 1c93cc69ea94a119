/* A small stand-in for the NoHttp library, written for this project: logs each request when debugging is on. */
package com.yanzhenjie.nohttp;

public final class Logger {
    static boolean debug;
    static String tag = "NoHttp";

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setTag(String t) {
        tag = t;
    }

    static void d(String msg) {
        if (debug) {
            android.util.Log.d(tag, msg);
        }
    }
}
