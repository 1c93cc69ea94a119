/*
 * View ids copied field by field from the generated R.id class, for a screen with a list, tabs,
 * titles and a bluetooth switcher. The fields are public and not final, so they can be reassigned
 * and are not compile-time constants.
 */
package res;

/**
 * View id resource ids.
 */
public abstract class Ids {
    public static int bluetooth_switcher_view = com.syrovia.weida_label.R.id.bluetooth_switcher_view;
    /**
     * It copies the same R.id.icon_back as res.IdResources.icon_back.
     */
    public static int icon_back = com.syrovia.weida_label.R.id.icon_back;
    /**
     * img_switcher, listitem_switcher and ll_switcher_layout are three separate R.id entries with
     * no shared value.
     */
    public static int img_switcher = com.syrovia.weida_label.R.id.img_switcher;
    public static int listitem_switcher = com.syrovia.weida_label.R.id.listitem_switcher;
    public static int listviewLayout = com.syrovia.weida_label.R.id.listviewLayout;
    public static int ll_switcher_layout = com.syrovia.weida_label.R.id.ll_switcher_layout;
    /**
     * It is the third copy of R.id.lv_listview in this package, along with those in IdRes and
     * IdResources.
     */
    public static int lv_listview = com.syrovia.weida_label.R.id.lv_listview;
    public static int operation = com.syrovia.weida_label.R.id.operation;
    public static int tabLayout = com.syrovia.weida_label.R.id.tabLayout;
    public static int title_main = com.syrovia.weida_label.R.id.title_main;
    public static int title_view = com.syrovia.weida_label.R.id.title_view;
    public static int view_tip_content = com.syrovia.weida_label.R.id.view_tip_content;
}
