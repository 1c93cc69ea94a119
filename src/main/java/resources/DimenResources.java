/*
 * Dimension ids copied from R.dimen.
 */
package resources;

/**
 * Dimension resource ids.
 */
public abstract class DimenResources {
    /**
     * It is a separate dimension from view_horizontal_padding2 below.
     */
    public static int view_horizontal_padding = com.syrovia.weida_label.R.dimen.view_horizontal_padding;
    public static int view_horizontal_padding2 = com.syrovia.weida_label.R.dimen.view_horizontal_padding2;
}
