/*
 * Holds one public static int per name, a flat table of integer identifiers that other code reads
 * by field name; nothing here computes or looks anything up. The values rise strictly as the names
 * rise in character order, with names led by uppercase letters before names led by lowercase ones,
 * so no value repeats and a map from value back to name would be one-to-one. Runs of consecutive
 * values are broken by gaps whose numbers no field here holds: 681 fields spread over the 1171
 * numbers from 2131755008 to 2131756178. Because the fields are static but not final, all values
 * are assigned when the class is initialized and stay writable shared variables afterwards.
 */
package app.res2;

/**
 * Declared abstract with no constructor written, so new ResourceIds() does not compile, yet the
 * implicit constructor still lets a subclass exist. No instance is ever needed because every
 * member is static. A subclass gets no copies of its own: Sub.app_name and ResourceIds.app_name
 * name one and the same variable, so a write made through either is seen through both.
 */
public abstract class ResourceIds {
  /**
   * The field is not final, so it is not a compile-time constant. Each read fetches the current
   * value at run time instead of a number copied into the calling class, and for the same reason
   * these fields cannot serve as case labels in a switch or as annotation element values. This
   * name holds the lowest value, 2131755008, because at its seventh character its 'm' sorts before
   * the 'o' that every DzCommon_ name has there.
   */
  public static int DzCommmon_text_for_support_verification_code = 2131755008;
  /**
   * From here through DzCommon_welcome the values run with no gap: 193 names take 2131755008
   * through 2131755200. Within this block a value minus 2131755008 gives the name's zero-based
   * position in sorted order, so this field, at 2131755009, is position 1.
   */
  public static int DzCommon_about_us = 2131755009;
  public static int DzCommon_actual_language = 2131755010;
  public static int DzCommon_address = 2131755011;
  public static int DzCommon_album = 2131755012;
  public static int DzCommon_app_path = 2131755013;
  public static int DzCommon_attributes = 2131755014;
  public static int DzCommon_autoCommit_format = 2131755015;
  public static int DzCommon_available = 2131755016;
  public static int DzCommon_back = 2131755017;
  public static int DzCommon_cancel = 2131755018;
  /**
   * A name that is a prefix of another sorts first, which is why DzCommon_cancel holds 2131755018
   * and this longer name the next value, 2131755019; the same rule orders DzCommon_new before
   * DzCommon_new_create.
   */
  public static int DzCommon_cancel_cancel = 2131755019;
  public static int DzCommon_changeLanguage_restartApp = 2131755020;
  public static int DzCommon_company_address = 2131755021;
  public static int DzCommon_confirm = 2131755022;
  public static int DzCommon_connect = 2131755023;
  public static int DzCommon_connected = 2131755024;
  public static int DzCommon_contact_us = 2131755025;
  public static int DzCommon_custom = 2131755026;
  public static int DzCommon_data_not_found_data_column = 2131755027;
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
   * Fourteen consecutive values, 2131755048 through 2131755061, cover the uppercase-suffixed
   * language names in alphabetical order. Adding a name in the middle of this run would shift
   * every later value by one only if the values were renumbered; as written, each number is fixed
   * by its own initializer.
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
   * Holds 2131755062, after DzCommon_language_VIETNAM rather than first, because the lowercase 'a'
   * of auto sorts after every uppercase letter.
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
   * The three old_path names differ only in their final digit, so digit order puts them on three
   * consecutive values, 2131755085, 2131755086 and 2131755087.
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
  public static int DzCommon_printer_signal_good = 2131755121;
  public static int DzCommon_printer_signal_jiaoruo = 2131755122;
  public static int DzCommon_printer_signal_yiban = 2131755123;
  /**
   * The DzCommon_privacy_ names fill 36 consecutive values, 2131755124 through 2131755159. Among
   * them, names that share a longer common prefix, such as the btn_open_ and not_ groups, sit
   * together because the comparison runs character by character.
   */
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
  /**
   * Follows DzCommon_privacy_policy by one value for the prefix rule: the shorter name ends first
   * and so sorts first.
   */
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
  public static int DzCommon_setTagKey_content = 2131755169;
  public static int DzCommon_setting = 2131755170;
  public static int DzCommon_share = 2131755171;
  public static int DzCommon_sheet = 2131755172;
  public static int DzCommon_shouldShowRequestPermissionRationale = 2131755173;
  public static int DzCommon_shown_label_gap_type = 2131755174;
  /**
   * The numbered names come before DzCommon_splash_agreement_content_custom because the digits
   * '1', '2' and '3' sort before '_', giving 2131755175, 2131755176, 2131755177 and then
   * 2131755178.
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
   * Last DzCommon_ value, 2131755200. The next prefix carries on at 2131755201 with no gap, since
   * the blocks follow the third character of their names: C, D, L, N, P.
   */
  public static int DzCommon_welcome = 2131755200;
  /**
   * The DzDataController_ block starts at 2131755201 and ends at 2131755272, but unlike the
   * DzCommon_ block it has holes, so position cannot be worked out from value minus base.
   */
  public static int DzDataController_api_error_duplicate_name = 2131755201;
  public static int DzDataController_api_error_email_number_already_registered = 2131755202;
  public static int DzDataController_api_error_invalid_email_number = 2131755203;
  public static int DzDataController_api_error_invalid_file = 2131755204;
  public static int DzDataController_api_error_invalid_obj = 2131755205;
  public static int DzDataController_api_error_invalid_phone_number = 2131755206;
  public static int DzDataController_api_error_need_factory = 2131755207;
  public static int DzDataController_api_error_need_relogin = 2131755208;
  public static int DzDataController_api_error_no_public_visit = 2131755209;
  public static int DzDataController_api_error_other_error = 2131755210;
  public static int DzDataController_api_error_phone_number_already_registered = 2131755211;
  public static int DzDataController_api_error_phone_number_cannot_receive_verificaiton_code = 2131755212;
  public static int DzDataController_api_error_sending_verification_frequently = 2131755213;
  public static int DzDataController_api_error_sending_verification_incorrectly = 2131755214;
  public static int DzDataController_api_error_sending_verification_mailbox_not_found = 2131755215;
  public static int DzDataController_api_error_sending_verification_timeout = 2131755216;
  public static int DzDataController_api_error_user_status_changed_need_relogin = 2131755217;
  public static int DzDataController_api_error_wrong_old_password = 2131755218;
  public static int DzDataController_api_error_wrong_password = 2131755219;
  public static int DzDataController_app_needs_upgrade = 2131755220;
  /**
   * The value jumps from 2131755220 to 2131755223 here, so no field in this class holds 2131755221
   * or 2131755222. Code that steps through the range by adding one, or sizes an array by value
   * minus base, meets numbers with no name here.
   */
  public static int DzDataController_file_format_error = 2131755223;
  public static int DzDataController_font_file_received = 2131755224;
  public static int DzDataController_invalid_password = 2131755225;
  public static int DzDataController_label_sync_end = 2131755226;
  /**
   * Skips 2131755227: the previous field holds 2131755226 and this one 2131755228.
   */
  public static int DzDataController_message_print_failed_cover_opened = 2131755228;
  public static int DzDataController_message_print_failed_label_can_opend = 2131755229;
  public static int DzDataController_message_print_failed_no_label = 2131755230;
  public static int DzDataController_message_print_failed_no_paper = 2131755231;
  public static int DzDataController_message_print_failed_no_ribbon = 2131755232;
  public static int DzDataController_message_print_failed_no_ribbon2 = 2131755233;
  public static int DzDataController_message_print_failed_ribbon_can_opened = 2131755234;
  public static int DzDataController_message_print_failed_tphnotfound = 2131755235;
  public static int DzDataController_message_print_failed_tphtoocold = 2131755236;
  public static int DzDataController_message_print_failed_tphtoohot = 2131755237;
  public static int DzDataController_message_print_failed_unmatched_label = 2131755238;
  public static int DzDataController_message_print_failed_unmatched_ribbon = 2131755239;
  public static int DzDataController_message_print_failed_unmatched_ribbon2 = 2131755240;
  public static int DzDataController_message_print_failed_usedup_label = 2131755241;
  public static int DzDataController_message_print_failed_usedup_ribbon = 2131755242;
  public static int DzDataController_message_print_failed_usedup_ribbon2 = 2131755243;
  public static int DzDataController_message_print_failed_voltoohigh = 2131755244;
  public static int DzDataController_message_print_failed_voltoolow = 2131755245;
  public static int DzDataController_message_printer_connect_failed = 2131755246;
  public static int DzDataController_message_printer_status_charging = 2131755247;
  public static int DzDataController_message_printer_status_unCharge = 2131755248;
  /**
   * Skips 2131755249: the field above holds 2131755248.
   */
  public static int DzDataController_msg_error_scan_template = 2131755250;
  public static int DzDataController_msg_label_sync_ongoing = 2131755251;
  public static int DzDataController_msg_login_success_sync = 2131755252;
  /**
   * Skips 2131755253. It also sorts ahead of the printer_ names that follow because '_' comes
   * before 'e' in character order, so print_collateCopies and print_printCopies hold 2131755254
   * and 2131755255 before printer_not_connected at 2131755256.
   */
  public static int DzDataController_print_collateCopies = 2131755254;
  public static int DzDataController_print_printCopies = 2131755255;
  public static int DzDataController_printer_not_connected = 2131755256;
  public static int DzDataController_printer_state_connected = 2131755257;
  public static int DzDataController_printer_state_connecting = 2131755258;
  public static int DzDataController_printer_state_disconnected = 2131755259;
  public static int DzDataController_printer_type_thermal_sensitive = 2131755260;
  public static int DzDataController_printer_type_thermal_transfer = 2131755261;
  public static int DzDataController_printer_wrong_area_tip_content = 2131755262;
  public static int DzDataController_progress_info_bonded = 2131755263;
  public static int DzDataController_progress_info_bonding = 2131755264;
  public static int DzDataController_progress_info_disabled = 2131755265;
  public static int DzDataController_progress_info_enabled = 2131755266;
  public static int DzDataController_progress_info_enabling = 2131755267;
  public static int DzDataController_progress_info_unbonded = 2131755268;
  public static int DzDataController_str_download = 2131755269;
  public static int DzDataController_title_printer_list = 2131755270;
  public static int DzDataController_toast_discovery_started = 2131755271;
  public static int DzDataController_toast_discovery_stoped = 2131755272;
  /**
   * The DzLabelEditor_ names fill 183 consecutive values, 2131755273 through 2131755455, with no
   * holes, so here a value minus 2131755273 again gives a zero-based position.
   */
  public static int DzLabelEditor_autoHeight_prop_name = 2131755273;
  public static int DzLabelEditor_autoReturnMode_values = 2131755274;
  public static int DzLabelEditor_autoReturn_prop_name = 2131755275;
  public static int DzLabelEditor_autoWidth_prop_name = 2131755276;
  public static int DzLabelEditor_auto_return_char = 2131755277;
  public static int DzLabelEditor_auto_return_word = 2131755278;
  public static int DzLabelEditor_background_change = 2131755279;
  public static int DzLabelEditor_background_none = 2131755280;
  public static int DzLabelEditor_background_select = 2131755281;
  public static int DzLabelEditor_barcodeType_prop_name = 2131755282;
  public static int DzLabelEditor_base_directory = 2131755283;
  public static int DzLabelEditor_button_template = 2131755284;
  public static int DzLabelEditor_charSpace_prop_name = 2131755285;
  public static int DzLabelEditor_codeShape_auto = 2131755286;
  public static int DzLabelEditor_codeShape_prop_name = 2131755287;
  public static int DzLabelEditor_codeShape_rectangle = 2131755288;
  public static int DzLabelEditor_codeShape_square = 2131755289;
  public static int DzLabelEditor_colCount_prop_name = 2131755290;
  public static int DzLabelEditor_colCount_prop_value = 2131755291;
  public static int DzLabelEditor_colWidthN_prop_name = 2131755292;
  public static int DzLabelEditor_colorMode_prop_name = 2131755293;
  public static int DzLabelEditor_colorMode_values_bw = 2131755294;
  public static int DzLabelEditor_colorMode_values_gary = 2131755295;
  public static int DzLabelEditor_colorMode_values_half = 2131755296;
  public static int DzLabelEditor_column_width = 2131755297;
  public static int DzLabelEditor_contentType_prop_name = 2131755298;
  public static int DzLabelEditor_contentType_values_degress = 2131755299;
  public static int DzLabelEditor_contentType_values_image = 2131755300;
  public static int DzLabelEditor_contentType_values_manual = 2131755301;
  public static int DzLabelEditor_content_prop_id = 2131755302;
  public static int DzLabelEditor_content_prop_input_type = 2131755303;
  public static int DzLabelEditor_cornerWidth_prop_name = 2131755304;
  public static int DzLabelEditor_dashGap_prop_name = 2131755305;
  public static int DzLabelEditor_dataColumn_advanced_prop_name_tip = 2131755306;
  public static int DzLabelEditor_dataColumn_prop_name = 2131755307;
  public static int DzLabelEditor_dataFile_change = 2131755308;
  public static int DzLabelEditor_dataFile_none = 2131755309;
  public static int DzLabelEditor_dataFile_prop_name = 2131755310;
  public static int DzLabelEditor_dataFile_select = 2131755311;
  public static int DzLabelEditor_dataSheet_prop_name = 2131755312;
  public static int DzLabelEditor_date = 2131755313;
  public static int DzLabelEditor_dateOffset_prop_name = 2131755314;
  public static int DzLabelEditor_date_time = 2131755315;
  public static int DzLabelEditor_default_label_prefix = 2131755316;
  public static int DzLabelEditor_degreeOffset_prop_name = 2131755317;
  public static int DzLabelEditor_eccLevel_prop_name = 2131755318;
  public static int DzLabelEditor_eccLevel_values_common = 2131755319;
  public static int DzLabelEditor_eccLevel_values_high = 2131755320;
  public static int DzLabelEditor_eccLevel_values_higher = 2131755321;
  public static int DzLabelEditor_eccLevel_values_low = 2131755322;
  public static int DzLabelEditor_empty_barcode_hint = 2131755323;
  public static int DzLabelEditor_empty_qrcode_hint = 2131755324;
  public static int DzLabelEditor_empty_text_hint = 2131755325;
  public static int DzLabelEditor_expandToLabel_buttons = 2131755326;
  public static int DzLabelEditor_filled_prop_name = 2131755327;
  public static int DzLabelEditor_flag_label = 2131755328;
  public static int DzLabelEditor_font = 2131755329;
  public static int DzLabelEditor_fontName_prop_name = 2131755330;
  public static int DzLabelEditor_fontSize_prop_name = 2131755331;
  /**
   * The font_pound_ names are ordered as text, not as sizes: 10_5, 12_0 and on up to 54_0 come
   * first, then 5_0, 5_5, 6_5, 7_5 and 9_0. Code that wants ascending sizes cannot take these
   * values in numeric order.
   */
  public static int DzLabelEditor_font_pound_10_5 = 2131755332;
  public static int DzLabelEditor_font_pound_12_0 = 2131755333;
  public static int DzLabelEditor_font_pound_14_0 = 2131755334;
  public static int DzLabelEditor_font_pound_15_0 = 2131755335;
  public static int DzLabelEditor_font_pound_16_0 = 2131755336;
  public static int DzLabelEditor_font_pound_18_0 = 2131755337;
  public static int DzLabelEditor_font_pound_22_0 = 2131755338;
  public static int DzLabelEditor_font_pound_24_0 = 2131755339;
  public static int DzLabelEditor_font_pound_26_0 = 2131755340;
  public static int DzLabelEditor_font_pound_36_0 = 2131755341;
  public static int DzLabelEditor_font_pound_42_0 = 2131755342;
  public static int DzLabelEditor_font_pound_54_0 = 2131755343;
  /**
   * Lands after DzLabelEditor_font_pound_54_0 because, after the shared '5', '_' sorts after the
   * digit '4'.
   */
  public static int DzLabelEditor_font_pound_5_0 = 2131755344;
  public static int DzLabelEditor_font_pound_5_5 = 2131755345;
  public static int DzLabelEditor_font_pound_6_5 = 2131755346;
  public static int DzLabelEditor_font_pound_7_5 = 2131755347;
  public static int DzLabelEditor_font_pound_9_0 = 2131755348;
  public static int DzLabelEditor_general_hint_mm = 2131755349;
  /**
   * The five numbered halftoneMode_ names take 2131755350 through 2131755354, and
   * DzLabelEditor_halftoneMode_prop_name follows at 2131755355, since every digit sorts before
   * 'p'.
   */
  public static int DzLabelEditor_halftoneMode_1 = 2131755350;
  public static int DzLabelEditor_halftoneMode_2 = 2131755351;
  public static int DzLabelEditor_halftoneMode_3 = 2131755352;
  public static int DzLabelEditor_halftoneMode_4 = 2131755353;
  public static int DzLabelEditor_halftoneMode_5 = 2131755354;
  public static int DzLabelEditor_halftoneMode_prop_name = 2131755355;
  public static int DzLabelEditor_horAlignment_prop_nameditor_label_font_style = 2131755356;
  public static int DzLabelEditor_hour = 2131755357;
  public static int DzLabelEditor_hourOffset_prop_name = 2131755358;
  public static int DzLabelEditor_input_value_cant_empty = 2131755359;
  public static int DzLabelEditor_isFlagLabel_prop_name = 2131755360;
  public static int DzLabelEditor_isTile_prop_name = 2131755361;
  public static int DzLabelEditor_label_barcode_bottom = 2131755362;
  public static int DzLabelEditor_label_barcode_top = 2131755363;
  public static int DzLabelEditor_label_date_display = 2131755364;
  public static int DzLabelEditor_label_figure_shape = 2131755365;
  public static int DzLabelEditor_label_font_style = 2131755366;
  public static int DzLabelEditor_label_font_style_bold = 2131755367;
  public static int DzLabelEditor_label_height = 2131755368;
  public static int DzLabelEditor_label_hide = 2131755369;
  public static int DzLabelEditor_label_label = 2131755370;
  public static int DzLabelEditor_label_name = 2131755371;
  public static int DzLabelEditor_label_original = 2131755372;
  public static int DzLabelEditor_label_tex_flagt = 2131755373;
  public static int DzLabelEditor_label_time_display = 2131755374;
  public static int DzLabelEditor_label_width = 2131755375;
  public static int DzLabelEditor_length_range_hint = 2131755376;
  public static int DzLabelEditor_length_range_hint_f = 2131755377;
  public static int DzLabelEditor_length_range_hint_s = 2131755378;
  public static int DzLabelEditor_lineSpace_prop_name = 2131755379;
  /**
   * The four numbered lineSpace values run 10, 12, 15, 20 on consecutive numbers 2131755380 to
   * 2131755383, and custom follows at 2131755384 because lowercase letters sort after digits.
   */
  public static int DzLabelEditor_lineSpace_values_10 = 2131755380;
  public static int DzLabelEditor_lineSpace_values_12 = 2131755381;
  public static int DzLabelEditor_lineSpace_values_15 = 2131755382;
  public static int DzLabelEditor_lineSpace_values_20 = 2131755383;
  public static int DzLabelEditor_lineSpace_values_custom = 2131755384;
  public static int DzLabelEditor_lineType_prop_name = 2131755385;
  public static int DzLabelEditor_lineWidth_prop_name = 2131755386;
  public static int DzLabelEditor_lockLabel_prop_name = 2131755387;
  public static int DzLabelEditor_lockMovement_is_locked = 2131755388;
  public static int DzLabelEditor_lockMovement_is_locked_object = 2131755389;
  public static int DzLabelEditor_lockMovement_is_unlocked = 2131755390;
  public static int DzLabelEditor_lockMovement_prop_name = 2131755391;
  public static int DzLabelEditor_mean_before_after_current_time = 2131755392;
  public static int DzLabelEditor_mean_decreasing_increasing = 2131755393;
  public static int DzLabelEditor_min_bar_dots = 2131755394;
  public static int DzLabelEditor_minute = 2131755395;
  public static int DzLabelEditor_minuteOffset_prop_name = 2131755396;
  public static int DzLabelEditor_mirrorMode_prop_name = 2131755397;
  public static int DzLabelEditor_mirror_mode_values_reverse = 2131755398;
  public static int DzLabelEditor_mirror_mode_values_syntropy = 2131755399;
  public static int DzLabelEditor_paint_color = 2131755400;
  public static int DzLabelEditor_print_direction = 2131755401;
  public static int DzLabelEditor_printing = 2131755402;
  public static int DzLabelEditor_printing_cancel = 2131755403;
  public static int DzLabelEditor_printing_complete = 2131755404;
  public static int DzLabelEditor_printing_prop_name = 2131755405;
  public static int DzLabelEditor_propHeaderHint_background = 2131755406;
  public static int DzLabelEditor_propHeaderHint_barcode = 2131755407;
  public static int DzLabelEditor_propHeaderHint_border = 2131755408;
  public static int DzLabelEditor_propHeaderHint_dataFile = 2131755409;
  public static int DzLabelEditor_propHeaderHint_flagLabel = 2131755410;
  public static int DzLabelEditor_propHeaderHint_graphics = 2131755411;
  public static int DzLabelEditor_propHeaderHint_image = 2131755412;
  public static int DzLabelEditor_propHeaderHint_label = 2131755413;
  public static int DzLabelEditor_propHeaderHint_line = 2131755414;
  public static int DzLabelEditor_propHeaderHint_logo = 2131755415;
  public static int DzLabelEditor_propHeaderHint_others = 2131755416;
  public static int DzLabelEditor_propHeaderHint_printParam = 2131755417;
  public static int DzLabelEditor_propHeaderHint_qrcode = 2131755418;
  public static int DzLabelEditor_propHeaderHint_table = 2131755419;
  /**
   * rotate_180 comes before rotate_90_ccw and rotate_90_cw because '1' sorts before '9', even
   * though 90 is the smaller angle; ccw precedes cw as 'c' sorts before 'w'.
   */
  public static int DzLabelEditor_rotate_180 = 2131755420;
  public static int DzLabelEditor_rotate_90_ccw = 2131755421;
  public static int DzLabelEditor_rotate_90_cw = 2131755422;
  public static int DzLabelEditor_rowCount_prop_name = 2131755423;
  /**
   * Sits between DzLabelEditor_rowCount_prop_name and DzLabelEditor_rowCount_prop_value because it
   * extends the first name, which sorts before the 'v' of the third.
   */
  public static int DzLabelEditor_rowCount_prop_namethreshold_prop_name = 2131755424;
  public static int DzLabelEditor_rowCount_prop_value = 2131755425;
  public static int DzLabelEditor_row_height = 2131755426;
  public static int DzLabelEditor_second = 2131755427;
  public static int DzLabelEditor_secondOffset_prop_name = 2131755428;
  public static int DzLabelEditor_shape_circle = 2131755429;
  public static int DzLabelEditor_shape_ellipse = 2131755430;
  public static int DzLabelEditor_shape_line = 2131755431;
  public static int DzLabelEditor_shape_rectangle = 2131755432;
  public static int DzLabelEditor_shape_round_rectangle = 2131755433;
  public static int DzLabelEditor_shape_tip_content = 2131755434;
  public static int DzLabelEditor_showStartStop_prop_name = 2131755435;
  public static int DzLabelEditor_showText_prop_name = 2131755436;
  public static int DzLabelEditor_str_arctext = 2131755437;
  public static int DzLabelEditor_str_close = 2131755438;
  public static int DzLabelEditor_str_mm = 2131755439;
  public static int DzLabelEditor_str_text = 2131755440;
  public static int DzLabelEditor_tableCellType_prop_name = 2131755441;
  public static int DzLabelEditor_tailDirection_prop_name = 2131755442;
  public static int DzLabelEditor_tailDirection_values_bottom = 2131755443;
  public static int DzLabelEditor_tailDirection_values_left = 2131755444;
  public static int DzLabelEditor_tailDirection_values_right = 2131755445;
  public static int DzLabelEditor_tailDirection_values_top = 2131755446;
  public static int DzLabelEditor_tailLength_footerHint = 2131755447;
  public static int DzLabelEditor_tailLength_prop_name = 2131755448;
  public static int DzLabelEditor_tail_region_cannot_edit = 2131755449;
  public static int DzLabelEditor_threshold_prop_name = 2131755450;
  public static int DzLabelEditor_time = 2131755451;
  public static int DzLabelEditor_verAlignment_prop_name = 2131755452;
  public static int DzLabelEditor_vertical_display = 2131755453;
  public static int DzLabelEditor_zoneSize_prop_name = 2131755454;
  public static int DzLabelEditor_zoneSize_values = 2131755455;
  /**
   * The only DzNetData_ name, at 2131755456. The next field holds 2131755458, so 2131755457 has no
   * name in this class.
   */
  public static int DzNetData_user_agent = 2131755456;
  /**
   * The DzPrinter_ names take 17 consecutive values, 2131755458 through 2131755474. Nothing here
   * gives these fields a type beyond int, so each is only a number to whatever reads it.
   */
  public static int DzPrinter_auto_disconnect_delay = 2131755458;
  public static int DzPrinter_connect_prefer_ble = 2131755459;
  public static int DzPrinter_discovery_prefer_ble = 2131755460;
  public static int DzPrinter_dual_ble_mac_prefix = 2131755461;
  public static int DzPrinter_dual_spp_mac_prefix = 2131755462;
  public static int DzPrinter_legacy_printer_names = 2131755463;
  public static int DzPrinter_need_check_permissions = 2131755464;
  public static int DzPrinter_support_check_locate = 2131755465;
  public static int DzPrinter_support_credit_flow_control = 2131755466;
  public static int DzPrinter_support_min_rssi = 2131755467;
  public static int DzPrinter_support_old_package = 2131755468;
  public static int DzPrinter_support_page_key = 2131755469;
  public static int DzPrinter_support_printer_names = 2131755470;
  public static int DzPrinter_support_super_bitmap = 2131755471;
  public static int DzPrinter_support_trade_names = 2131755472;
  public static int DzPrinter_trigger_usb_only_visible = 2131755473;
  public static int DzPrinter_unrestricted_trade_names = 2131755474;
  /**
   * Names starting with a lowercase letter begin here, after every Dz name, because uppercase
   * letters sort first. The sixteen numbers 2131755475 through 2131755490 lie between the last
   * DzPrinter_ value and this one and belong to no field.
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
   * After this value, 2131755518, the numbers 2131755519, 2131755520 and 2131755521 are unused;
   * the next field starts at 2131755522.
   */
  public static int about_us_web_page_url = 2131755518;
  public static int agreement_register_web_page_url = 2131755522;
  public static int agreement_web_page_url = 2131755523;
  public static int agreement_web_page_url_en = 2131755524;
  public static int agreement_web_privacy_page_url = 2131755525;
  public static int api_error_invalid_certification = 2131755526;
  public static int api_error_unknownError = 2131755527;
  /**
   * Any code may assign to this or any other field at run time. Values set by the static
   * initializers become visible to every thread once the class is initialized, but a later
   * assignment carries no such guarantee unless the writer and readers synchronize some other way.
   */
  public static int app_name = 2131755528;
  public static int app_name_upload = 2131755529;
  public static int app_no = 2131755530;
  public static int app_online_userid = 2131755531;
  public static int app_shown_online = 2131755532;
  public static int appbar_scrolling_view_behavior = 2131755533;
  public static int bottom_sheet_behavior = 2131755534;
  public static int bottomsheet_action_expand_halfway = 2131755535;
  public static int character_counter_content_description = 2131755536;
  public static int character_counter_overflowed_content_description = 2131755537;
  public static int character_counter_pattern = 2131755538;
  public static int chip_text = 2131755539;
  public static int clear_text_end_icon_content_description = 2131755540;
  public static int cloud_url = 2131755541;
  public static int contact_us_web_page_url = 2131755542;
  public static int crash_cloud_url = 2131755543;
  /**
   * Four numbers, 2131755544 through 2131755547, are skipped before this value. It sorts before
   * the dzp_ and dzview_ names because '_' comes before 'p' and 'v'.
   */
  public static int dz_help_url = 2131755548;
  public static int dzp_label_name1 = 2131755549;
  /**
   * A ten-number gap, 2131755550 through 2131755559, comes before this value. The dzview_ names
   * then run without break to 2131755592, 33 fields on 33 consecutive values.
   */
  public static int dzview_about_us_copyright = 2131755560;
  public static int dzview_about_us_email = 2131755561;
  public static int dzview_about_us_phone = 2131755562;
  public static int dzview_about_us_site = 2131755563;
  public static int dzview_about_us_version = 2131755564;
  public static int dzview_agreement_user = 2131755565;
  public static int dzview_back_quit_toast = 2131755566;
  public static int dzview_beian = 2131755567;
  public static int dzview_check_update_url = 2131755568;
  public static int dzview_msg_check_update = 2131755569;
  public static int dzview_msg_downloading = 2131755570;
  public static int dzview_msg_error_requesthttp = 2131755571;
  public static int dzview_msg_no_update = 2131755572;
  public static int dzview_msg_no_wifi_info = 2131755573;
  public static int dzview_msg_not_open_network = 2131755574;
  public static int dzview_msg_update_info = 2131755575;
  public static int dzview_pickerview_day = 2131755576;
  public static int dzview_pickerview_hours = 2131755577;
  public static int dzview_pickerview_minutes = 2131755578;
  public static int dzview_pickerview_month = 2131755579;
  public static int dzview_pickerview_seconds = 2131755580;
  public static int dzview_pickerview_year = 2131755581;
  public static int dzview_prefer_iosstyle = 2131755582;
  public static int dzview_setTagKey_itemBase = 2131755583;
  public static int dzview_show_busy_delay = 2131755584;
  public static int dzview_str_cancel_check = 2131755585;
  public static int dzview_str_cancel_download = 2131755586;
  public static int dzview_str_download_new = 2131755587;
  public static int dzview_title_check_update = 2131755588;
  public static int dzview_translucent_navigationbar = 2131755589;
  public static int dzview_translucent_statusbar = 2131755590;
  public static int dzview_update_apk_name = 2131755591;
  public static int dzview_version = 2131755592;
  /**
   * Seven numbers, 2131755593 through 2131755599, are skipped before this field.
   */
  public static int error_icon_content_description = 2131755600;
  public static int exposed_dropdown_menu_content_description = 2131755601;
  public static int fab_transformation_scrim_behavior = 2131755602;
  public static int fab_transformation_sheet_behavior = 2131755603;
  public static int factory_name = 2131755604;
  public static int file_download_net_error = 2131755605;
  /**
   * Skips 2131755606; the field above holds 2131755605.
   */
  public static int font_refresh_count = 2131755607;
  public static int font_refresh_none = 2131755608;
  public static int font_refresh_over = 2131755609;
  /**
   * Skips 2131755610 and 2131755611 after the font_refresh_ names end at 2131755609. Single
   * numbers are skipped again before the next three fields: 2131755613, 2131755615 and 2131755617.
   */
  public static int general_net_error = 2131755612;
  public static int hide_bottom_view_on_scroll_behavior = 2131755614;
  public static int icon_content_description = 2131755616;
  /**
   * Like every field here, this holds a number, not a boolean, and nothing in this class ever
   * changes it after initialization. Two of these identifiers are compared with ==, which works
   * because each name has its own distinct value.
   */
  public static int isFirstStart = 2131755618;
  public static int item_value_empty = 2131755619;
  public static int item_view_role_description = 2131755620;
  /**
   * Twenty consecutive values, 2131755622 through 2131755641, cover the material_ names. One
   * number, 2131755642, is skipped before the msg_ names.
   */
  public static int material_clock_display_divider = 2131755622;
  public static int material_clock_toggle_content_description = 2131755623;
  public static int material_hour_selection = 2131755624;
  public static int material_hour_suffix = 2131755625;
  public static int material_minute_selection = 2131755626;
  public static int material_minute_suffix = 2131755627;
  public static int material_motion_easing_accelerated = 2131755628;
  public static int material_motion_easing_decelerated = 2131755629;
  public static int material_motion_easing_emphasized = 2131755630;
  public static int material_motion_easing_linear = 2131755631;
  public static int material_motion_easing_standard = 2131755632;
  public static int material_slider_range_end = 2131755633;
  public static int material_slider_range_start = 2131755634;
  public static int material_timepicker_am = 2131755635;
  public static int material_timepicker_clock_mode_description = 2131755636;
  public static int material_timepicker_hour = 2131755637;
  public static int material_timepicker_minute = 2131755638;
  public static int material_timepicker_pm = 2131755639;
  public static int material_timepicker_select_time = 2131755640;
  public static int material_timepicker_text_input_mode_description = 2131755641;
  /**
   * From here the msg_, mtrl_ and net_ names run on 48 consecutive values, 2131755643 through
   * 2131755690, with no holes.
   */
  public static int msg_data_file_excel_success = 2131755643;
  public static int msg_data_file_invalid = 2131755644;
  public static int msg_data_file_no_data = 2131755645;
  public static int msg_deleting_message = 2131755646;
  public static int msg_label_delete_online = 2131755647;
  public static int msg_label_refresh_none = 2131755648;
  public static int msg_label_refresh_now = 2131755649;
  public static int msg_label_sync_begin = 2131755650;
  public static int msg_label_sync_end2 = 2131755651;
  public static int msg_login_success_only = 2131755652;
  public static int msg_upload_failed_message = 2131755653;
  public static int msg_uploading_message = 2131755654;
  public static int mtrl_badge_numberless_content_description = 2131755655;
  public static int mtrl_chip_close_icon_content_description = 2131755656;
  public static int mtrl_exceed_max_badge_number_content_description = 2131755657;
  public static int mtrl_exceed_max_badge_number_suffix = 2131755658;
  public static int mtrl_picker_a11y_next_month = 2131755659;
  public static int mtrl_picker_a11y_prev_month = 2131755660;
  public static int mtrl_picker_announce_current_selection = 2131755661;
  public static int mtrl_picker_cancel = 2131755662;
  public static int mtrl_picker_confirm = 2131755663;
  public static int mtrl_picker_date_header_selected = 2131755664;
  public static int mtrl_picker_date_header_title = 2131755665;
  public static int mtrl_picker_date_header_unselected = 2131755666;
  public static int mtrl_picker_day_of_week_column_header = 2131755667;
  public static int mtrl_picker_invalid_format = 2131755668;
  public static int mtrl_picker_invalid_format_example = 2131755669;
  public static int mtrl_picker_invalid_format_use = 2131755670;
  public static int mtrl_picker_invalid_range = 2131755671;
  public static int mtrl_picker_navigate_to_year_description = 2131755672;
  public static int mtrl_picker_out_of_range = 2131755673;
  public static int mtrl_picker_range_header_only_end_selected = 2131755674;
  public static int mtrl_picker_range_header_only_start_selected = 2131755675;
  public static int mtrl_picker_range_header_selected = 2131755676;
  public static int mtrl_picker_range_header_title = 2131755677;
  public static int mtrl_picker_range_header_unselected = 2131755678;
  public static int mtrl_picker_save = 2131755679;
  public static int mtrl_picker_text_input_date_hint = 2131755680;
  public static int mtrl_picker_text_input_date_range_end_hint = 2131755681;
  public static int mtrl_picker_text_input_date_range_start_hint = 2131755682;
  public static int mtrl_picker_text_input_day_abbr = 2131755683;
  public static int mtrl_picker_text_input_month_abbr = 2131755684;
  public static int mtrl_picker_text_input_year_abbr = 2131755685;
  public static int mtrl_picker_toggle_to_calendar_input_mode = 2131755686;
  public static int mtrl_picker_toggle_to_day_selection = 2131755687;
  public static int mtrl_picker_toggle_to_text_input_mode = 2131755688;
  public static int mtrl_picker_toggle_to_year_selection = 2131755689;
  public static int net_request_timeout = 2131755690;
  /**
   * Holds 2131755692, after a skip of 2131755691, and sorts before no_qq_app because uppercase 'M'
   * comes before '_'.
   */
  public static int noMapApplication = 2131755692;
  public static int no_qq_app = 2131755693;
  public static int no_wechat_app = 2131755694;
  public static int ocr_api_key = 2131755695;
  public static int ocr_secret_key = 2131755696;
  public static int online_login_id = 2131755697;
  /**
   * Skips 2131755698 and 2131755699 after online_login_id at 2131755697. The next eight fields
   * then run consecutively to 2131755707.
   */
  public static int open_qq_failed = 2131755700;
  public static int open_wechat_failed = 2131755701;
  public static int parse_data_file_when_received = 2131755702;
  public static int password_toggle_content_description = 2131755703;
  public static int path_password_eye = 2131755704;
  public static int path_password_eye_mask_strike_through = 2131755705;
  public static int path_password_eye_mask_visible = 2131755706;
  public static int path_password_strike_through = 2131755707;
  /**
   * Nineteen numbers, 2131755708 through 2131755726, are unused before this field.
   */
  public static int search_menu_title = 2131755727;
  public static int setting_android_12_unsupported_permissions = 2131755728;
  /**
   * Skips 2131755729 and 2131755730. Another nine, 2131755732 through 2131755740, are skipped
   * before the status_bar_ field, and two more, 2131755742 and 2131755743, before str_close.
   */
  public static int setting_supported_permissions = 2131755731;
  public static int status_bar_notification_info_overflow = 2131755741;
  public static int str_close = 2131755744;
  public static int str_empty = 2131755748;
  public static int str_enquirement = 2131755749;
  /**
   * str_m sorts before str_mm because it is a prefix of it, giving 2131755753 and 2131755754. The
   * str_ names hold scattered values: 2131755745 to 2131755747, 2131755750 to 2131755752,
   * 2131755755, 2131755759, 2131755761 and 2131755762 have no name here.
   */
  public static int str_m = 2131755753;
  public static int str_mm = 2131755754;
  public static int str_name = 2131755756;
  public static int str_no = 2131755757;
  public static int str_normal = 2131755758;
  public static int str_search = 2131755760;
  public static int str_stop = 2131755763;
  public static int str_usb = 2131755764;
  public static int str_user_common_font = 2131755765;
  public static int str_user_other_font = 2131755766;
  public static int str_value = 2131755767;
  public static int str_yes = 2131755768;
  /**
   * Twelve numbers, 2131755769 through 2131755780, are skipped after str_yes, and 2131755782 is
   * skipped again before tutorial_url.
   */
  public static int tip_label_recognized_use_it = 2131755781;
  public static int tutorial_url = 2131755783;
  /**
   * The largest jump in the class: from 2131755783 to 2131756162 is 379, leaving 378 numbers with
   * no name here. A lookup table spanning the whole range would be mostly empty across this
   * stretch.
   */
  public static int webapi_font_type = 2131756162;
  public static int webapi_language = 2131756163;
  public static int webapi_logo_type = 2131756164;
  /**
   * These fourteen names take 2131756165 through 2131756178 in the same language order as the
   * DzCommon_language_ names from ENGLISH to VIETNAM, so each pair differs by exactly 1117, for
   * example 2131756165 minus 2131755048. That match comes from both lists sorting alike, not from
   * any rule the code enforces.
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
   * Highest value in the class, 2131756178, which is 15727469 below Integer.MAX_VALUE, so every
   * value here is a positive int. The initializers run top to bottom during class initialization,
   * and reading any field first triggers it, because non-final fields are never inlined into the
   * reading class.
   */
  public static int weida_dzcommon_international_language_vietnamese = 2131756178;
}
