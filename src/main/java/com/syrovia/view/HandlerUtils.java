package com.syrovia.view;

import android.os.Handler;
import android.os.Looper;

/**
 * Handlers on the main thread.
 */
public abstract class HandlerUtils {

    private static Handler mainHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    /**
     * A new main-thread handler whose messages go to the callback.
     */
    public static Handler createHandler(Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback);
    }

    /**
     * Runs the task now when called on the main thread, otherwise posts it there. Null does
     * nothing.
     */
    public static void runOnMain(Runnable runnable) {
        if (runnable == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }
}
