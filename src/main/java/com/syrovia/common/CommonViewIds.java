/*
 * Copies six view ids from the app's generated R.id class into static fields for this package; the
 * fields are not final, so they can be reassigned.
 */
package com.syrovia.common;

/**
 * View id resource ids.
 */
public abstract class CommonViewIds {
    public static int tv_agree = com.syrovia.weida_label.R.id.tv_agree;
    public static int tv_agreement = com.syrovia.weida_label.R.id.tv_agreement;
    public static int tv_cancel = com.syrovia.weida_label.R.id.tv_cancel;
    public static int tv_content = com.syrovia.weida_label.R.id.tv_content;
    public static int tv_privacy = com.syrovia.weida_label.R.id.tv_privacy;
    public static int webview = com.syrovia.weida_label.R.id.webview;
}
