/*
 * View ids copied from R.id for the printer state view and the signature view. The class has the
 * same simple name as res.IdResources, so using both needs a qualified name.
 */
package resources;

/**
 * View id resource ids.
 */
public abstract class IdResources {
    /**
     * This is an R.id entry. It shares its name with the R.layout entry in
     * LayoutResources.layout_printer_state, but the two come from separate R classes and are
     * different ids.
     */
    public static int layout_printer_state = com.syrovia.weida_label.R.id.layout_printer_state;
    public static int printer_name_view = com.syrovia.weida_label.R.id.printer_name_view;
    /**
     * There are six signature_paint_width fields, numbered 1 to 6. Each is its own view id with no
     * computed relation between them.
     */
    public static int signature_paint_width_1 = com.syrovia.weida_label.R.id.signature_paint_width_1;
    public static int signature_paint_width_2 = com.syrovia.weida_label.R.id.signature_paint_width_2;
    public static int signature_paint_width_3 = com.syrovia.weida_label.R.id.signature_paint_width_3;
    public static int signature_paint_width_4 = com.syrovia.weida_label.R.id.signature_paint_width_4;
    public static int signature_paint_width_5 = com.syrovia.weida_label.R.id.signature_paint_width_5;
    public static int signature_paint_width_6 = com.syrovia.weida_label.R.id.signature_paint_width_6;
    /**
     * signature_redo and signature_undo are separate ids that are used as a pair.
     */
    public static int signature_redo = com.syrovia.weida_label.R.id.signature_redo;
    public static int signature_undo = com.syrovia.weida_label.R.id.signature_undo;
    public static int state_icon_view = com.syrovia.weida_label.R.id.state_icon_view;
    public static int view_signature = com.syrovia.weida_label.R.id.view_signature;
}
