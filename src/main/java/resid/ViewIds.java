/*
 * View ids copied from R.id into public non-final static fields. The class shares its simple name
 * with res.ViewIds but has none of the same fields.
 */
package resid;

/**
 * View id resource ids.
 */
public abstract class ViewIds {
    /**
     * It is distinct from recycler_view below; they copy two different R.id entries.
     */
    public static int data_item_recycler = com.syrovia.weida_label.R.id.data_item_recycler;
    public static int edit_search = com.syrovia.weida_label.R.id.edit_search;
    public static int empty_view = com.syrovia.weida_label.R.id.empty_view;
    public static int img_scan = com.syrovia.weida_label.R.id.img_scan;
    public static int recycler_view = com.syrovia.weida_label.R.id.recycler_view;
    public static int tip_content = com.syrovia.weida_label.R.id.tip_content;
    public static int title_main_left = com.syrovia.weida_label.R.id.title_main_left;
}
