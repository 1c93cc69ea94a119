/*
 * Exposes the loading_dialog style id under this package's name.
 */
package com.syrovia.view;

/**
 * Style resource ids.
 */
public abstract class StyleRes {
    public static int loading_dialog = com.syrovia.weida_label.R.style.loading_dialog;
}
