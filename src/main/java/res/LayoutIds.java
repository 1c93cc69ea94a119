/*
 * Layout ids copied from R.layout for the choose-template dialog and its list item.
 */
package res;

/**
 * Layout resource ids.
 */
public abstract class LayoutIds {
    public static int dialog_choose_template = com.syrovia.weida_label.R.layout.dialog_choose_template;
    public static int listitem_choose_template = com.syrovia.weida_label.R.layout.listitem_choose_template;
}
