/*
 * Mirrors layout resource ids from the R class of the weida_label package as public static int
 * fields, one per layout and named like it, so other packages refer to these layouts through this
 * class. Each field takes its value from the matching R field when this class is initialized. The
 * fields are sorted by name and fall into four prefixes: activity_, dialog_, layout_ and
 * popup_view_. The class is abstract and has no other members, so it serves only as a namespace.
 */
package app.resid;

/**
 * Layout resource ids.
 */
public abstract class LayoutRes {
    /**
     * The nineteen activity_ layouts; four begin activity_data_ and four begin activity_register.
     * Search by the whole prefix to find every layout of one family before renaming or removing
     * any of them.
     */
    public static int activity_data_file_preview = com.syrovia.weida_label.R.layout.activity_data_file_preview;
    public static int activity_data_list = com.syrovia.weida_label.R.layout.activity_data_list;
    public static int activity_data_select_preview = com.syrovia.weida_label.R.layout.activity_data_select_preview;
    public static int activity_data_set_print_num = com.syrovia.weida_label.R.layout.activity_data_set_print_num;
    public static int activity_fontlist = com.syrovia.weida_label.R.layout.activity_fontlist;
    public static int activity_guidelist = com.syrovia.weida_label.R.layout.activity_guidelist;
    public static int activity_login = com.syrovia.weida_label.R.layout.activity_login;
    public static int activity_logolist = com.syrovia.weida_label.R.layout.activity_logolist;
    public static int activity_my_list_view = com.syrovia.weida_label.R.layout.activity_my_list_view;
    public static int activity_register = com.syrovia.weida_label.R.layout.activity_register;
    public static int activity_register_reset_email = com.syrovia.weida_label.R.layout.activity_register_reset_email;
    public static int activity_register_reset_password = com.syrovia.weida_label.R.layout.activity_register_reset_password;
    public static int activity_register_reset_phone_number = com.syrovia.weida_label.R.layout.activity_register_reset_phone_number;
    public static int activity_search_label = com.syrovia.weida_label.R.layout.activity_search_label;
    public static int activity_search_user = com.syrovia.weida_label.R.layout.activity_search_user;
    public static int activity_setting = com.syrovia.weida_label.R.layout.activity_setting;
    public static int activity_table_setting = com.syrovia.weida_label.R.layout.activity_table_setting;
    public static int activity_templatelist = com.syrovia.weida_label.R.layout.activity_templatelist;
    public static int activity_upload_select_user = com.syrovia.weida_label.R.layout.activity_upload_select_user;
    /**
     * The three dialog_ layouts, each named in the form dialog_..._layout.
     */
    public static int dialog_input_layout = com.syrovia.weida_label.R.layout.dialog_input_layout;
    public static int dialog_scan_result_layout = com.syrovia.weida_label.R.layout.dialog_scan_result_layout;
    public static int dialog_select_column_layout = com.syrovia.weida_label.R.layout.dialog_select_column_layout;
    /**
     * The twenty-seven layout_ entries. Within them, layout_data_file_ has four entries,
     * layout_item_ has eight and layout_logo_ has three.
     */
    public static int layout_all_label_templist = com.syrovia.weida_label.R.layout.layout_all_label_templist;
    public static int layout_common_template = com.syrovia.weida_label.R.layout.layout_common_template;
    /**
     * The four layout_data_file_ entries, followed by the single layout_data_set_print_item.
     */
    public static int layout_data_file_data_item = com.syrovia.weida_label.R.layout.layout_data_file_data_item;
    public static int layout_data_file_item = com.syrovia.weida_label.R.layout.layout_data_file_item;
    public static int layout_data_file_preview = com.syrovia.weida_label.R.layout.layout_data_file_preview;
    public static int layout_data_file_title_sheet_item = com.syrovia.weida_label.R.layout.layout_data_file_title_sheet_item;
    public static int layout_data_set_print_item = com.syrovia.weida_label.R.layout.layout_data_set_print_item;
    public static int layout_editor_params_item = com.syrovia.weida_label.R.layout.layout_editor_params_item;
    public static int layout_edittext_item = com.syrovia.weida_label.R.layout.layout_edittext_item;
    public static int layout_empty_item = com.syrovia.weida_label.R.layout.layout_empty_item;
    public static int layout_grid_button_item = com.syrovia.weida_label.R.layout.layout_grid_button_item;
    public static int layout_guide_item_view = com.syrovia.weida_label.R.layout.layout_guide_item_view;
    public static int layout_image_preview_dialog = com.syrovia.weida_label.R.layout.layout_image_preview_dialog;
    /**
     * The eight layout_item_ entries, from layout_item_font to layout_item_value_icon.
     */
    public static int layout_item_font = com.syrovia.weida_label.R.layout.layout_item_font;
    public static int layout_item_group_container = com.syrovia.weida_label.R.layout.layout_item_group_container;
    public static int layout_item_labelview = com.syrovia.weida_label.R.layout.layout_item_labelview;
    public static int layout_item_language_value = com.syrovia.weida_label.R.layout.layout_item_language_value;
    public static int layout_item_list_divider = com.syrovia.weida_label.R.layout.layout_item_list_divider;
    public static int layout_item_select_column = com.syrovia.weida_label.R.layout.layout_item_select_column;
    public static int layout_item_userinfo_ios = com.syrovia.weida_label.R.layout.layout_item_userinfo_ios;
    public static int layout_item_value_icon = com.syrovia.weida_label.R.layout.layout_item_value_icon;
    public static int layout_logo_header_view = com.syrovia.weida_label.R.layout.layout_logo_header_view;
    public static int layout_logo_item = com.syrovia.weida_label.R.layout.layout_logo_item;
    public static int layout_logo_title_item = com.syrovia.weida_label.R.layout.layout_logo_title_item;
    public static int layout_online_user_item = com.syrovia.weida_label.R.layout.layout_online_user_item;
    public static int layout_set_layout = com.syrovia.weida_label.R.layout.layout_set_layout;
    public static int layout_tabbar = com.syrovia.weida_label.R.layout.layout_tabbar;
    /**
     * The two popup_view_insert_ layouts close the list.
     */
    public static int popup_view_insert_image = com.syrovia.weida_label.R.layout.popup_view_insert_image;
    public static int popup_view_insert_rectangle = com.syrovia.weida_label.R.layout.popup_view_insert_rectangle;
}
