/*
 * Collects Android color resource ids as public static int fields on an abstract holder, so code
 * reads an id by name, e.g. ColorRes.DZ_RED_COLOR, without creating an instance. An id is a key
 * into the app's compiled resources, not a color: callers must resolve it through a Context or
 * Resources before painting with it. The fields are neither final nor private, so every read goes
 * to the field at run time, and any code may reassign an entry, which changes what every later
 * reader resolves. There are no methods and no call order to keep, apart from resolving an id only
 * after it holds the intended value.
 */
package com.syrovia.view;

/**
 * Color resource ids.
 */
public abstract class ColorRes {
    /**
     * Because these fields are not final, javac does not copy their values into callers; a class
     * compiled against DZ_DARK_COLOR reads the field when it runs, so changing the number here
     * takes effect without recompiling that class. Making them final would turn them into
     * constants that callers inline, and an edit here would then go unseen until every user is
     * rebuilt.
     */
    public static int DZ_DARK_COLOR = 2131099652;
    public static int DZ_DARK_GRAY_COLOR = 2131099653;

    /**
     * These ids are not constant expressions, so they cannot serve as case labels in a switch
     * statement; code that chooses by id has to compare with if/else or look the id up in a map.
     */
    public static int DZ_RED_COLOR = 2131099661;

    /**
     * Declaration order says nothing about the numbers: DZ_GREEN_COLOR comes after DZ_RED_COLOR
     * yet holds the smaller id, 2131099657 against 2131099661, so never compute one entry from
     * another by adding an offset or by walking the fields in order.
     */
    public static int DZ_GREEN_COLOR = 2131099657;

    public static int DZ_ORANGE_COLOR = 2131099660;

    /**
     * Each assignment runs once, in textual order, when ColorRes is initialized, and reading any
     * of its static fields triggers that; nothing has to be called beforehand for the values to be
     * present.
     */
    public static int DZ_GRAY_COLOR = 2131099656;

    public static int DZ_LOW_COLOR = 2131099659;

    public static int DZ_HIGH_COLOR = 2131099658;

    /**
     * A write from one thread, with no synchronization and no volatile modifier, is not guaranteed
     * to become visible to another thread; if code reassigns an entry after startup, readers on
     * other threads may still see the earlier id.
     */
    public static int DZ_SYSTEM_ACTION_COLOR = 2131099662;
    public static int DZ_SYSTEM_ACTION_COLOR2 = 2131099663;

    public static int DZ_SYSTEM_LINE_COLOR = 2131099664;
    public static int DZ_BASE_COLOR = 2131099649;
    public static int DZ_CLEAR_COLOR = 2131099651;
    /**
     * Each literal only matches the resource table it was generated with. If those resources are
     * rebuilt and their ids move, these numbers stay as written and may resolve to some other
     * color or to none, so keep them in step with the generated ids.
     */
    public static int MY_BACKGROUND_COLOR = 2131099669;
    public static int MY_GRAY_COLOR = 2131099673;
    public static int MY_DARKGRAY_COLOR = 2131099671;
    public static int MY_BASE_COLOR = 2131099670;
    public static int MY_HIG_BACKGROUND_COLOR = 2131099674;

    public static int DZ_BACKGROUND_COLOR = 2131099648;
    public static int DZ_WHITE_COLOR = 2131099665;
    public static int DZ_BLACK_COLOR = 2131099650;

    /**
     * Passing one of these ints straight to a method that takes a packed ARGB color, such as
     * View.setBackgroundColor, draws whatever color the id's bits happen to form; resolve it
     * first, for example with ContextCompat.getColor(context, ColorRes.iOS_backgroundColor).
     */
    public static int iOS_backgroundColor = 2131099815;
    public static int iOS_gray_color = 2131099822;
    public static int iOS_groupBackColor = 2131099823;
    public static int iOS_dark_color = 2131099820;
    public static int iOS_darkGary_color = 2131099819;
    public static int iOS_background_color = 2131099818;
    public static int iOS_inputHintColor_dark = 2131099830;
    public static int iOS_hintTextColor = 2131099824;
    public static int iOS_label_back = 2131099831;
    public static int iOS_backgroundHeader = 2131099817;
    public static int iOS_list_back = 2131099838;
    public static int iOS_listValueColor = 2131099837;
    public static int iOS_image_red = 2131099828;
    public static int iOS_image_green_light = 2131099826;
    public static int iOS_foregroundColor = 2131099821;

    /**
     * Grouping by blank lines is only layout; the compiler treats all entries alike, and an
     * entry's meaning comes solely from the resource its id points at.
     */
    public static int iOS_separatorDark = 2131099854;
    public static int iOS_separateForegroundNormal = 2131099849;
    public static int iOS_separateForegroundSelected = 2131099850;
    public static int iOS_separateBackgroundNormal = 2131099847;
    public static int iOS_separateBackgroundSelected = 2131099848;
    public static int iOS_separateNotSupportColor = 2131099853;
    public static int iOS_positiveButtonColor = 2131099840;
    public static int iOS_negativeButtonColor = 2131099839;

    /**
     * Resolving an id that the loaded package does not contain throws Resources.NotFoundException
     * at the call that resolves it, not here, since this class never touches the resource system.
     */
    public static int iOS_lightingColorNormal = 2131099834;
    public static int iOS_lightingColorPressed = 2131099835;
    public static int iOS_lightingColorFocused = 2131099833;
    public static int iOS_lightingColorSelected = 2131099836;
    public static int iOS_lightingColorDisabled = 2131099832;
    public static int iOS_segmentBackgroundNormal = 2131099841;
    public static int iOS_segmentForegroundNormal = 2131099845;

    public static int iOS_segmentBackgroundPressed = 2131099842;
    public static int iOS_segmentForegroundDisabled = 2131099844;
    public static int iOS_segmentBackgroundSelected = 2131099843;
    public static int iOS_segmentForegroundSelected = 2131099846;


    /**
     * If an id refers to a color state list resource rather than a single color, getColor returns
     * only that list's default color; use getColorStateList, e.g. ContextCompat.getColorStateList,
     * to keep the per-state colors.
     */
    public static int material_blue_grey_950 = 2131099857;
    public static int material_blue_grey_900 = 2131099856;
    public static int material_blue_grey_800 = 2131099855;
    public static int material_grey_50 = 2131099863;
    public static int material_grey_100 = 2131099861;
    public static int material_grey_300 = 2131099862;
    public static int material_grey_600 = 2131099864;
    public static int material_grey_800 = 2131099865;
    public static int material_grey_850 = 2131099866;
    public static int material_grey_900 = 2131099867;
    public static int material_deep_teal_200 = 2131099859;
    public static int material_deep_teal_500 = 2131099860;
    public static int material_on_background_emphasis_high_type = 2131099869;
    public static int material_on_background_emphasis_medium = 2131099870;
    public static int material_on_background_disabled = 2131099868;
    public static int material_on_surface_emphasis_high_type = 2131099875;
    public static int material_on_surface_emphasis_medium = 2131099876;
    public static int material_on_surface_stroke = 2131099877;
    public static int material_on_surface_disabled = 2131099874;
    public static int material_on_primary_emphasis_high_type = 2131099872;
    public static int material_on_primary_emphasis_medium = 2131099873;
    public static int material_on_primary_disabled = 2131099871;
    /**
     * iOS_backgroundDark sits among the material_ entries but is an ordinary field like its
     * neighbours; moving a declaration within the class changes nothing for callers, since they
     * reach fields by name.
     */
    public static int iOS_backgroundDark = 2131099816;
    public static int foreground_material_light = 2131099807;

    public static int foreground_material_dark = 2131099806;
    public static int foreground_on_light = 2131099808;
    public static int gray = 2131099811;
    public static int dim_foreground_material_dark = 2131099788;
    /**
     * black20 holds an id like every other entry; its color is whatever the referenced resource
     * defines, so read the resource rather than the field name when the actual color matters.
     */
    public static int black20 = 2131099724;
    public static int dim_foreground_disabled_material_dark = 2131099786;
    public static int dim_foreground_disabled_material_light = 2131099787;

    // 电池状态 或 电源状态
    public static int battery_red = 2131099716;
    /**
     * No mapping from a battery or power reading to one of these three entries lives in this
     * class; whichever code picks red, orange or green decides the thresholds.
     */
    public static int battery_orange = 2131099715;
    public static int battery_green = 2131099714;

    /**
     * Each getColor call performs a resource lookup, so drawing code that runs often is better off
     * resolving an id once and keeping the resulting color in a local or field.
     */
    public static int bgColor_alert_button_press = 2131099718;
    public static int foreground_high_light = 2131099805;
    public static int material_cursor_color = 2131099858;
    public static int selector_pager_textcolor_ios = 2131099981;
    public static int selector_header_textcolor = 2131099980;
    public static int test_mtrl_calendar_day = 2131099988;
    public static int test_mtrl_calendar_day_selected = 2131099989;
    public static int abc_hint_foreground_material_light = 2131099687;
    public static int checkbox_themeable_attribute_color = 2131099738;

    /**
     * Passing one of these ids to a widget hands over the int value, not a reference to this
     * field, so a later reassignment here does not update a widget already configured with the old
     * id.
     */
    public static int pickerview_timebtn_pre = 2131099946;
    public static int pickerview_timebtn_nor = 2131099945;
    public static int pickerview_topbar_title = 2131099947;
    public static int pickerview_wheelview_textcolor_divider = 2131099949;
    public static int pickerview_wheelview_textcolor_out = 2131099950;
    public static int pickerview_wheelview_textcolor_center = 2131099948;
    public static int pickerview_bg_topbar = 2131099944;
    public static int pickerview_bgColor_default = 2131099942;
    public static int pickerview_bgColor_overlay = 2131099943;

    /**
     * If two entries held the same value, both names would resolve to the same color; when adding
     * a field, take its number from the generated ids rather than picking one near its neighbours.
     */
    public static int bgColor_actionsheet_cancel_nor = 2131099717;
    public static int bgColor_overlay = 2131099722;
    public static int bgColor_alertview_alert = 2131099719;
    public static int bgColor_alertview_alert_start = 2131099720;
    public static int bgColor_divier = 2131099721;
    public static int textColor_actionsheet_title = 2131099991;
    public static int textColor_actionsheet_msg = 2131099990;
    public static int textColor_alert_button_destructive = 2131099993;
    public static int textColor_alert_button_cancel = 2131099992;
    public static int textColor_alert_button_others = 2131099994;
    public static int textColor_alert_title = 2131099996;
    public static int textColor_alert_msg = 2131099995;
    public static int course_confirm_color = 2131099743;
    public static int radiobutton_themeable_attribute_color = 2131099961;
    /**
     * Comparing two entries with == compares ids, not colors: two different ids can resolve to the
     * same color, so to test whether colors match, resolve both first.
     */
    public static int primary_material_light = 2131099955;
    public static int abc_secondary_text_material_light = 2131099697;
    public static int abc_tint_default = 2131099699;
    public static int abc_tint_btn_checkable = 2131099698;
    public static int abc_search_url_text_pressed = 2131099694;
    public static int abc_search_url_text = 2131099692;
    public static int abc_search_url_text_selected = 2131099695;
    public static int abc_tint_spinner = 2131099702;
    public static int abc_tint_edittext = 2131099700;
    public static int abc_tint_switch_track = 2131099703;
    /**
     * Colors resolved through a Context depend on its configuration: if the resource has
     * alternatives, such as a night-qualified version, the same id yields different colors in
     * different configurations, so cache a resolved value only per configuration.
     */
    public static int mtrl_btn_transparent_bg_color = 2131099896;
    public static int notification_action_color_filter = 2131099940;
    public static int button_material_light = 2131099732;
    public static int design_snackbar_background_color = 2131099781;
    public static int secondary_text_default_material_light = 2131099977;
    public static int secondary_text_default_material_dark = 2131099976;

    public static int primary_material_dark = 2131099954;
    public static int abc_search_url_text_normal = 2131099693;
    public static int mtrl_chip_text_color = 2131099904;
    public static int mtrl_textinput_default_box_stroke_color = 2131099935;
    public static int mtrl_textinput_filled_box_default_background_color = 2131099937;
    public static int material_slider_active_tick_marks_color = 2131099878;
    public static int material_slider_active_track_color = 2131099879;
    public static int material_slider_halo_color = 2131099880;
    public static int material_slider_inactive_tick_marks_color = 2131099881;
    public static int material_slider_inactive_track_color = 2131099882;
    public static int material_slider_thumb_color = 2131099883;
    public static int material_timepicker_clock_text_color = 2131099886;
    public static int material_timepicker_modebutton_tint = 2131099888;
    public static int mtrl_choice_chip_background_color = 2131099905;
    public static int mtrl_choice_chip_text_color = 2131099907;
    public static int mtrl_on_surface_ripple_color = 2131099924;
    public static int mtrl_text_btn_text_color_selector = 2131099934;
    public static int bright_foreground_disabled_material_dark = 2131099725;
    public static int mtrl_tabs_ripple_color = 2131099933;

    public static int mtrl_calendar_item_stroke_color = 2131099897;
    public static int abc_primary_text_material_light = 2131099691;

    public static int mtrl_chip_close_icon_tint = 2131099902;
    public static int accent_material_dark = 2131099704;
    public static int mtrl_tabs_icon_color_selector_colored = 2131099931;
    public static int abc_btn_colored_text_material = 2131099682;
    public static int abc_hint_foreground_material_dark = 2131099686;
    public static int mtrl_btn_stroke_color_selector = 2131099891;
    public static int mtrl_fab_ripple_color = 2131099911;
    public static int mtrl_chip_surface_color = 2131099903;
    public static int mtrl_choice_chip_ripple_color = 2131099906;
    public static int foreground_titlebar_back = 2131099809;
    public static int foreground_titlebar_title = 2131099810;
    public static int bright_foreground_inverse_material_light = 2131099728;
    public static int ripple_material_dark = 2131099966;
    public static int background_floating_material_light = 2131099709;
    public static int highlighted_text_material_light = 2131099813;
    public static int mtrl_scrim_color = 2131099928;
    public static int mtrl_popupmenu_overlay_color = 2131099927;

    /**
     * A static field of the same name in a subclass only hides this one for code that names the
     * subclass; ColorRes.mtrl_tabs_colored_ripple_color and its neighbours still yield the values
     * assigned here.
     */
    public static int mtrl_tabs_colored_ripple_color = 2131099929;
    public static int ripple_material_light = 2131099967;
    public static int cardview_shadow_end_color = 2131099735;
    public static int mtrl_card_view_foreground = 2131099899;
    public static int abc_decor_view_status_guard_light = 2131099685;
    public static int mtrl_chip_background_color = 2131099901;
    public static int dim_foreground_material_light = 2131099789;
    public static int primary_text_default_material_dark = 2131099956;
    public static int mtrl_filled_stroke_color = 2131099914;
    public static int material_timepicker_button_background = 2131099884;
    public static int abc_secondary_text_material_dark = 2131099696;
    public static int material_timepicker_button_stroke = 2131099885;
    public static int mtrl_filled_background_color = 2131099912;
    public static int abc_decor_view_status_guard = 2131099684;
    public static int mtrl_fab_bg_color_selector = 2131099909;
    public static int mtrl_fab_icon_text_color_selector = 2131099910;
    public static int mtrl_tabs_legacy_text_color_selector = 2131099932;
    public static int primary_text_default_material_light = 2131099957;
    public static int abc_btn_colored_borderless_text_material = 2131099681;
    public static int mtrl_outlined_icon_tint = 2131099925;
    /**
     * The design_dark_default_color_ entries and the design_default_color_ entries further down
     * are separate ids; nothing ties one to the other, so editing a value in one group leaves its
     * counterpart unchanged.
     */
    public static int design_dark_default_color_on_error = 2131099749;
    public static int mtrl_tabs_icon_color_selector = 2131099930;
    public static int bright_foreground_material_dark = 2131099729;
    public static int design_dark_default_color_surface = 2131099758;
    public static int bright_foreground_inverse_material_dark = 2131099727;
    public static int design_dark_default_color_background = 2131099746;
    public static int accent_material_light = 2131099705;
    public static int design_dark_default_color_primary_dark = 2131099754;
    public static int design_dark_default_color_secondary_variant = 2131099757;
    public static int design_dark_default_color_secondary = 2131099756;
    public static int abc_primary_text_disable_only_material_light = 2131099689;

    public static int abc_primary_text_disable_only_material_dark = 2131099688;
    public static int material_timepicker_clockface = 2131099887;
    public static int primary_dark_material_dark = 2131099952;
    public static int abc_tint_seek_thumb = 2131099701;
    public static int background_titlebar = 2131099712;
    public static int mtrl_textinput_focused_box_stroke_color = 2131099938;
    public static int notification_icon_bg_color = 2131099941;
    public static int cardview_dark_background = 2131099733;
    public static int design_dark_default_color_on_surface = 2131099752;
    public static int design_dark_default_color_primary_variant = 2131099755;
    public static int design_dark_default_color_on_primary = 2131099750;
    public static int primary_text_disabled_material_dark = 2131099958;
    public static int switch_thumb_material_dark = 2131099984;

    /**
     * Every field has an explicit nonzero literal, so none is left at the int default of 0, which
     * Android treats as no resource (Resources.ID_NULL); a new field added without an initializer
     * would resolve as missing.
     */
    public static int mtrl_navigation_bar_ripple_color = 2131099919;
    public static int design_error = 2131099772;
    public static int primary_text_disabled_material_light = 2131099959;
    public static int mtrl_on_primary_text_btn_text_color_selector = 2131099923;
    public static int mtrl_navigation_bar_colored_item_tint = 2131099916;
    public static int design_dark_default_color_error = 2131099747;
    public static int design_bottom_navigation_shadow_color = 2131099744;
    public static int design_box_stroke_color = 2131099745;
    public static int mtrl_textinput_hovered_box_stroke_color = 2131099939;

    public static int design_default_color_primary = 2131099766;
    public static int switch_thumb_disabled_material_dark = 2131099982;
    public static int design_default_color_primary_dark = 2131099767;
    public static int switch_thumb_disabled_material_light = 2131099983;
    public static int design_default_color_on_primary = 2131099763;

    public static int mtrl_btn_text_color_disabled = 2131099894;
    public static int design_default_color_on_secondary = 2131099764;

    /**
     * DZ_DISMISS_BLACK_COLOR and DZ_DISMISS_WHITE_COLOR are declared apart from the other DZ_
     * entries; their position affects only where their assignments fall in the textual order of
     * static initialization.
     */
    public static int DZ_DISMISS_BLACK_COLOR = 2131099654;
    public static int DZ_DISMISS_WHITE_COLOR = 2131099655;
    /**
     * From here to the end the entries are again independent fields; removing one breaks every
     * class that names it at compile time, and classes built before the removal fail with
     * NoSuchFieldError when they first reach it.
     */
    public static int abc_background_cache_hint_selector_material_dark = 2131099679;
    public static int abc_background_cache_hint_selector_material_light = 2131099680;
    public static int abc_color_highlight_material = 2131099683;
    public static int abc_primary_text_material_dark = 2131099690;
    public static int androidx_core_ripple_material_light = 2131099706;
    public static int androidx_core_secondary_text_default_material_light = 2131099707;
    public static int background_floating_material_dark = 2131099708;
    public static int background_material_dark = 2131099710;
    public static int background_material_light = 2131099711;
    public static int background_white = 2131099713;
    public static int bg_pressed_on_dark = 2131099723;
    public static int bright_foreground_disabled_material_light = 2131099726;
    public static int bright_foreground_material_light = 2131099730;
    public static int button_material_dark = 2131099731;
    public static int cardview_light_background = 2131099734;
    public static int cardview_shadow_start_color = 2131099736;
    public static int design_dark_default_color_on_background = 2131099748;
    public static int design_dark_default_color_on_secondary = 2131099751;
    public static int design_dark_default_color_primary = 2131099753;
    public static int design_default_color_background = 2131099759;
    public static int design_default_color_error = 2131099760;
    public static int design_default_color_on_background = 2131099761;
    public static int design_default_color_on_error = 2131099762;
    public static int design_default_color_on_surface = 2131099765;
    public static int design_default_color_primary_variant = 2131099768;
    public static int design_default_color_secondary = 2131099769;
    public static int design_default_color_secondary_variant = 2131099770;
    public static int design_default_color_surface = 2131099771;
    public static int design_fab_shadow_end_color = 2131099773;
    public static int design_fab_shadow_mid_color = 2131099774;
    public static int design_fab_shadow_start_color = 2131099775;
    public static int design_fab_stroke_end_inner_color = 2131099776;
    public static int design_fab_stroke_end_outer_color = 2131099777;
    public static int design_fab_stroke_top_inner_color = 2131099778;
    public static int design_fab_stroke_top_outer_color = 2131099779;
    public static int design_icon_tint = 2131099780;
    public static int error_color_material_dark = 2131099803;
    public static int error_color_material_light = 2131099804;
    public static int highlighted_text_material_dark = 2131099812;
    public static int mtrl_btn_bg_color_selector = 2131099889;
    public static int mtrl_btn_ripple_color = 2131099890;
    public static int mtrl_btn_text_btn_bg_color_selector = 2131099892;
    public static int mtrl_btn_text_btn_ripple_color = 2131099893;
    public static int mtrl_btn_text_color_selector = 2131099895;
    public static int mtrl_calendar_selected_range = 2131099898;
    public static int mtrl_card_view_ripple = 2131099900;
    public static int mtrl_error = 2131099908;
    public static int mtrl_filled_icon_tint = 2131099913;
    public static int mtrl_indicator_text_color = 2131099915;
    public static int mtrl_navigation_bar_colored_ripple_color = 2131099917;
    public static int mtrl_navigation_bar_item_tint = 2131099918;
    public static int mtrl_navigation_item_background_color = 2131099920;
    public static int mtrl_navigation_item_icon_tint = 2131099921;
    public static int mtrl_navigation_item_text_color = 2131099922;
    public static int mtrl_outlined_stroke_color = 2131099926;
    public static int mtrl_textinput_disabled_color = 2131099936;
    public static int primary_dark_material_light = 2131099953;
    public static int privacy_agreement_color = 2131099960;
    public static int secondary_text_disabled_material_dark = 2131099978;
    public static int secondary_text_disabled_material_light = 2131099979;
    public static int switch_thumb_material_light = 2131099985;
    public static int switch_thumb_normal_material_dark = 2131099986;
    public static int switch_thumb_normal_material_light = 2131099987;
    public static int tooltip_background_dark = 2131099998;
    public static int tooltip_background_light = 2131099999;
    /**
     * transparent is an id too; what it resolves to is the color its resource defines, so callers
     * should check that resource rather than assume it equals Color.TRANSPARENT.
     */
    public static int transparent = 2131100000;
}
