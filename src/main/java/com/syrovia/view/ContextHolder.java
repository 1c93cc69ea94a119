package com.syrovia.view;

import android.app.Activity;
import android.content.Context;

import com.syrovia.common.DzApplication;

/**
 * The app's context and its current activity, as DzApplication records its activities' states.
 */
public abstract class ContextHolder {

    private static final int[] RESUMED_STATES = {7, 8, 9};

    public static Context getContext() {
        return DzApplication.getContext();
    }

    /**
     * The most recently created activity that is not destroyed.
     */
    public static Activity getTopActivity() {
        return DzApplication.getTopActivity();
    }

    /**
     * The top activity while it is resumed, otherwise null.
     */
    public static Activity getCurrent() {
        Activity activity = getTopActivity();
        return activity != null && DzApplication.isActivityStateIn(activity, RESUMED_STATES) ? activity : null;
    }

    /**
     * The top activity, or the application when there is none.
     */
    public static Context getCurrentContext() {
        Activity activity = getTopActivity();
        return activity != null ? activity : getContext();
    }
}
