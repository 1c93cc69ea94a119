/*
 * Dimension resource ids from the app module's R class, copied into static fields when the class
 * is initialized; a caller turns an id into pixels through the Resources of a context.
 */
package com.syrovia.view;

/**
 * Dimension resource ids.
 */
public abstract class DimenResources {
    public static int iOS_segment_border_width = com.syrovia.weida_label.R.dimen.iOS_segment_border_width;
    public static int iOS_segment_corner_radius = com.syrovia.weida_label.R.dimen.iOS_segment_corner_radius;
    public static int iOS_segment_seperator_width = com.syrovia.weida_label.R.dimen.iOS_segment_seperator_width;
    public static int iOS_segment_text_size = com.syrovia.weida_label.R.dimen.iOS_segment_text_size;
    public static int textsize_smaller = com.syrovia.weida_label.R.dimen.textsize_smaller;
}
