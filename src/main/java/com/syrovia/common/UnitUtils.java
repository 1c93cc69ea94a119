/*
 * Converts an sp value to pixels by multiplying it by the display's scaledDensity.
 */
package com.syrovia.common;

import android.content.Context;

public class UnitUtils {

    /** sp 换算为像素 */
    public static float sp2px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
