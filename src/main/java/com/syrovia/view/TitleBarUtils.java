/*
 * Attaches click listeners to a title bar view's buttons. Three back views call the activity's
 * onBackPressed; when the activity is a DzActivity, three option views call its matching option
 * click methods.
 */
package com.syrovia.view;

import android.app.Activity;
import android.view.View;

/**
 * Wires a title bar's buttons to its activity: the back views go back, the option buttons call
 * the activity's onTitleOptionClick, onTitleOption2Click and onTitleOption3Click.
 */
public abstract class TitleBarUtils {

    /**
     * An id the title bar lacks is skipped, so a layout may carry any subset of these buttons.
     */
    private static void onClick(View titleView, int id, View.OnClickListener listener) {
        View view = titleView.findViewById(id);
        if (view != null) view.setOnClickListener(listener);
    }

    public static void applyTitleBar(View titleView, final Activity activity) {
        // A null title view or activity leaves everything untouched.
        if (titleView == null || activity == null) return;
        View.OnClickListener back = v -> activity.onBackPressed();
        onClick(titleView, IdRes.title_backicon, back);
        onClick(titleView, IdRes.title_backtext, back);
        onClick(titleView, IdRes.title_backicon_only, back);
        if (activity instanceof DzActivity) {
            final DzActivity dzActivity = (DzActivity) activity;
            onClick(titleView, IdRes.title_opttext, dzActivity::onTitleOptionClick);
            onClick(titleView, IdRes.title_opttext_2, dzActivity::onTitleOption2Click);
            onClick(titleView, IdRes.title_opttext_3, dzActivity::onTitleOption3Click);
        }
    }
}
