package com.syrovia.common;

/**
 * Drawable resource ids.
 */
public abstract class CommonDrawableIds {
    public static int shape_dialog_agreement = 2131231356;
}
