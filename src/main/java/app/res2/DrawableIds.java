/*
 * Maps drawable names to int ids, with one public static field per name, inside an abstract class
 * so the table is reached only through static access such as DrawableIds.app_icon. Fields are
 * listed in alphabetical order by name, and their values rise strictly with that order, so every
 * value is unique and a larger value always belongs to a later name. The fields are not final, so
 * readers fetch the current value at run time instead of having it folded into their own compiled
 * code. Any assignment to a field is seen by every later reader.
 */
package app.res2;

/** Drawable resource ids. */
public abstract class DrawableIds {
    /**
     * Starts the run of abc_ names, which hold the smallest values in the table. They rise by
     * exactly one per field from 2131230726 here to 2131230804 at abc_vector_test, so the block
     * holds 79 consecutive ids with no gaps (2131230804 - 2131230726 + 1 = 79).
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static int abc_action_bar_item_background_material = 2131230727;
    public static int abc_btn_borderless_material = 2131230728;
    public static int abc_btn_check_material = 2131230729;
    public static int abc_btn_check_material_anim = 2131230730;
    /**
     * The _000 and _015 suffixes do not carry into the ids. These two fields sit on adjacent
     * values, 2131230731 and 2131230732, because the ids only count fields, one step per name.
     */
    public static int abc_btn_check_to_on_mtrl_000 = 2131230731;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230732;
    public static int abc_btn_colored_material = 2131230733;
    public static int abc_btn_default_mtrl_shape = 2131230734;
    public static int abc_btn_radio_material = 2131230735;
    public static int abc_btn_radio_material_anim = 2131230736;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230737;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230738;
    /**
     * The same holds for _00001 and _00012, which differ by one (2131230739 and 2131230740), not
     * by the gap their suffixes suggest.
     */
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230739;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230740;
    public static int abc_cab_background_internal_bg = 2131230741;
    public static int abc_cab_background_top_material = 2131230742;
    public static int abc_cab_background_top_mtrl_alpha = 2131230743;
    public static int abc_control_background_material = 2131230744;
    public static int abc_dialog_material_background = 2131230745;
    public static int abc_edit_text_material = 2131230746;
    public static int abc_ic_ab_back_material = 2131230747;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230748;
    public static int abc_ic_clear_material = 2131230749;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230750;
    public static int abc_ic_go_search_api_material = 2131230751;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230752;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230753;
    public static int abc_ic_menu_overflow_material = 2131230754;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230755;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230756;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230757;
    public static int abc_ic_search_api_material = 2131230758;
    public static int abc_ic_voice_search_api_material = 2131230759;
    public static int abc_item_background_holo_dark = 2131230760;
    public static int abc_item_background_holo_light = 2131230761;
    public static int abc_list_divider_material = 2131230762;
    public static int abc_list_divider_mtrl_alpha = 2131230763;
    public static int abc_list_focused_holo = 2131230764;
    public static int abc_list_longpressed_holo = 2131230765;
    public static int abc_list_pressed_holo_dark = 2131230766;
    public static int abc_list_pressed_holo_light = 2131230767;
    public static int abc_list_selector_background_transition_holo_dark = 2131230768;
    public static int abc_list_selector_background_transition_holo_light = 2131230769;
    public static int abc_list_selector_disabled_holo_dark = 2131230770;
    public static int abc_list_selector_disabled_holo_light = 2131230771;
    public static int abc_list_selector_holo_dark = 2131230772;
    public static int abc_list_selector_holo_light = 2131230773;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230774;
    public static int abc_popup_background_mtrl_mult = 2131230775;
    public static int abc_ratingbar_indicator_material = 2131230776;
    public static int abc_ratingbar_material = 2131230777;
    public static int abc_ratingbar_small_material = 2131230778;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230779;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230780;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230781;
    public static int abc_scrubber_primary_mtrl_alpha = 2131230782;
    public static int abc_scrubber_track_mtrl_alpha = 2131230783;
    public static int abc_seekbar_thumb_material = 2131230784;
    public static int abc_seekbar_tick_mark_material = 2131230785;
    public static int abc_seekbar_track_material = 2131230786;
    public static int abc_spinner_mtrl_am_alpha = 2131230787;
    public static int abc_spinner_textfield_background_material = 2131230788;
    public static int abc_star_black_48dp = 2131230789;
    public static int abc_star_half_black_48dp = 2131230790;
    public static int abc_switch_thumb_material = 2131230791;
    public static int abc_switch_track_mtrl_alpha = 2131230792;
    public static int abc_tab_indicator_material = 2131230793;
    public static int abc_tab_indicator_mtrl_alpha = 2131230794;
    public static int abc_text_cursor_material = 2131230795;
    public static int abc_text_select_handle_left_mtrl = 2131230796;
    public static int abc_text_select_handle_middle_mtrl = 2131230797;
    public static int abc_text_select_handle_right_mtrl = 2131230798;
    public static int abc_textfield_activated_mtrl_alpha = 2131230799;
    public static int abc_textfield_default_mtrl_alpha = 2131230800;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230801;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230802;
    public static int abc_textfield_search_material = 2131230803;
    public static int abc_vector_test = 2131230804;
    /**
     * Begins right after the abc_ run at 2131230805, one past abc_vector_test. None of these
     * fields is final, so none is a constant expression. A switch on an id therefore cannot use
     * them as case labels, and branching on them needs comparisons that read the fields.
     */
    public static int agree_select = 2131230805;
    public static int agree_unselect = 2131230806;
    public static int animated_rotate_loading = 2131230807;
    public static int app_icon = 2131230808;
    public static int avd_hide_password = 2131230809;
    public static int avd_show_password = 2131230810;
    public static int background_splash = 2131230811;
    public static int background_splash_en = 2131230812;
    public static int bg_actionsheet_cancel = 2131230813;
    public static int bg_actionsheet_header = 2131230814;
    public static int bg_alertbutton_bottom = 2131230815;
    public static int bg_alertbutton_left = 2131230816;
    public static int bg_alertbutton_none = 2131230817;
    public static int bg_alertbutton_right = 2131230818;
    public static int bg_alertview_alert = 2131230819;
    /**
     * The biaoqiancaizhi names form sixteen consecutive ids, from 2131230820 to 2131230835. The
     * _left variants fall between the plain ones only through alphabetical order, so a plain name
     * and its _left partner are not a fixed distance apart. For example, fangshuixing is
     * 2131230820 and left_fangshuixing is 2131230824 (+4), while naimocaxing is 2131230831 and
     * left_naimocaxing is 2131230828 (-3).
     */
    public static int biaoqiancaizhi_fangshuixing = 2131230820;
    public static int biaoqiancaizhi_fangsixing = 2131230821;
    public static int biaoqiancaizhi_fangyouxing = 2131230822;
    public static int biaoqiancaizhi_kangziwaixianxing = 2131230823;
    public static int biaoqiancaizhi_left_fangshuixing = 2131230824;
    public static int biaoqiancaizhi_left_fangsixing = 2131230825;
    public static int biaoqiancaizhi_left_fangyouxing = 2131230826;
    public static int biaoqiancaizhi_left_kangziwaixianxing = 2131230827;
    public static int biaoqiancaizhi_left_naimocaxing = 2131230828;
    public static int biaoqiancaizhi_left_shiyongwendu = 2131230829;
    public static int biaoqiancaizhi_left_zhantielaoguxing = 2131230830;
    public static int biaoqiancaizhi_naimocaxing = 2131230831;
    public static int biaoqiancaizhi_selected = 2131230832;
    public static int biaoqiancaizhi_shiyongwendu = 2131230833;
    public static int biaoqiancaizhi_xingneng = 2131230834;
    public static int biaoqiancaizhi_zhantielaoguxing = 2131230835;
    /**
     * Seven values, 2131230836 through 2131230842, are held by no field here. A range test from
     * the first id to the last in this table would therefore accept numbers that match no name.
     */
    public static int btn_checkbox_checked_mtrl = 2131230843;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230844;
    public static int btn_checkbox_unchecked_mtrl = 2131230845;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230846;
    public static int btn_radio_off_mtrl = 2131230847;
    public static int btn_radio_off_to_on_mtrl_animation = 2131230848;
    public static int btn_radio_on_mtrl = 2131230849;
    public static int btn_radio_on_to_off_mtrl_animation = 2131230850;
    /**
     * busy_00 through busy_11 occupy twelve consecutive values, 2131230851 to 2131230862. While
     * none is reassigned, busy_00 + i for i from 0 to 11 equals busy_i; for example, busy_00 + 7 =
     * 2131230858 = busy_07.
     */
    public static int busy_00 = 2131230851;
    public static int busy_01 = 2131230852;
    public static int busy_02 = 2131230853;
    public static int busy_03 = 2131230854;
    public static int busy_04 = 2131230855;
    public static int busy_05 = 2131230856;
    public static int busy_06 = 2131230857;
    public static int busy_07 = 2131230858;
    public static int busy_08 = 2131230859;
    public static int busy_09 = 2131230860;
    public static int busy_10 = 2131230861;
    public static int busy_11 = 2131230862;
    /**
     * busy_animation comes directly after busy_11 at 2131230863, so busy_00 + 12 lands here rather
     * than on another frame.
     */
    public static int busy_animation = 2131230863;
    public static int button_add_normal = 2131230864;
    public static int button_add_pressed = 2131230865;
    public static int button_data_select = 2131230866;
    public static int button_data_unselect = 2131230867;
    public static int button_subtract_normal = 2131230868;
    public static int button_subtract_pressed = 2131230869;
    /**
     * Ten values, 2131230870 through 2131230879, are skipped between button_subtract_pressed and
     * this field.
     */
    public static int choose_template_normal = 2131230880;
    public static int choose_template_selected = 2131230881;
    public static int clear_all = 2131230882;
    /**
     * Another ten values, 2131230883 through 2131230892, are skipped after clear_all.
     */
    public static int design_fab_background = 2131230893;
    public static int design_ic_visibility = 2131230894;
    public static int design_ic_visibility_off = 2131230895;
    public static int design_password_eye = 2131230896;
    public static int design_snackbar_background = 2131230897;
    public static int divider_horizontal_dark = 2131230898;
    public static int divider_horizontal_light = 2131230899;
    public static int divider_vertical_dark = 2131230900;
    public static int divider_vertical_light = 2131230901;
    /**
     * One value, 2131230902, is skipped here.
     */
    public static int edit_add_max = 2131230903;
    public static int edit_add_normal = 2131230904;
    /**
     * Fourteen values, 2131230905 through 2131230918, are skipped. As a result, edit_minus_min
     * sits 16 above edit_add_max and edit_minus_normal sits 16 above edit_add_normal, an offset
     * that holds only for these shown values.
     */
    public static int edit_minus_min = 2131230919;
    public static int edit_minus_normal = 2131230920;
    /**
     * The file_ ids are not contiguous: csv is 2131230940, netdata 2131230942, pdf 2131230943, xls
     * 2131230946 and xlsx 2131230947. Choosing among them needs a reference to each field rather
     * than an offset from file_csv.
     */
    public static int file_csv = 2131230940;
    public static int file_netdata = 2131230942;
    public static int file_pdf = 2131230943;
    public static int file_xls = 2131230946;
    public static int file_xlsx = 2131230947;
    public static int ic_clock_black_24dp = 2131230958;
    public static int ic_keyboard_black_24dp = 2131230959;
    public static int ic_mtrl_checked_circle = 2131230960;
    public static int ic_mtrl_chip_checked_black = 2131230961;
    public static int ic_mtrl_chip_checked_circle = 2131230962;
    public static int ic_mtrl_chip_close_circle = 2131230963;
    /**
     * Single skipped values break the icon_ names apart (for example, 2131230965 sits between
     * icon_action_scan and icon_cancel), so neighbouring icon_ fields cannot be assumed to differ
     * by one.
     */
    public static int icon_action_scan = 2131230964;
    public static int icon_cancel = 2131230966;
    public static int icon_checked = 2131230967;
    public static int icon_checked_normal = 2131230968;
    public static int icon_checked_pressed = 2131230969;
    public static int icon_edit_delete = 2131230972;
    public static int icon_edit_delete_pressed = 2131230973;
    public static int icon_listview_normal_end = 2131230976;
    public static int icon_load_bg = 2131230977;
    public static int icon_loading = 2131230978;
    public static int icon_next = 2131230979;
    public static int icon_page_left = 2131230980;
    public static int icon_page_right = 2131230981;
    public static int icon_prev = 2131230982;
    public static int icon_refresh = 2131230983;
    public static int icon_search = 2131230985;
    public static int icon_switcher_off = 2131230989;
    public static int icon_switcher_on = 2131230990;
    public static int icon_title_back = 2131230991;
    public static int icon_unchecked = 2131230992;
    public static int icon_unchecked_normal = 2131230993;
    public static int icon_unchecked_pressed = 2131230994;
    public static int image_preview_download = 2131230997;
    /**
     * invisible holds 2131231023 and visible, the last field, holds 2131231469, which are 446
     * apart. No numeric relation between them follows from their paired names.
     */
    public static int invisible = 2131231023;
    public static int label_editor_child_lock = 2131231028;
    public static int label_null_image = 2131231042;
    public static int material_cursor_drawable = 2131231083;
    public static int material_ic_calendar_black_24dp = 2131231084;
    public static int material_ic_clear_black_24dp = 2131231085;
    public static int material_ic_edit_black_24dp = 2131231086;
    public static int material_ic_keyboard_arrow_left_black_24dp = 2131231087;
    public static int material_ic_keyboard_arrow_next_black_24dp = 2131231088;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131231089;
    public static int material_ic_keyboard_arrow_right_black_24dp = 2131231090;
    public static int material_ic_menu_arrow_down_black_24dp = 2131231091;
    public static int material_ic_menu_arrow_up_black_24dp = 2131231092;
    public static int modifier_horizontal = 2131231093;
    public static int modifier_vertical = 2131231094;
    public static int mtrl_dialog_background = 2131231095;
    public static int mtrl_dropdown_arrow = 2131231096;
    public static int mtrl_ic_arrow_drop_down = 2131231097;
    public static int mtrl_ic_arrow_drop_up = 2131231098;
    public static int mtrl_ic_cancel = 2131231099;
    public static int mtrl_ic_error = 2131231100;
    public static int mtrl_navigation_bar_item_background = 2131231101;
    public static int mtrl_popupmenu_background = 2131231102;
    public static int mtrl_popupmenu_background_dark = 2131231103;
    public static int mtrl_tabs_default_indicator = 2131231104;
    public static int my_seekbar_style = 2131231105;
    public static int my_seekbar_thumb_normal = 2131231106;
    public static int my_seekbar_thumb_style = 2131231107;
    public static int navigation_empty_icon = 2131231118;
    public static int nothing = 2131231121;
    public static int notification_action_background = 2131231122;
    public static int notification_bg = 2131231123;
    public static int notification_bg_low = 2131231124;
    public static int notification_bg_low_normal = 2131231125;
    public static int notification_bg_low_pressed = 2131231126;
    public static int notification_bg_normal = 2131231127;
    public static int notification_bg_normal_pressed = 2131231128;
    public static int notification_icon_background = 2131231129;
    public static int notification_template_icon_bg = 2131231130;
    public static int notification_template_icon_low_bg = 2131231131;
    public static int notification_tile_bg = 2131231132;
    public static int notify_panel_notification_icon_bg = 2131231133;
    /**
     * The four orientation_ names are consecutive, from 2131231136 to 2131231139, in alphabetical
     * order: left90, normal, right90, rotate180.
     */
    public static int orientation_left90 = 2131231136;
    public static int orientation_normal = 2131231137;
    public static int orientation_right90 = 2131231138;
    public static int orientation_rotate180 = 2131231139;
    /**
     * refresh is 101 above orientation_rotate180, the widest gap between neighbouring fields in
     * the table. The 100 values in between belong to no field here.
     */
    public static int refresh = 2131231240;
    public static int round_corner_border_button = 2131231252;
    public static int round_corner_border_search = 2131231257;
    public static int round_corner_border_search1 = 2131231258;
    public static int round_corner_border_search_basecolor = 2131231259;
    public static int round_corner_border_text = 2131231261;
    public static int round_edittext = 2131231264;
    /**
     * search, selector_search (2131231335) and shape_search_bg (2131231402) are three distinct
     * ids. Code holding one of them will not match the others.
     */
    public static int search = 2131231322;
    public static int seekbar_bg = 2131231324;
    public static int seekbar_progress = 2131231325;
    public static int selector_button_add = 2131231327;
    public static int selector_button_subtract = 2131231328;
    public static int selector_check_box = 2131231329;
    public static int selector_check_state = 2131231330;
    public static int selector_header_bg = 2131231331;
    public static int selector_listitem_bg = 2131231332;
    public static int selector_pickerview_btn = 2131231333;
    public static int selector_search = 2131231335;
    public static int selector_template = 2131231336;
    public static int selector_toolbar_bg = 2131231337;
    public static int shape_choose_template_cancel = 2131231352;
    public static int shape_choose_template_download = 2131231353;
    public static int shape_dialog = 2131231355;
    public static int shape_dialog_agreement = 2131231356;
    public static int shape_dialog_bg = 2131231357;
    public static int shape_dialog_choose_template = 2131231359;
    public static int shape_dialog_course = 2131231360;
    public static int shape_dialog_title = 2131231361;
    public static int shape_download_image = 2131231362;
    public static int shape_edit_text = 2131231363;
    public static int shape_header_checked = 2131231364;
    public static int shape_header_normal = 2131231365;
    public static int shape_header_pressed = 2131231366;
    public static int shape_listview_bg = 2131231368;
    public static int shape_rect_bottom = 2131231372;
    public static int shape_rect_button = 2131231373;
    public static int shape_rect_top = 2131231374;
    /**
     * The numbered shape_round_rectangle names run 1 through 4 on consecutive values, 2131231380
     * to 2131231383, but gaps then open before _all, _none, _top and _white_12. Suffixes therefore
     * cannot be turned into ids by arithmetic beyond that run.
     */
    public static int shape_round_base_color_18 = 2131231375;
    public static int shape_round_line = 2131231378;
    public static int shape_round_rectangle = 2131231379;
    public static int shape_round_rectangle1 = 2131231380;
    public static int shape_round_rectangle2 = 2131231381;
    public static int shape_round_rectangle3 = 2131231382;
    public static int shape_round_rectangle4 = 2131231383;
    public static int shape_round_rectangle_all = 2131231385;
    public static int shape_round_rectangle_black = 2131231386;
    public static int shape_round_rectangle_bottom = 2131231387;
    public static int shape_round_rectangle_none = 2131231394;
    public static int shape_round_rectangle_top = 2131231396;
    public static int shape_round_rectangle_white_12 = 2131231400;
    public static int shape_search_bg = 2131231402;
    public static int shape_stream_layout_text = 2131231403;
    public static int shape_title_opt_pressed = 2131231404;
    public static int share_circle_button = 2131231405;
    public static int signature_paint_width = 2131231409;
    public static int signature_redo = 2131231410;
    public static int signature_undo = 2131231411;
    /**
     * Thirty-five values, 2131231412 through 2131231446, are skipped after signature_undo.
     */
    public static int test_custom_background = 2131231447;
    public static int theme_background = 2131231450;
    public static int toast_background = 2131231453;
    /**
     * The four tool_move_ names are consecutive, from 2131231454 to 2131231457, ordered down,
     * left, right, up by name rather than by direction.
     */
    public static int tool_move_down = 2131231454;
    public static int tool_move_left = 2131231455;
    public static int tool_move_right = 2131231456;
    public static int tool_move_up = 2131231457;
    public static int toolbar_icon_back = 2131231459;
    public static int toolbar_icon_close = 2131231460;
    public static int toolbar_icon_delete = 2131231461;
    public static int toolbar_icon_more = 2131231462;
    public static int toolbar_icon_new = 2131231463;
    public static int tooltip_frame_dark = 2131231465;
    public static int tooltip_frame_light = 2131231466;
    public static int triangle_select = 2131231467;
    /**
     * Holds the largest value, 2131231469. Every id in the table lies between 2131230726 and this
     * value inclusive, a span of 744 numbers of which only the 306 fields here are assigned.
     */
    public static int visible = 2131231469;
}
