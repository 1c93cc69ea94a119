/*
 * Layout ids copied from R.layout; the class name clashes with res.Layouts.
 */
package resid;

/**
 * Layout resource ids.
 */
public abstract class Layouts {
    public static int layout_data_select = com.syrovia.weida_label.R.layout.layout_data_select;
    public static int layout_data_set_print_num = com.syrovia.weida_label.R.layout.layout_data_set_print_num;
}
