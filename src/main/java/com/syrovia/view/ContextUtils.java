/*
 * Static helpers around Android Context that return null instead of throwing. They hand out
 * contexts from ContextHolder and DzApplication, narrow a Context to an Activity, and fetch system
 * services inside a try/catch. They also register or unregister broadcast receivers by looking up
 * the method through ReflectUtils, returning early when that lookup gives null.
 */
package com.syrovia.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.inputmethod.InputMethodManager;

import com.syrovia.common.DzApplication;
import com.syrovia.common.ReflectUtils;

import java.lang.reflect.Method;

public abstract class ContextUtils {
    public static Context getContext() {
        return ContextHolder.getContext();
    }

    public static Activity asActivity(Context context) {
        // Any Context that is not itself an Activity gives null, including a wrapper around one; a
        // null context also gives null.
        if (context instanceof Activity) return ((Activity) context);
        return null;
    }
    public static Context getApplication(){
        return DzApplication.getContext();
    }
    /**
     * 返回系统的输入法管理器。<br>
     *
     * @param context
     * @param fragment 系统服务名
     * @return 获取失败返回null。
     */
    public static InputMethodManager getInputMethodManager(Context context, String fragment) {
        Object object = getSystemServiceSafely(context, fragment);
        if (object == null) return null;

        // The cast assumes the caller passed the input method service name; any other service
        // object throws ClassCastException here.
        return (InputMethodManager) object;
    }

    /**
     * @return 当前Activity的Context
     */
    public static Context getCurrentContext() {
        return ContextHolder.getCurrentContext();
    }

    /**
     * 安全得调用Context.getSystemService()函数。
     *
     * @param context
     * @param name
     * @return 返回调用Context.getSystemService()的结果，调用失败返回null。
     */
    private static Object getSystemServiceSafely(Context context, String name) {
        try {
            // A null context throws NullPointerException, which is caught, so the result is null.
            return context.getSystemService(name);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * register broadcast receiver<br/>
     * 通过反射调用Context.registerReceiver()。
     *
     * @param context
     * @param receiver
     * @param filter
     */
    public static Intent registerReceiverSafely(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        Intent result = null;
        // A null context or receiver registers nothing and returns null.
        if (context != null && receiver != null) {
            Method m = ReflectUtils.getMethod(context.getClass(), "registerReceiver", BroadcastReceiver.class, IntentFilter.class);
            if (m == null) return null;

            Object o = ReflectUtils.invoke(m, context, receiver, filter);
            // A null or non-Intent result leaves null, so null also covers a successful
            // registration with no matching sticky broadcast.
            if (o instanceof Intent) result = (Intent) o;
        }
        return result;
    }

    /**
     * unregister broadcast receiver<br/>
     * 通过反射调用Context.unregisterReceiver()。
     *
     * @param context
     * @param receiver
     */
    public static void unregisterReceiverSafely(Context context, BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            Method m = ReflectUtils.getMethod(context.getClass(), "unregisterReceiver", BroadcastReceiver.class);
            if (m == null) return;

            ReflectUtils.invoke(m, context, receiver);
        }
    }
}
