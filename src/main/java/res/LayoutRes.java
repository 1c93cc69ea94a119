/*
 * Layout id copied from R.layout.
 */
package res;

/**
 * Layout resource ids.
 */
public abstract class LayoutRes {
    public static int layout_ribbon_template_dialog = com.syrovia.weida_label.R.layout.layout_ribbon_template_dialog;
}
