/*
 * Holds named integer values as public static int fields of an abstract class, read as
 * StringResourceIds.fieldName with no object created. The class has no methods, so it only
 * supplies numbers and never turns one into text. Because the fields are not final, Java does not
 * inline them into calling code as compile-time constants: each read fetches the current static
 * value, and an assignment anywhere is seen by every later reader. Names run in ascending
 * case-sensitive order, and values rise strictly with them, so no two fields share a value. The
 * values are not contiguous, though, and several runs are separated by gaps.
 */
package app.strings;

/**
 * Declared abstract even though it has no abstract methods, so it cannot be instantiated directly.
 * Every member is static, so an instance would add nothing, but a subclass can still be declared
 * and would reach these fields through it as well.
 */
public abstract class StringResourceIds {
    /**
     * Opens a run of 193 fields, from 2131755008 to 2131755200, where each value is exactly one
     * more than the one before. The name is used as spelled, with three m's, so that it sorts
     * ahead of DzCommon_about_us ('m' comes before 'o'). Renaming it would move it in the order
     * and break every reference to the old name.
     */
    public static int DzCommmon_text_for_support_verification_code = 2131755008;

    public static int DzCommon_about_us = 2131755009;

    public static int DzCommon_actual_language = 2131755010;

    public static int DzCommon_address = 2131755011;

    public static int DzCommon_album = 2131755012;

    public static int DzCommon_app_path = 2131755013;

    public static int DzCommon_attributes = 2131755014;

    public static int DzCommon_autoCommit_format = 2131755015;

    public static int DzCommon_available = 2131755016;

    /**
     * From here the DzCommon run keeps stepping by one in name order; for example, back is
     * 2131755017 and cancel is 2131755018. A field added to this run with a fresh value would
     * either break the step of one or collide with a neighbour.
     */
    public static int DzCommon_back = 2131755017;

    public static int DzCommon_cancel = 2131755018;

    public static int DzCommon_cancel_cancel = 2131755019;

    public static int DzCommon_changeLanguage_restartApp = 2131755020;

    public static int DzCommon_company_address = 2131755021;

    public static int DzCommon_confirm = 2131755022;

    public static int DzCommon_connect = 2131755023;

    public static int DzCommon_connected = 2131755024;

    public static int DzCommon_contact_us = 2131755025;

    public static int DzCommon_custom = 2131755026;

    public static int DzCommon_data_not_found_data_column = 2131755027;

    /**
     * Sorts after DzCommon_data_not_found_data_column because "data_" and "date" differ at 'a'
     * versus 'e'. That puts these two neighbours at 2131755027 and 2131755028.
     */
    public static int DzCommon_dateOffset = 2131755028;

    public static int DzCommon_debuggable = 2131755029;

    public static int DzCommon_delete = 2131755030;

    public static int DzCommon_edit = 2131755031;

    public static int DzCommon_email = 2131755032;

    public static int DzCommon_email_shown_name = 2131755033;

    public static int DzCommon_enable = 2131755034;

    public static int DzCommon_enter = 2131755035;

    public static int DzCommon_evaluation_feedback = 2131755036;

    public static int DzCommon_finish_all_activiyt_exit_process = 2131755037;

    public static int DzCommon_fix = 2131755038;

    public static int DzCommon_goto_update = 2131755039;

    public static int DzCommon_help = 2131755040;

    public static int DzCommon_home = 2131755041;

    public static int DzCommon_hour = 2131755042;

    public static int DzCommon_hourOffset = 2131755043;

    public static int DzCommon_i_know = 2131755044;

    public static int DzCommon_image_save_success = 2131755045;

    public static int DzCommon_image_save_wrong = 2131755046;

    public static int DzCommon_item_connect_time = 2131755047;

    /**
     * Begins fourteen language fields in a row, from 2131755048 to 2131755061. They appear in the
     * same order as the fourteen fields that close the class, so the first of each set is ENGLISH
     * and the last is VIETNAM.
     */
    public static int DzCommon_language_ENGLISH = 2131755048;

    public static int DzCommon_language_FRANCE = 2131755049;

    public static int DzCommon_language_GERMAN = 2131755050;

    public static int DzCommon_language_ITALIAN = 2131755051;

    public static int DzCommon_language_JAPANESE = 2131755052;

    public static int DzCommon_language_KOREAN = 2131755053;

    public static int DzCommon_language_NEDERLANDS = 2131755054;

    public static int DzCommon_language_NORWAY = 2131755055;

    public static int DzCommon_language_PORTUGAL = 2131755056;

    public static int DzCommon_language_RUSSIA = 2131755057;

    public static int DzCommon_language_SIMPLIFIED_CHINESE = 2131755058;

    public static int DzCommon_language_SPANISH = 2131755059;

    public static int DzCommon_language_TRADITIONAL_CHINESE = 2131755060;

    public static int DzCommon_language_VIETNAM = 2131755061;

    /**
     * Takes 2131755062, directly after VIETNAM's 2131755061. In a case-sensitive sort, the
     * lowercase "auto" falls after every uppercase language name, which is why it comes last here
     * instead of first.
     */
    public static int DzCommon_language_auto = 2131755062;

    public static int DzCommon_message = 2131755063;

    public static int DzCommon_message_no_permission_call_phone = 2131755064;

    public static int DzCommon_message_no_permission_internet = 2131755065;

    public static int DzCommon_message_no_permission_write_read = 2131755066;

    public static int DzCommon_message_not_enable_location = 2131755067;

    public static int DzCommon_minute = 2131755068;

    public static int DzCommon_minuteOffset = 2131755069;

    public static int DzCommon_modify = 2131755070;

    public static int DzCommon_more = 2131755071;

    public static int DzCommon_move = 2131755072;

    public static int DzCommon_new = 2131755073;

    public static int DzCommon_new_create = 2131755074;

    public static int DzCommon_next = 2131755075;

    public static int DzCommon_nick_name = 2131755076;

    public static int DzCommon_no_found = 2131755077;

    public static int DzCommon_no_network = 2131755078;

    public static int DzCommon_none = 2131755079;

    public static int DzCommon_not_disturb = 2131755080;

    public static int DzCommon_not_enabled = 2131755081;

    public static int DzCommon_not_recognized_enter_manually = 2131755082;

    public static int DzCommon_not_save = 2131755083;

    public static int DzCommon_offical_website = 2131755084;

    /**
     * The three numbered old_path fields take consecutive values, 2131755085, 2131755086 and
     * 2131755087, matching the order of their suffixes.
     */
    public static int DzCommon_old_path1 = 2131755085;

    public static int DzCommon_old_path2 = 2131755086;

    public static int DzCommon_old_path3 = 2131755087;

    public static int DzCommon_open = 2131755088;

    public static int DzCommon_optimization = 2131755089;

    public static int DzCommon_other = 2131755090;

    public static int DzCommon_page = 2131755091;

    public static int DzCommon_parsed_nothing = 2131755092;

    public static int DzCommon_permission_call_phone = 2131755093;

    public static int DzCommon_permission_external_storage = 2131755094;

    public static int DzCommon_permission_nearby_device = 2131755095;

    public static int DzCommon_permission_network_state = 2131755096;

    public static int DzCommon_permission_read_media_images = 2131755097;

    public static int DzCommon_permission_tip_bluetooth_scan = 2131755098;

    /**
     * The name is used as spelled. "blutooth" sorts after "bluetooth_scan" because 'e' comes
     * before 'o', so this field is 2131755099, one above 2131755098.
     */
    public static int DzCommon_permission_tip_blutooth = 2131755099;

    public static int DzCommon_permission_tip_call_phone = 2131755100;

    public static int DzCommon_permission_tip_camera = 2131755101;

    public static int DzCommon_permission_tip_location = 2131755102;

    public static int DzCommon_permission_tip_photo = 2131755103;

    public static int DzCommon_permission_tip_read_external_storage = 2131755104;

    public static int DzCommon_permission_tip_record_audio = 2131755105;

    public static int DzCommon_permission_tip_title = 2131755106;

    public static int DzCommon_permission_wake_lock = 2131755107;

    public static int DzCommon_phone = 2131755108;

    public static int DzCommon_photo = 2131755109;

    public static int DzCommon_pleaseInputSomething = 2131755110;

    public static int DzCommon_position = 2131755111;

    public static int DzCommon_previous = 2131755112;

    public static int DzCommon_print = 2131755113;

    public static int DzCommon_printer_btn_search_again = 2131755114;

    public static int DzCommon_printer_default_dpi = 2131755115;

    public static int DzCommon_printer_default_width = 2131755116;

    public static int DzCommon_printer_disconnect = 2131755117;

    public static int DzCommon_printer_empty_no_printer = 2131755118;

    public static int DzCommon_printer_more_information = 2131755119;

    public static int DzCommon_printer_signal = 2131755120;

    /**
     * The signal_good, signal_jiaoruo and signal_yiban fields take 2131755121 to 2131755123 in
     * name order. Comparing these numbers therefore orders them alphabetically and by nothing
     * else.
     */
    public static int DzCommon_printer_signal_good = 2131755121;

    public static int DzCommon_printer_signal_jiaoruo = 2131755122;

    public static int DzCommon_printer_signal_yiban = 2131755123;

    public static int DzCommon_privacy_app_permission = 2131755124;

    public static int DzCommon_privacy_bluetooth = 2131755125;

    public static int DzCommon_privacy_btn_open_bluetooth_function = 2131755126;

    public static int DzCommon_privacy_btn_open_bluetooth_permission = 2131755127;

    public static int DzCommon_privacy_btn_open_bluetooth_permission_function = 2131755128;

    public static int DzCommon_privacy_btn_open_bluetooth_scan_permission = 2131755129;

    public static int DzCommon_privacy_btn_open_location_function = 2131755130;

    public static int DzCommon_privacy_btn_open_location_permission = 2131755131;

    public static int DzCommon_privacy_btn_open_wlan = 2131755132;

    public static int DzCommon_privacy_camera = 2131755133;

    public static int DzCommon_privacy_device_not_have_bluetooth = 2131755134;

    public static int DzCommon_privacy_location = 2131755135;

    public static int DzCommon_privacy_microphone = 2131755136;

    public static int DzCommon_privacy_network = 2131755137;

    public static int DzCommon_privacy_not_album_permission_for_photo = 2131755138;

    public static int DzCommon_privacy_not_asr_permission_for_asr = 2131755139;

    /**
     * Used as spelled, "priter" included; the nearby-device variant further down keeps the same
     * spelling.
     */
    public static int DzCommon_privacy_not_bluetooth_permission_for_use_priter = 2131755140;

    public static int DzCommon_privacy_not_btpermission_has_wifipermission_search_printer = 2131755141;

    public static int DzCommon_privacy_not_camera_permission_for_camera = 2131755142;

    public static int DzCommon_privacy_not_camera_permission_for_ocr = 2131755143;

    public static int DzCommon_privacy_not_camera_permission_for_scan_code = 2131755144;

    public static int DzCommon_privacy_not_enable_bluetooth_for_use_printer = 2131755145;

    public static int DzCommon_privacy_not_enable_location_for_local_area_network2 = 2131755146;

    public static int DzCommon_privacy_not_enable_location_for_location = 2131755147;

    public static int DzCommon_privacy_not_enable_location_for_search_printer = 2131755148;

    public static int DzCommon_privacy_not_enable_wlan_for_search_printer = 2131755149;

    public static int DzCommon_privacy_not_local_area_network_for_local_area_network = 2131755150;

    public static int DzCommon_privacy_not_location_permission_for_local_area_network = 2131755151;

    public static int DzCommon_privacy_not_location_permission_for_location = 2131755152;

    public static int DzCommon_privacy_not_location_permission_for_search_printer = 2131755153;

    public static int DzCommon_privacy_not_microphone_permission_for_asr = 2131755154;

    public static int DzCommon_privacy_not_nearby_device_permission_for_use_priter = 2131755155;

    public static int DzCommon_privacy_photo = 2131755156;

    public static int DzCommon_privacy_policy = 2131755157;

    public static int DzCommon_privacy_policy_1 = 2131755158;

    public static int DzCommon_privacy_voice_recognition = 2131755159;

    public static int DzCommon_readWriteExternalStorage = 2131755160;

    public static int DzCommon_refresh = 2131755161;

    public static int DzCommon_replace = 2131755162;

    public static int DzCommon_restore_the_tutorial_status = 2131755163;

    public static int DzCommon_save = 2131755164;

    public static int DzCommon_save_as = 2131755165;

    public static int DzCommon_scan = 2131755166;

    public static int DzCommon_secondOffset = 2131755167;

    public static int DzCommon_select_all = 2131755168;

    /**
     * Sorts ahead of DzCommon_setting because uppercase 'T' (84) comes before lowercase 't' (116),
     * giving 2131755169 here and 2131755170 for setting.
     */
    public static int DzCommon_setTagKey_content = 2131755169;

    public static int DzCommon_setting = 2131755170;

    public static int DzCommon_share = 2131755171;

    public static int DzCommon_sheet = 2131755172;

    public static int DzCommon_shouldShowRequestPermissionRationale = 2131755173;

    public static int DzCommon_shown_label_gap_type = 2131755174;

    /**
     * The three numbered splash_agreement fields and the _custom one take 2131755175 to
     * 2131755178. The custom variant sorts last because 'c' comes after the digits.
     */
    public static int DzCommon_splash_agreement_content1 = 2131755175;

    public static int DzCommon_splash_agreement_content2 = 2131755176;

    public static int DzCommon_splash_agreement_content3 = 2131755177;

    public static int DzCommon_splash_agreement_content_custom = 2131755178;

    public static int DzCommon_start = 2131755179;

    public static int DzCommon_str_agree = 2131755180;

    public static int DzCommon_str_continue = 2131755181;

    public static int DzCommon_str_disagree = 2131755182;

    public static int DzCommon_str_index = 2131755183;

    public static int DzCommon_supportlocale_equalstype = 2131755184;

    public static int DzCommon_supportlocale_names = 2131755185;

    public static int DzCommon_today = 2131755186;

    public static int DzCommon_touch_light_off = 2131755187;

    public static int DzCommon_touch_light_up = 2131755188;

    public static int DzCommon_tutorial = 2131755189;

    public static int DzCommon_unavailable = 2131755190;

    public static int DzCommon_uncaughtExceptionDetail = 2131755191;

    public static int DzCommon_uncaughtExceptionMessage = 2131755192;

    public static int DzCommon_update = 2131755193;

    public static int DzCommon_update_content = 2131755194;

    public static int DzCommon_update_tip_content = 2131755195;

    public static int DzCommon_upload = 2131755196;

    public static int DzCommon_user_agreement = 2131755197;

    public static int DzCommon_user_agreement_1 = 2131755198;

    public static int DzCommon_view = 2131755199;

    /**
     * Closes the step-of-one run at 2131755200. The next field starts 256 higher.
     */
    public static int DzCommon_welcome = 2131755200;

    /**
     * Jumps from 2131755200 to 2131755456, a gap of 256 numbers with no field between them. Code
     * that walks values numerically would meet 255 numbers that no name here uses.
     */
    public static int DzNetData_user_agent = 2131755456;

    /**
     * Starts a run of 27 consecutive values, from 2131755491 to 2131755517. The run sits 35 above
     * DzNetData_user_agent, and this prefix is kept as it stands.
     */
    public static int abc_action_bar_home_description = 2131755491;

    public static int abc_action_bar_up_description = 2131755492;

    public static int abc_action_menu_overflow_description = 2131755493;

    public static int abc_action_mode_done = 2131755494;

    public static int abc_activity_chooser_view_see_all = 2131755495;

    public static int abc_activitychooserview_choose_application = 2131755496;

    public static int abc_capital_off = 2131755497;

    public static int abc_capital_on = 2131755498;

    public static int abc_menu_alt_shortcut_label = 2131755499;

    public static int abc_menu_ctrl_shortcut_label = 2131755500;

    public static int abc_menu_delete_shortcut_label = 2131755501;

    public static int abc_menu_enter_shortcut_label = 2131755502;

    public static int abc_menu_function_shortcut_label = 2131755503;

    public static int abc_menu_meta_shortcut_label = 2131755504;

    public static int abc_menu_shift_shortcut_label = 2131755505;

    public static int abc_menu_space_shortcut_label = 2131755506;

    public static int abc_menu_sym_shortcut_label = 2131755507;

    public static int abc_prepend_shortcut_label = 2131755508;

    public static int abc_search_hint = 2131755509;

    public static int abc_searchview_description_clear = 2131755510;

    public static int abc_searchview_description_query = 2131755511;

    public static int abc_searchview_description_search = 2131755512;

    public static int abc_searchview_description_submit = 2131755513;

    public static int abc_searchview_description_voice = 2131755514;

    public static int abc_shareactionprovider_share_with = 2131755515;

    public static int abc_shareactionprovider_share_with_application = 2131755516;

    public static int abc_toolbar_collapse_description = 2131755517;

    /**
     * Follows straight on at 2131755518, one past the abc run. The next field then skips to
     * 2131755522, leaving three numbers unnamed.
     */
    public static int about_us_web_page_url = 2131755518;

    public static int agreement_register_web_page_url = 2131755522;

    public static int agreement_web_page_url = 2131755523;

    public static int agreement_web_page_url_en = 2131755524;

    public static int agreement_web_privacy_page_url = 2131755525;

    /**
     * Together with app_name_upload and app_no, takes the consecutive values 2131755528 to
     * 2131755530.
     */
    public static int app_name = 2131755528;

    public static int app_name_upload = 2131755529;

    public static int app_no = 2131755530;

    public static int contact_us_web_page_url = 2131755542;

    /**
     * An int like every other field here, at 2131755618, which is 76 above
     * contact_us_web_page_url's 2131755542.
     */
    public static int isFirstStart = 2131755618;

    public static int noMapApplication = 2131755692;

    /**
     * Sorts after noMapApplication because uppercase 'M' (77) comes before '_' (95). This field
     * and the next one take 2131755693 and 2131755694.
     */
    public static int no_qq_app = 2131755693;

    public static int no_wechat_app = 2131755694;

    public static int open_qq_failed = 2131755700;

    public static int open_wechat_failed = 2131755701;

    public static int search_menu_title = 2131755727;

    public static int status_bar_notification_info_overflow = 2131755741;

    /**
     * The str_ fields span 2131755744 to 2131755768 with holes. Only 13 of those 25 numbers have a
     * name in this class.
     */
    public static int str_close = 2131755744;

    public static int str_empty = 2131755748;

    public static int str_enquirement = 2131755749;

    /**
     * Sorts before str_mm because it is a prefix of it, so the two take 2131755753 and 2131755754.
     */
    public static int str_m = 2131755753;

    public static int str_mm = 2131755754;

    public static int str_name = 2131755756;

    public static int str_no = 2131755757;

    public static int str_normal = 2131755758;

    public static int str_search = 2131755760;

    public static int str_stop = 2131755763;

    public static int str_usb = 2131755764;

    public static int str_value = 2131755767;

    public static int str_yes = 2131755768;

    /**
     * Opens the final run of fourteen consecutive values, 2131756165 to 2131756178. This run
     * starts 397 above str_yes, the widest jump in the class. Each value here is exactly 1117
     * above the DzCommon_language field in the same position; for example, 2131756165 − 2131755048
     * = 1117. Nothing in this class links the two sets, so any pairing between them is up to
     * callers.
     */
    public static int weida_dzcommon_international_language_english = 2131756165;

    public static int weida_dzcommon_international_language_french = 2131756166;

    public static int weida_dzcommon_international_language_german = 2131756167;

    public static int weida_dzcommon_international_language_italian = 2131756168;

    public static int weida_dzcommon_international_language_japanese = 2131756169;

    public static int weida_dzcommon_international_language_korean = 2131756170;

    public static int weida_dzcommon_international_language_nederlands = 2131756171;

    public static int weida_dzcommon_international_language_norway = 2131756172;

    public static int weida_dzcommon_international_language_portuguese = 2131756173;

    public static int weida_dzcommon_international_language_russian = 2131756174;

    public static int weida_dzcommon_international_language_simplified_chinese = 2131756175;

    public static int weida_dzcommon_international_language_spanish = 2131756176;

    public static int weida_dzcommon_international_language_traditional_chinese = 2131756177;

    /**
     * Holds the largest value in the class, 2131756178. That is still 15727469 below
     * Integer.MAX_VALUE (2147483647), so every value here fits in a signed int with no overflow.
     */
    public static int weida_dzcommon_international_language_vietnamese = 2131756178;
}
