/*
 * Animation resource ids from the app module's R class, copied into static fields when the class
 * is initialized; since the fields are not final, they are not constant expressions and cannot be
 * used as switch labels.
 */
package com.syrovia.view;

/**
 * Animation resource ids.
 */
public abstract class AnimRes {
    public static int dialog_loading_anim = com.syrovia.weida_label.R.anim.dialog_loading_anim;
    public static int popup_view_close_back = com.syrovia.weida_label.R.anim.popup_view_close_back;
    public static int popup_view_close_view = com.syrovia.weida_label.R.anim.popup_view_close_view;
    public static int popup_view_open_back = com.syrovia.weida_label.R.anim.popup_view_open_back;
    public static int popup_view_open_view = com.syrovia.weida_label.R.anim.popup_view_open_view;
}
