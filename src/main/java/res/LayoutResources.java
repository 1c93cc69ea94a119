/*
 * Layout ids copied from the generated R.layout, in public non-final static fields.
 */
package res;

/**
 * Layout resource ids.
 */
public abstract class LayoutResources {
    public static int layout_permission_explanation_dialog = com.syrovia.weida_label.R.layout.layout_permission_explanation_dialog;
    public static int layout_print_progress_dialog = com.syrovia.weida_label.R.layout.layout_print_progress_dialog;
    /**
     * It holds the same value as res.Layouts.layout_printer_details_dialog.
     */
    public static int layout_printer_details_dialog = com.syrovia.weida_label.R.layout.layout_printer_details_dialog;
}
