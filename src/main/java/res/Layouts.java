/*
 * Layout ids copied from R.layout. The class shares its simple name with resid.Layouts, so code
 * that imports both must qualify one.
 */
package res;

/**
 * Layout resource ids.
 */
public abstract class Layouts {
    /**
     * It duplicates res.LayoutResources.layout_printer_details_dialog, since both copy the same
     * R.layout field.
     */
    public static int layout_printer_details_dialog = com.syrovia.weida_label.R.layout.layout_printer_details_dialog;
    public static int layout_printer_list_dialog = com.syrovia.weida_label.R.layout.layout_printer_list_dialog;
    public static int option_bluetooth_switcher = com.syrovia.weida_label.R.layout.option_bluetooth_switcher;
    public static int tabbar_printer = com.syrovia.weida_label.R.layout.tabbar_printer;
}
