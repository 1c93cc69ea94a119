/*
 * Maps 325 color-named identifiers to int values, each held in a public static field of one
 * abstract class, so any code can read them as ColorResources.name without making an instance.
 * There is no logic here; the only behavior is static initialization, when each field receives its
 * literal as the class is first initialized. The fields are not final, so all readers share one
 * mutable copy per loaded class, and any code can overwrite a value. Taken together, the values
 * follow the ASCII order of the field names, even though the text lists them in two separately
 * sorted runs.
 */
package app.resources2;

/**
 * Declared abstract, so new ColorResources() does not compile. A subclass could still be
 * instantiated, but no member needs an instance because every field is static.
 */
public abstract class ColorResources {
    /**
     * These fields lack final, so they are not constant variables. The compiler does not inline
     * their values into other classes, they cannot serve as switch case labels, and a write from
     * anywhere changes what every later read sees. The first run, from here to
     * tooltip_background_light, rises from 2131099704 to 2131099999 in textual order.
     */
    public static int accent_material_dark = 2131099704;
    public static int accent_material_light = 2131099705;
    /**
     * Every _dark/_light pair in this run sits on adjacent values with the dark name one lower,
     * for example 2131099708 and 2131099709. That follows from ASCII order, since "dark" sorts
     * before "light"; nothing in this class checks it.
     */
    public static int background_floating_material_dark = 2131099708;
    public static int background_floating_material_light = 2131099709;
    public static int background_material_dark = 2131099710;
    public static int background_material_light = 2131099711;
    public static int bg_pressed_on_dark = 2131099723;
    /**
     * bright_foreground_disabled_material_dark gets 2131099725 because 2131099724 goes to black20
     * in the second run. "black20" sorts between "bg_pressed_on_dark" and "bright_", so a value
     * skipped in one run is often taken by a name in the other.
     */
    public static int bright_foreground_disabled_material_dark = 2131099725;
    public static int bright_foreground_disabled_material_light = 2131099726;
    public static int bright_foreground_inverse_material_dark = 2131099727;
    public static int bright_foreground_inverse_material_light = 2131099728;
    public static int bright_foreground_material_dark = 2131099729;
    public static int bright_foreground_material_light = 2131099730;
    public static int button_material_dark = 2131099731;
    public static int button_material_light = 2131099732;
    /**
     * cardview_dark_background and cardview_light_background also differ by one, 2131099733 and
     * 2131099734, even though the mode word sits in the middle of the name.
     */
    public static int cardview_dark_background = 2131099733;
    public static int cardview_light_background = 2131099734;
    public static int cardview_shadow_end_color = 2131099735;
    public static int cardview_shadow_start_color = 2131099736;
    /**
     * course_confirm_color at 2131099743 follows cardview_shadow_start_color at 2131099736, a jump
     * of seven. 2131099738 inside that jump is checkbox_themeable_attribute_color in the second
     * run, and the other values in it belong to no field in this class.
     */
    public static int course_confirm_color = 2131099743;
    public static int design_bottom_navigation_shadow_color = 2131099744;
    public static int design_box_stroke_color = 2131099745;
    /**
     * The design_dark_default_color_ block, 2131099746 to 2131099758, lines up member by member
     * with the design_default_color_ block, 2131099759 to 2131099771, at an offset of 13. For
     * example, design_dark_default_color_primary is 2131099753 and design_default_color_primary is
     * 2131099766.
     */
    public static int design_dark_default_color_background = 2131099746;
    public static int design_dark_default_color_error = 2131099747;
    public static int design_dark_default_color_on_background = 2131099748;
    public static int design_dark_default_color_on_error = 2131099749;
    public static int design_dark_default_color_on_primary = 2131099750;
    public static int design_dark_default_color_on_secondary = 2131099751;
    public static int design_dark_default_color_on_surface = 2131099752;
    public static int design_dark_default_color_primary = 2131099753;
    public static int design_dark_default_color_primary_dark = 2131099754;
    public static int design_dark_default_color_primary_variant = 2131099755;
    public static int design_dark_default_color_secondary = 2131099756;
    public static int design_dark_default_color_secondary_variant = 2131099757;
    public static int design_dark_default_color_surface = 2131099758;
    /**
     * Each field carries its own literal, so editing one value moves nothing else. The offset of
     * 13 to the matching dark name holds only because all 13 pairs were written that way.
     */
    public static int design_default_color_background = 2131099759;
    public static int design_default_color_error = 2131099760;
    public static int design_default_color_on_background = 2131099761;
    public static int design_default_color_on_error = 2131099762;
    public static int design_default_color_on_primary = 2131099763;
    public static int design_default_color_on_secondary = 2131099764;
    public static int design_default_color_on_surface = 2131099765;
    public static int design_default_color_primary = 2131099766;
    public static int design_default_color_primary_dark = 2131099767;
    public static int design_default_color_primary_variant = 2131099768;
    public static int design_default_color_secondary = 2131099769;
    public static int design_default_color_secondary_variant = 2131099770;
    public static int design_default_color_surface = 2131099771;
    /**
     * design_error at 2131099772 directly follows the design_default_color_ block, since
     * "design_default" sorts before "design_error" ('d' precedes 'e').
     */
    public static int design_error = 2131099772;
    public static int design_fab_shadow_end_color = 2131099773;
    public static int design_fab_shadow_mid_color = 2131099774;
    public static int design_fab_shadow_start_color = 2131099775;
    public static int design_fab_stroke_end_inner_color = 2131099776;
    public static int design_fab_stroke_end_outer_color = 2131099777;
    public static int design_fab_stroke_top_inner_color = 2131099778;
    public static int design_fab_stroke_top_outer_color = 2131099779;
    public static int design_icon_tint = 2131099780;
    public static int design_snackbar_background_color = 2131099781;
    /**
     * The dim_ names start at 2131099786, after design_snackbar_background_color at 2131099781.
     * 2131099782 to 2131099784 belong to the dialog_choose_scan_result_ fields in the second run,
     * and 2131099785 belongs to no field here.
     */
    public static int dim_foreground_disabled_material_dark = 2131099786;
    public static int dim_foreground_disabled_material_light = 2131099787;
    public static int dim_foreground_material_dark = 2131099788;
    public static int dim_foreground_material_light = 2131099789;
    /**
     * error_color_material_dark at 2131099803 comes 14 after dim_foreground_material_light at
     * 2131099789. No field here holds any value from 2131099790 to 2131099802.
     */
    public static int error_color_material_dark = 2131099803;
    public static int error_color_material_light = 2131099804;
    public static int foreground_material_dark = 2131099806;
    public static int foreground_material_light = 2131099807;
    public static int highlighted_text_material_dark = 2131099812;
    public static int highlighted_text_material_light = 2131099813;
    /**
     * The material_ names, 2131099855 to 2131099888, begin right after iOS_separatorDark at
     * 2131099854 in the second run, because "iOS_" sorts before "material_".
     */
    public static int material_blue_grey_800 = 2131099855;
    public static int material_blue_grey_900 = 2131099856;
    public static int material_blue_grey_950 = 2131099857;
    public static int material_cursor_color = 2131099858;
    public static int material_deep_teal_200 = 2131099859;
    public static int material_deep_teal_500 = 2131099860;
    /**
     * Within material_grey_ the values follow character order, not numeric order:
     * material_grey_300 is 2131099862 and material_grey_50 is 2131099863, since '5' sorts after
     * '3'. A larger suffix does not imply a larger value.
     */
    public static int material_grey_100 = 2131099861;
    public static int material_grey_300 = 2131099862;
    public static int material_grey_50 = 2131099863;
    public static int material_grey_600 = 2131099864;
    public static int material_grey_800 = 2131099865;
    public static int material_grey_850 = 2131099866;
    public static int material_grey_900 = 2131099867;
    /**
     * "_high_type" sorts ahead of "_medium" because 'h' precedes 'm'. So each on_background,
     * on_primary and on_surface triple runs disabled, high_type, medium in ascending value, for
     * example 2131099868, 2131099869, 2131099870.
     */
    public static int material_on_background_disabled = 2131099868;
    public static int material_on_background_emphasis_high_type = 2131099869;
    public static int material_on_background_emphasis_medium = 2131099870;
    public static int material_on_primary_disabled = 2131099871;
    public static int material_on_primary_emphasis_high_type = 2131099872;
    public static int material_on_primary_emphasis_medium = 2131099873;
    public static int material_on_surface_disabled = 2131099874;
    public static int material_on_surface_emphasis_high_type = 2131099875;
    public static int material_on_surface_emphasis_medium = 2131099876;
    public static int material_on_surface_stroke = 2131099877;
    /**
     * The slider names, ordered by character as active_tick_marks, active_track, halo,
     * inactive_tick_marks, inactive_track, thumb, take 2131099878 through 2131099883 with no gap.
     */
    public static int material_slider_active_tick_marks_color = 2131099878;
    public static int material_slider_active_track_color = 2131099879;
    public static int material_slider_halo_color = 2131099880;
    public static int material_slider_inactive_tick_marks_color = 2131099881;
    public static int material_slider_inactive_track_color = 2131099882;
    public static int material_slider_thumb_color = 2131099883;
    public static int material_timepicker_button_background = 2131099884;
    public static int material_timepicker_button_stroke = 2131099885;
    public static int material_timepicker_clock_text_color = 2131099886;
    public static int material_timepicker_clockface = 2131099887;
    public static int material_timepicker_modebutton_tint = 2131099888;
    /**
     * The mtrl_ names fill 2131099889 to 2131099939 without a gap: 51 values for 51 fields.
     */
    public static int mtrl_btn_bg_color_selector = 2131099889;
    public static int mtrl_btn_ripple_color = 2131099890;
    public static int mtrl_btn_stroke_color_selector = 2131099891;
    public static int mtrl_btn_text_btn_bg_color_selector = 2131099892;
    public static int mtrl_btn_text_btn_ripple_color = 2131099893;
    public static int mtrl_btn_text_color_disabled = 2131099894;
    public static int mtrl_btn_text_color_selector = 2131099895;
    public static int mtrl_btn_transparent_bg_color = 2131099896;
    public static int mtrl_calendar_item_stroke_color = 2131099897;
    public static int mtrl_calendar_selected_range = 2131099898;
    public static int mtrl_card_view_foreground = 2131099899;
    public static int mtrl_card_view_ripple = 2131099900;
    public static int mtrl_chip_background_color = 2131099901;
    public static int mtrl_chip_close_icon_tint = 2131099902;
    public static int mtrl_chip_surface_color = 2131099903;
    public static int mtrl_chip_text_color = 2131099904;
    public static int mtrl_choice_chip_background_color = 2131099905;
    public static int mtrl_choice_chip_ripple_color = 2131099906;
    public static int mtrl_choice_chip_text_color = 2131099907;
    /**
     * mtrl_error at 2131099908 sits between the choice chip and fab names because "mtrl_e" sorts
     * after "mtrl_c" and before "mtrl_f".
     */
    public static int mtrl_error = 2131099908;
    public static int mtrl_fab_bg_color_selector = 2131099909;
    public static int mtrl_fab_icon_text_color_selector = 2131099910;
    public static int mtrl_fab_ripple_color = 2131099911;
    public static int mtrl_filled_background_color = 2131099912;
    public static int mtrl_filled_icon_tint = 2131099913;
    public static int mtrl_filled_stroke_color = 2131099914;
    public static int mtrl_indicator_text_color = 2131099915;
    public static int mtrl_navigation_bar_colored_item_tint = 2131099916;
    public static int mtrl_navigation_bar_colored_ripple_color = 2131099917;
    public static int mtrl_navigation_bar_item_tint = 2131099918;
    public static int mtrl_navigation_bar_ripple_color = 2131099919;
    public static int mtrl_navigation_item_background_color = 2131099920;
    public static int mtrl_navigation_item_icon_tint = 2131099921;
    public static int mtrl_navigation_item_text_color = 2131099922;
    public static int mtrl_on_primary_text_btn_text_color_selector = 2131099923;
    public static int mtrl_on_surface_ripple_color = 2131099924;
    public static int mtrl_outlined_icon_tint = 2131099925;
    public static int mtrl_outlined_stroke_color = 2131099926;
    public static int mtrl_popupmenu_overlay_color = 2131099927;
    public static int mtrl_scrim_color = 2131099928;
    /**
     * mtrl_tabs_icon_color_selector_colored is 2131099931, one above
     * mtrl_tabs_icon_color_selector, because a name that extends another sorts right after it.
     */
    public static int mtrl_tabs_colored_ripple_color = 2131099929;
    public static int mtrl_tabs_icon_color_selector = 2131099930;
    public static int mtrl_tabs_icon_color_selector_colored = 2131099931;
    public static int mtrl_tabs_legacy_text_color_selector = 2131099932;
    public static int mtrl_tabs_ripple_color = 2131099933;
    public static int mtrl_text_btn_text_color_selector = 2131099934;
    public static int mtrl_textinput_default_box_stroke_color = 2131099935;
    public static int mtrl_textinput_disabled_color = 2131099936;
    public static int mtrl_textinput_filled_box_default_background_color = 2131099937;
    public static int mtrl_textinput_focused_box_stroke_color = 2131099938;
    public static int mtrl_textinput_hovered_box_stroke_color = 2131099939;
    /**
     * primary_dark_material_dark starts at 2131099952. The twelve values from 2131099940 go to the
     * notification_, pickerview_ and possible_result_points fields in the second run, which sort
     * after "mtrl_" and before "primary_".
     */
    public static int primary_dark_material_dark = 2131099952;
    public static int primary_dark_material_light = 2131099953;
    public static int primary_material_dark = 2131099954;
    public static int primary_material_light = 2131099955;
    public static int primary_text_default_material_dark = 2131099956;
    public static int primary_text_default_material_light = 2131099957;
    public static int primary_text_disabled_material_dark = 2131099958;
    public static int primary_text_disabled_material_light = 2131099959;
    /**
     * privacy_agreement_color is 2131099960. Next come radiobutton_themeable_attribute_color and
     * the result_ fields at 2131099961 to 2131099965, and ripple_material_dark takes 2131099966,
     * since "result" sorts before "ripple".
     */
    public static int privacy_agreement_color = 2131099960;
    public static int ripple_material_dark = 2131099966;
    public static int ripple_material_light = 2131099967;
    /**
     * The scankit_ fields take 2131099968 to 2131099975 in a row and sort before secondary_
     * because 'c' precedes 'e'.
     */
    public static int scankit_mask = 2131099968;
    public static int scankit_viewfinder_corner = 2131099969;
    public static int scankit_viewfinder_frame = 2131099970;
    public static int scankit_viewfinder_lasers = 2131099971;
    public static int scankit_viewfinder_mask = 2131099972;
    public static int scankit_viewfinder_result_point_color = 2131099973;
    public static int scankit_viewfinder_text_color = 2131099974;
    public static int scankit_viewfinder_translant = 2131099975;
    public static int secondary_text_default_material_dark = 2131099976;
    public static int secondary_text_default_material_light = 2131099977;
    public static int secondary_text_disabled_material_dark = 2131099978;
    public static int secondary_text_disabled_material_light = 2131099979;
    /**
     * switch_thumb_ starts at 2131099982. 2131099980 and 2131099981 belong to
     * selector_header_textcolor and selector_pager_textcolor_ios, which sort after "secondary_"
     * and before "switch_".
     */
    public static int switch_thumb_disabled_material_dark = 2131099982;
    public static int switch_thumb_disabled_material_light = 2131099983;
    public static int switch_thumb_material_dark = 2131099984;
    public static int switch_thumb_material_light = 2131099985;
    public static int switch_thumb_normal_material_dark = 2131099986;
    public static int switch_thumb_normal_material_light = 2131099987;
    public static int test_mtrl_calendar_day = 2131099988;
    public static int test_mtrl_calendar_day_selected = 2131099989;
    /**
     * tooltip_background_dark jumps to 2131099998 because the eight values from 2131099990 go to
     * the textColor_ names and text_color. These sort after "test_" and before "tooltip_", with
     * "textColor_" before "text_color" because 'C' is lower than '_'.
     */
    public static int tooltip_background_dark = 2131099998;
    public static int tooltip_background_light = 2131099999;
    /**
     * The second run restarts at 2131099648, the lowest value in the class. In ASCII, upper-case
     * letters sort before lower-case ones, which puts DZ_ and MY_ ahead of every lower-case name;
     * DZ_ fills 2131099648 to 2131099665 without a gap.
     */
    public static int DZ_BACKGROUND_COLOR = 2131099648;
    public static int DZ_BASE_COLOR = 2131099649;
    public static int DZ_BLACK_COLOR = 2131099650;
    public static int DZ_CLEAR_COLOR = 2131099651;
    public static int DZ_DARK_COLOR = 2131099652;
    public static int DZ_DARK_GRAY_COLOR = 2131099653;
    public static int DZ_DISMISS_BLACK_COLOR = 2131099654;
    public static int DZ_DISMISS_WHITE_COLOR = 2131099655;
    public static int DZ_GRAY_COLOR = 2131099656;
    public static int DZ_GREEN_COLOR = 2131099657;
    public static int DZ_HIGH_COLOR = 2131099658;
    public static int DZ_LOW_COLOR = 2131099659;
    public static int DZ_ORANGE_COLOR = 2131099660;
    public static int DZ_RED_COLOR = 2131099661;
    public static int DZ_SYSTEM_ACTION_COLOR = 2131099662;
    public static int DZ_SYSTEM_ACTION_COLOR2 = 2131099663;
    public static int DZ_SYSTEM_LINE_COLOR = 2131099664;
    public static int DZ_WHITE_COLOR = 2131099665;
    /**
     * The MY_ values are 2131099669, 2131099670, 2131099671, then 2131099673 and 2131099674. No
     * field here holds 2131099672, nor 2131099666 to 2131099668 between the DZ_ and MY_ names.
     */
    public static int MY_BACKGROUND_COLOR = 2131099669;
    public static int MY_BASE_COLOR = 2131099670;
    public static int MY_DARKGRAY_COLOR = 2131099671;
    public static int MY_GRAY_COLOR = 2131099673;
    public static int MY_HIG_BACKGROUND_COLOR = 2131099674;
    /**
     * The abc_ fields run from 2131099679 to 2131099703, ending one below accent_material_dark in
     * the first run. Across both runs no value is assigned twice, so any code comparing these
     * values can tell every name apart.
     */
    public static int abc_background_cache_hint_selector_material_dark = 2131099679;
    public static int abc_background_cache_hint_selector_material_light = 2131099680;
    public static int abc_btn_colored_borderless_text_material = 2131099681;
    public static int abc_btn_colored_text_material = 2131099682;
    public static int abc_color_highlight_material = 2131099683;
    public static int abc_decor_view_status_guard = 2131099684;
    public static int abc_decor_view_status_guard_light = 2131099685;
    public static int abc_hint_foreground_material_dark = 2131099686;
    public static int abc_hint_foreground_material_light = 2131099687;
    public static int abc_primary_text_disable_only_material_dark = 2131099688;
    public static int abc_primary_text_disable_only_material_light = 2131099689;
    public static int abc_primary_text_material_dark = 2131099690;
    public static int abc_primary_text_material_light = 2131099691;
    public static int abc_search_url_text = 2131099692;
    public static int abc_search_url_text_normal = 2131099693;
    public static int abc_search_url_text_pressed = 2131099694;
    public static int abc_search_url_text_selected = 2131099695;
    public static int abc_secondary_text_material_dark = 2131099696;
    public static int abc_secondary_text_material_light = 2131099697;
    public static int abc_tint_btn_checkable = 2131099698;
    public static int abc_tint_default = 2131099699;
    public static int abc_tint_edittext = 2131099700;
    public static int abc_tint_seek_thumb = 2131099701;
    public static int abc_tint_spinner = 2131099702;
    public static int abc_tint_switch_track = 2131099703;
    /**
     * The androidx_core_ fields take 2131099706 and 2131099707, the two values between
     * accent_material_light and background_floating_material_dark.
     */
    public static int androidx_core_ripple_material_light = 2131099706;
    public static int androidx_core_secondary_text_default_material_light = 2131099707;
    /**
     * background_titlebar through bgColor_overlay fill 2131099712 to 2131099722. The bgColor_
     * names sort before bg_pressed_on_dark at 2131099723 because 'C' is lower than '_' in ASCII.
     */
    public static int background_titlebar = 2131099712;
    public static int background_white = 2131099713;
    public static int battery_green = 2131099714;
    public static int battery_orange = 2131099715;
    public static int battery_red = 2131099716;
    public static int bgColor_actionsheet_cancel_nor = 2131099717;
    public static int bgColor_alert_button_press = 2131099718;
    public static int bgColor_alertview_alert = 2131099719;
    public static int bgColor_alertview_alert_start = 2131099720;
    public static int bgColor_divier = 2131099721;
    public static int bgColor_overlay = 2131099722;
    public static int black20 = 2131099724;
    public static int checkbox_themeable_attribute_color = 2131099738;
    public static int dialog_choose_scan_result_back = 2131099782;
    public static int dialog_choose_scan_result_cancel = 2131099783;
    public static int dialog_choose_scan_result_ok = 2131099784;
    public static int foreground_high_light = 2131099805;
    public static int foreground_on_light = 2131099808;
    public static int foreground_titlebar_back = 2131099809;
    public static int foreground_titlebar_title = 2131099810;
    public static int gray = 2131099811;
    public static int hotKey = 2131099814;
    /**
     * iOS_backgroundColor at 2131099815 precedes iOS_background_color at 2131099818, because the
     * upper-case 'C', 'D' and 'H' of this name and the next two all come before '_'.
     */
    public static int iOS_backgroundColor = 2131099815;
    public static int iOS_backgroundDark = 2131099816;
    public static int iOS_backgroundHeader = 2131099817;
    public static int iOS_background_color = 2131099818;
    public static int iOS_darkGary_color = 2131099819;
    public static int iOS_dark_color = 2131099820;
    public static int iOS_foregroundColor = 2131099821;
    public static int iOS_gray_color = 2131099822;
    public static int iOS_groupBackColor = 2131099823;
    public static int iOS_hintTextColor = 2131099824;
    /**
     * No iOS_ field holds 2131099825, 2131099827 or 2131099829, so iOS_image_green_light,
     * iOS_image_red and iOS_inputHintColor_dark are each two apart.
     */
    public static int iOS_image_green_light = 2131099826;
    public static int iOS_image_red = 2131099828;
    public static int iOS_inputHintColor_dark = 2131099830;
    public static int iOS_label_back = 2131099831;
    public static int iOS_lightingColorDisabled = 2131099832;
    public static int iOS_lightingColorFocused = 2131099833;
    public static int iOS_lightingColorNormal = 2131099834;
    public static int iOS_lightingColorPressed = 2131099835;
    public static int iOS_lightingColorSelected = 2131099836;
    public static int iOS_listValueColor = 2131099837;
    public static int iOS_list_back = 2131099838;
    public static int iOS_negativeButtonColor = 2131099839;
    public static int iOS_positiveButtonColor = 2131099840;
    public static int iOS_segmentBackgroundNormal = 2131099841;
    public static int iOS_segmentBackgroundPressed = 2131099842;
    public static int iOS_segmentBackgroundSelected = 2131099843;
    public static int iOS_segmentForegroundDisabled = 2131099844;
    public static int iOS_segmentForegroundNormal = 2131099845;
    public static int iOS_segmentForegroundSelected = 2131099846;
    public static int iOS_separateBackgroundNormal = 2131099847;
    public static int iOS_separateBackgroundSelected = 2131099848;
    public static int iOS_separateForegroundNormal = 2131099849;
    public static int iOS_separateForegroundSelected = 2131099850;
    /**
     * iOS_separateNotSupportColor is 2131099853, three above iOS_separateForegroundSelected at
     * 2131099850. 2131099851 and 2131099852 belong to no field here.
     */
    public static int iOS_separateNotSupportColor = 2131099853;
    public static int iOS_separatorDark = 2131099854;
    public static int notification_action_color_filter = 2131099940;
    public static int notification_icon_bg_color = 2131099941;
    public static int pickerview_bgColor_default = 2131099942;
    public static int pickerview_bgColor_overlay = 2131099943;
    public static int pickerview_bg_topbar = 2131099944;
    public static int pickerview_timebtn_nor = 2131099945;
    public static int pickerview_timebtn_pre = 2131099946;
    public static int pickerview_topbar_title = 2131099947;
    public static int pickerview_wheelview_textcolor_center = 2131099948;
    public static int pickerview_wheelview_textcolor_divider = 2131099949;
    public static int pickerview_wheelview_textcolor_out = 2131099950;
    public static int possible_result_points = 2131099951;
    public static int radiobutton_themeable_attribute_color = 2131099961;
    public static int result_minor_text = 2131099962;
    public static int result_points = 2131099963;
    public static int result_text = 2131099964;
    public static int result_view = 2131099965;
    public static int selector_header_textcolor = 2131099980;
    public static int selector_pager_textcolor_ios = 2131099981;
    public static int textColor_actionsheet_msg = 2131099990;
    public static int textColor_actionsheet_title = 2131099991;
    public static int textColor_alert_button_cancel = 2131099992;
    public static int textColor_alert_button_destructive = 2131099993;
    public static int textColor_alert_button_others = 2131099994;
    public static int textColor_alert_msg = 2131099995;
    public static int textColor_alert_title = 2131099996;
    public static int text_color = 2131099997;
    /**
     * transparent through viewfinder_mask take 2131100000 to 2131100004, the only values above
     * tooltip_background_light's 2131099999, because "tr" and "v" sort after "tooltip_".
     */
    public static int transparent = 2131100000;
    public static int viewfinder_border = 2131100001;
    public static int viewfinder_laser = 2131100002;
    public static int viewfinder_line = 2131100003;
    /**
     * This last field closes the set: 325 fields hold 325 distinct values out of the 357 from
     * 2131099648 to 2131100004.
     */
    public static int viewfinder_mask = 2131100004;
}
