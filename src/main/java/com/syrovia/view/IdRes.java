/*
 * View id resource ids from the app module's R class, copied into static fields when the class is
 * initialized. Code in this package passes them to findViewById. The title bar fields are the ones
 * DzActivity reads, and when a layout lacks one of them that lookup returns null, which DzActivity
 * skips.
 */
package com.syrovia.view;

/**
 * View id resource ids.
 */
public abstract class IdRes {
    public static int appIcon = com.syrovia.weida_label.R.id.appIcon;
    public static int appName = com.syrovia.weida_label.R.id.appName;
    public static int container_content = com.syrovia.weida_label.R.id.container_content;
    public static int dialog_rotate_img = com.syrovia.weida_label.R.id.dialog_rotate_img;
    public static int dialog_tip_conent = com.syrovia.weida_label.R.id.dialog_tip_conent;
    public static int dialog_view = com.syrovia.weida_label.R.id.dialog_view;
    public static int dzview_progressbar = com.syrovia.weida_label.R.id.dzview_progressbar;
    public static int dzview_progresshint = com.syrovia.weida_label.R.id.dzview_progresshint;
    public static int ioslv_header_hint = com.syrovia.weida_label.R.id.ioslv_header_hint;
    public static int ioslv_header_sep = com.syrovia.weida_label.R.id.ioslv_header_sep;
    public static int line_bottom = com.syrovia.weida_label.R.id.line_bottom;
    public static int line_top = com.syrovia.weida_label.R.id.line_top;
    public static int linear_item_border = com.syrovia.weida_label.R.id.linear_item_border;
    public static int list_item = com.syrovia.weida_label.R.id.list_item;
    public static int listitem_button_1 = com.syrovia.weida_label.R.id.listitem_button_1;
    public static int listitem_icon_begin = com.syrovia.weida_label.R.id.listitem_icon_begin;
    public static int listitem_icon_check = com.syrovia.weida_label.R.id.listitem_icon_check;
    public static int listitem_icon_end = com.syrovia.weida_label.R.id.listitem_icon_end;
    public static int listitem_icon_value = com.syrovia.weida_label.R.id.listitem_icon_value;
    public static int listitem_name = com.syrovia.weida_label.R.id.listitem_name;
    public static int listitem_required = com.syrovia.weida_label.R.id.listitem_required;
    public static int listitem_seekbar = com.syrovia.weida_label.R.id.listitem_seekbar;
    public static int listitem_separate = com.syrovia.weida_label.R.id.listitem_separate;
    public static int listitem_stepper = com.syrovia.weida_label.R.id.listitem_stepper;
    public static int listitem_switch = com.syrovia.weida_label.R.id.listitem_switch;
    public static int listitem_value = com.syrovia.weida_label.R.id.listitem_value;
    public static int lv_group = com.syrovia.weida_label.R.id.lv_group;
    public static int lv_listview = com.syrovia.weida_label.R.id.lv_listview;
    public static int popup_view_back = com.syrovia.weida_label.R.id.popup_view_back;
    public static int popup_view_view = com.syrovia.weida_label.R.id.popup_view_view;
    public static int recycler_alert = com.syrovia.weida_label.R.id.recycler_alert;
    public static int refreshLayout = com.syrovia.weida_label.R.id.refreshLayout;
    public static int tip_dialog_desc = com.syrovia.weida_label.R.id.tip_dialog_desc;
    public static int tip_dialog_icon = com.syrovia.weida_label.R.id.tip_dialog_icon;
    public static int tip_dialog_left_btn = com.syrovia.weida_label.R.id.tip_dialog_left_btn;
    public static int tip_dialog_right_btn = com.syrovia.weida_label.R.id.tip_dialog_right_btn;
    /**
     * setTitleBackIcon puts an image here and shows the view only when a drawable was set; an id
     * of 0 gives no drawable and hides the view.
     */
    public static int title_backicon = com.syrovia.weida_label.R.id.title_backicon;
    public static int title_backicon_only = com.syrovia.weida_label.R.id.title_backicon_only;
    public static int title_backtext = com.syrovia.weida_label.R.id.title_backtext;
    /**
     * DzActivity.setupTitleBar looks this view up in onPostCreate and hands it to
     * TitleBarUtils.applyTitleBar only when the layout has it.
     */
    public static int title_main = com.syrovia.weida_label.R.id.title_main;
    /**
     * setTitleIcon treats this view like title_backicon: it is visible only while it holds a
     * drawable.
     */
    public static int title_mainicon = com.syrovia.weida_label.R.id.title_mainicon;
    /**
     * DzActivity writes the window title into this text view only after its setTitle was called,
     * and setTitleTypeface changes its font.
     */
    public static int title_mainname = com.syrovia.weida_label.R.id.title_mainname;
    /**
     * These are the three option buttons: DzActivity sets their text, hides a button whose text is
     * empty, and routes taps to onTitleOptionClick, onTitleOption2Click or onTitleOption3Click.
     */
    public static int title_opttext = com.syrovia.weida_label.R.id.title_opttext;
    /**
     * If a layout binds these ids to views that are not TextViews, the setTitleOption calls do
     * nothing.
     */
    public static int title_opttext_2 = com.syrovia.weida_label.R.id.title_opttext_2;
    public static int title_opttext_3 = com.syrovia.weida_label.R.id.title_opttext_3;
    public static int tv_message = com.syrovia.weida_label.R.id.tv_message;
    public static int tv_title = com.syrovia.weida_label.R.id.tv_title;
    public static int version = com.syrovia.weida_label.R.id.version;
    public static int view_edit_clear = com.syrovia.weida_label.R.id.view_edit_clear;
    public static int view_edittext = com.syrovia.weida_label.R.id.view_edittext;
    public static int view_gap = com.syrovia.weida_label.R.id.view_gap;
    public static int view_wheelview = com.syrovia.weida_label.R.id.view_wheelview;
    /**
     * Like every field here this one is not final, so assigning it changes what all later lookups
     * through this class find.
     */
    public static int wv_agreement = com.syrovia.weida_label.R.id.wv_agreement;
}
