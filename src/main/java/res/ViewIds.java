/*
 * View ids copied from R.id. The class has the same simple name as resid.ViewIds, so a file that
 * uses both needs a qualified name for one.
 */
package res;

/**
 * View id resource ids.
 */
public abstract class ViewIds {
    public static int choose_template_item_container = com.syrovia.weida_label.R.id.choose_template_item_container;
    public static int choose_template_tag = com.syrovia.weida_label.R.id.choose_template_tag;
    public static int labelName = com.syrovia.weida_label.R.id.labelName;
    public static int labelView = com.syrovia.weida_label.R.id.labelView;
    public static int templateList = com.syrovia.weida_label.R.id.templateList;
    public static int tv_cancel = com.syrovia.weida_label.R.id.tv_cancel;
    /**
     * It has the same value as IdRes.tv_download.
     */
    public static int tv_download = com.syrovia.weida_label.R.id.tv_download;
}
