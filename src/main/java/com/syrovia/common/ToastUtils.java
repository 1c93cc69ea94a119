/*
 * Shows toasts from any thread by posting their creation to a main-looper Handler. The last 8
 * shown toasts are kept in a lock-guarded list, so cancel can hide the newest and cancelAll can
 * hide them all. Every show, showText, showMessage, showRes and showToast overload ends in
 * showToast(CharSequence, int).
 */
package com.syrovia.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示信息（Toast）工具类，可在任意线程调用。
 */
public class ToastUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<Toast> toasts = new ArrayList<>();

    public static void show(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        showToast(DzApplication.getContext(), resId);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showMessage(CharSequence text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showMessage(int resId) {
        show(resId);
    }

    public static void showResText(int resId) {
        show(resId);
    }

    public static void showToastById(int resId) {
        show(resId);
    }

    public static void showToastResId(int resId) {
        show(resId);
    }

    public static void showRes(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToast(Context context, int resId) {
        if (context == null) context = DzApplication.getContext();
        // The string is resolved on the caller's thread; a null context falls back to the
        // application context.
        showToast(context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(final CharSequence text, final int duration) {
        // Null or empty text posts nothing.
        if (StringUtils.isEmpty(text)) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The toast is created and recorded on the main thread.
                attachToast(Toast.makeText(DzApplication.getContext(), text, duration), null);
            }
        });
    }

    public static Toast makeToast(Activity activity, CharSequence text, int duration) {
        // Only builds the toast; it is neither shown nor recorded until passed to attachToast.
        return Toast.makeText(activity, text, duration);
    }

    /** 显示提示，并记录下来以便 cancel/cancelAll */
    public static void attachToast(Toast toast, Activity activity) {
        if (toast == null) return;
        synchronized (toasts) {
            toasts.add(toast);
            // Drops the oldest entry beyond 8, so that toast can no longer be cancelled through
            // this class.
            if (toasts.size() > 8) toasts.remove(0);
        }
        toast.show();
    }

    /** 隐藏最近显示的提示 */
    public static void cancel() {
        Toast toast = null;
        synchronized (toasts) {
            if (!toasts.isEmpty()) toast = toasts.remove(toasts.size() - 1);
        }
        // Each call pops one toast and cancels it outside the lock, so repeated calls walk back to
        // older ones.
        if (toast != null) toast.cancel();
    }

    public static void cancelAll() {
        List<Toast> list;
        synchronized (toasts) {
            // Copies and clears the list under the lock, then cancels outside it, so Toast.cancel
            // never runs while the lock is held.
            list = new ArrayList<>(toasts);
            toasts.clear();
        }
        for (Toast toast : list) {
            toast.cancel();
        }
    }
}
