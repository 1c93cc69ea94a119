/*
 * Exposes two dimension resource ids from the generated R class as static fields.
 */
package app.attr;

/**
 * Dimension resource ids.
 */
public abstract class DimenIds {
    public static int view_vertical_padding2 = com.syrovia.weida_label.R.dimen.view_vertical_padding2;
    public static int view_vertical_padding3 = com.syrovia.weida_label.R.dimen.view_vertical_padding3;
}
