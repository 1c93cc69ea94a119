/*
 * Exposes the AutoScaleTextView styleable array and its attribute index constants from the
 * com.syrovia.weida_label R class as static fields of this package.
 */
package com.syrovia.common;

/**
 * Styleable attribute ids.
 */
public abstract class StyleableAttrs {
    /**
     * The index fields below are positions in this array, used to read values from the TypedArray
     * obtained with it.
     */
    public static int[] AutoScaleTextView = com.syrovia.weida_label.R.styleable.AutoScaleTextView;
    public static int AutoScaleTextView_autoReturn_autoScale = com.syrovia.weida_label.R.styleable.AutoScaleTextView_autoReturn_autoScale;
    public static int AutoScaleTextView_horAlignment_autoScale = com.syrovia.weida_label.R.styleable.AutoScaleTextView_horAlignment_autoScale;
    public static int AutoScaleTextView_minTextSize_autoScale = com.syrovia.weida_label.R.styleable.AutoScaleTextView_minTextSize_autoScale;
    public static int AutoScaleTextView_textColor_autoScale = com.syrovia.weida_label.R.styleable.AutoScaleTextView_textColor_autoScale;
    public static int AutoScaleTextView_verAlignment_autoScale = com.syrovia.weida_label.R.styleable.AutoScaleTextView_verAlignment_autoScale;
}
