/*
 * View ids copied from R.id. The class has the same simple name as resources.IdResources, so code
 * that uses both must qualify one of them.
 */
package res;

/**
 * View id resource ids.
 */
public abstract class IdResources {
    public static int astv_message = com.syrovia.weida_label.R.id.astv_message;
    public static int errorMessageLayout = com.syrovia.weida_label.R.id.errorMessageLayout;
    /**
     * It has the same value as Ids.icon_back.
     */
    public static int icon_back = com.syrovia.weida_label.R.id.icon_back;
    /**
     * It has the same value as IdRes.lv_listview and Ids.lv_listview.
     */
    public static int lv_listview = com.syrovia.weida_label.R.id.lv_listview;
    public static int printProgress = com.syrovia.weida_label.R.id.printProgress;
    public static int progressBar = com.syrovia.weida_label.R.id.progressBar;
    public static int progressLayout = com.syrovia.weida_label.R.id.progressLayout;
    public static int tip_dialog_desc = com.syrovia.weida_label.R.id.tip_dialog_desc;
}
