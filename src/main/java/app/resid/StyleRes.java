/*
 * Exposes two style ids whose names end in Dialog from the generated R class as static fields.
 */
package app.resid;

/**
 * Style resource ids.
 */
public abstract class StyleRes {
    public static int InputContentDialog = com.syrovia.weida_label.R.style.InputContentDialog;
    public static int InsertTabletDialog = com.syrovia.weida_label.R.style.InsertTabletDialog;
}
