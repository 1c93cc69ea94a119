/*
 * Copies two layout ids from the app's generated R.layout class into non-final static fields.
 */
package com.syrovia.common;

/**
 * Layout resource ids.
 */
public abstract class CommonLayoutIds {
    public static int layout_dialog_agreement = com.syrovia.weida_label.R.layout.layout_dialog_agreement;
    public static int layout_dialog_web = com.syrovia.weida_label.R.layout.layout_dialog_web;
}
