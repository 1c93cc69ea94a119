/*
 * Clears an activity's handled launch intent, so getIntent later returns an empty Intent.
 */
package com.syrovia.common;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtils {

    /** 已处理的启动意图被清空，界面重建时不再处理 */
    public static void onIntentHandled(Activity activity) {
        activity.setIntent(new Intent());
    }
}
