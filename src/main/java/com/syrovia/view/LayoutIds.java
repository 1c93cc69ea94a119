/*
 * Layout resource ids from the app module's R class, copied into static fields when the class is
 * initialized, for inflating through LayoutInflater or passing to setContentView.
 */
package com.syrovia.view;

/**
 * Layout resource ids.
 */
public abstract class LayoutIds {
    /**
     * Generated R ids can change from build to build, so these values suit lookups in the running
     * app, not storage.
     */
    public static int activity_agreement = com.syrovia.weida_label.R.layout.activity_agreement;
    public static int activity_grouplist_ios = com.syrovia.weida_label.R.layout.activity_grouplist_ios;
    public static int activity_listview_ios = com.syrovia.weida_label.R.layout.activity_listview_ios;
    public static int dialog_base_with_bottom = com.syrovia.weida_label.R.layout.dialog_base_with_bottom;
    public static int dialog_base_with_center = com.syrovia.weida_label.R.layout.dialog_base_with_center;
    public static int fragment_input = com.syrovia.weida_label.R.layout.fragment_input;
    public static int fragment_wheelview = com.syrovia.weida_label.R.layout.fragment_wheelview;
    public static int layout_alert_list_dialog = com.syrovia.weida_label.R.layout.layout_alert_list_dialog;
    public static int layout_dialog_loading = com.syrovia.weida_label.R.layout.layout_dialog_loading;
    public static int layout_guide_dialog = com.syrovia.weida_label.R.layout.layout_guide_dialog;
    public static int layout_item_app_info = com.syrovia.weida_label.R.layout.layout_item_app_info;
    public static int layout_item_list_divider = com.syrovia.weida_label.R.layout.layout_item_list_divider;
    public static int layout_item_list_header_ios = com.syrovia.weida_label.R.layout.layout_item_list_header_ios;
    public static int layout_item_list_hinter_ios = com.syrovia.weida_label.R.layout.layout_item_list_hinter_ios;
    public static int layout_item_list_margin_ios = com.syrovia.weida_label.R.layout.layout_item_list_margin_ios;
    public static int layout_item_message_ios = com.syrovia.weida_label.R.layout.layout_item_message_ios;
    public static int layout_item_namevalue_ios = com.syrovia.weida_label.R.layout.layout_item_namevalue_ios;
    public static int layout_item_seekbar = com.syrovia.weida_label.R.layout.layout_item_seekbar;
    public static int layout_item_separatevalue = com.syrovia.weida_label.R.layout.layout_item_separatevalue;
    public static int layout_item_slider_ios = com.syrovia.weida_label.R.layout.layout_item_slider_ios;
    public static int layout_item_switch_ios = com.syrovia.weida_label.R.layout.layout_item_switch_ios;
    public static int layout_item_text_button = com.syrovia.weida_label.R.layout.layout_item_text_button;
    public static int layout_message_dialog = com.syrovia.weida_label.R.layout.layout_message_dialog;
    public static int layout_progressbar = com.syrovia.weida_label.R.layout.layout_progressbar;
    public static int layout_select_image_button_dialog = com.syrovia.weida_label.R.layout.layout_select_image_button_dialog;
    public static int layout_separate_image_value = com.syrovia.weida_label.R.layout.layout_separate_image_value;
    public static int pickerview_options = com.syrovia.weida_label.R.layout.pickerview_options;
    /**
     * Since the fields are not final, they are not constant expressions: a switch cannot use them
     * as case labels, and an assignment to one is seen by every later reader.
     */
    public static int pickerview_time = com.syrovia.weida_label.R.layout.pickerview_time;
}
