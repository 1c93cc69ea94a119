/*
 * Keeps a flat table of named int values as public static fields of an abstract class that
 * declares no methods, so other code reads each one directly as StringIds followed by the field
 * name. None of the fields is final, so none is a compile-time constant: any code may reassign
 * one, and every later read from any class sees the new value. As initialised, values rise
 * strictly from the first field to the last, so no two fields start with the same value. They
 * climb in runs of consecutive integers separated by jumps.
 */
package app.resources;

/**
 * Being abstract, the class cannot be created with new, although a subclass could be. Because
 * every member is static, an instance would carry no state of its own, and a subclass name reaches
 * the very same fields. The first read of any field triggers class initialisation, which runs the
 * assignments below in order. Since the fields are not constant expressions, a switch statement
 * cannot use them as case labels, so matching an incoming int against them needs if/else chains or
 * a lookup structure built at runtime.
 */
public abstract class StringIds {
    /**
     * Holds the smallest value in the class. Its place ahead of every DzCommon_ field follows from
     * the name as spelled: compared character by character, its seventh character is m where
     * theirs is o, and m sorts first. From here the values step by exactly one per field through
     * DzCommon_welcome, a run of 193 values from 2131755008 to 2131755200.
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
     * Within each prefix, value order matches the order of the names by character code, which is
     * why related names end up apart. For example, dateOffset holds 2131755028, hourOffset
     * 2131755043, minuteOffset 2131755069 and secondOffset 2131755167, each placed by its leading
     * letters.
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
     * The fourteen uppercase language entries from ENGLISH to VIETNAM hold 2131755048 through
     * 2131755061 in a single unbroken run, in the order their suffixes sort.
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
     * Follows VIETNAM rather than preceding ENGLISH because character-code order places every
     * uppercase letter before every lowercase one. The lowercase auto suffix therefore lands after
     * all fourteen uppercase ones and takes 2131755062.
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
     * The three numbered old_path fields take consecutive values 2131755085, 2131755086 and
     * 2131755087 in digit order. Any arithmetic between them, such as adding 1 to old_path1 to
     * reach old_path2, holds only while neither field is reassigned.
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
    /**
     * The printer_ entries occupy 2131755114 through 2131755123, ten consecutive values.
     * signal_good, signal_jiaoruo and signal_yiban sit at 2131755121, 2131755122 and 2131755123,
     * after the bare signal field at 2131755120, since a name that is a prefix of another sorts
     * first.
     */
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
     * The DzCommon_privacy_ fields run from 2131755124 to 2131755159, 36 consecutive values. The
     * btn_open_ entries cluster at 2131755126 to 2131755132 because they share that longer prefix.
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
     * privacy_policy at 2131755157 precedes privacy_policy_1 at 2131755158 by the same prefix
     * rule. The pair user_agreement and user_agreement_1 further down, at 2131755197 and
     * 2131755198, follows the identical pattern.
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
     * The three numbered splash_agreement_content entries hold 2131755175 to 2131755177. The
     * _custom variant follows at 2131755178 because digits sort before lowercase letters.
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
     * Closes the first run at 2131755200. The next field holds 2131755273, a jump of 73, so the 72
     * integers between them belong to no field here. Walking values by adding one from this field
     * would reach numbers that match nothing in the class.
     */
    public static int DzCommon_welcome = 2131755200;
    /**
     * Opens the second run, which steps by one per field from 2131755273 through
     * DzLabelEditor_zoneSize_values at 2131755455, 183 values in all with no gaps.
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
    /**
     * The four eccLevel_values_ fields follow spelling: common 2131755319, high 2131755320, higher
     * 2131755321, low 2131755322. As a result, low holds the largest of the four, and comparing
     * these ints says nothing about the levels their names describe.
     */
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
     * Numeric-looking suffixes are ordered as characters, not as numbers. font_pound_10_5 comes
     * first at 2131755332. font_pound_54_0 at 2131755343 precedes font_pound_5_0 at 2131755344
     * because the character 4 sorts before the underscore. font_pound_9_0 ends the group at
     * 2131755348. Code that needs these sizes in ascending numeric order cannot rely on the value
     * order.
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
    public static int DzLabelEditor_font_pound_5_0 = 2131755344;
    public static int DzLabelEditor_font_pound_5_5 = 2131755345;
    public static int DzLabelEditor_font_pound_6_5 = 2131755346;
    public static int DzLabelEditor_font_pound_7_5 = 2131755347;
    public static int DzLabelEditor_font_pound_9_0 = 2131755348;
    public static int DzLabelEditor_general_hint_mm = 2131755349;
    /**
     * halftoneMode_1 to halftoneMode_5 take 2131755350 to 2131755354, each equal to 2131755349
     * plus the digit in its name. halftoneMode_prop_name follows at 2131755355 because digits sort
     * before lowercase letters.
     */
    public static int DzLabelEditor_halftoneMode_1 = 2131755350;
    public static int DzLabelEditor_halftoneMode_2 = 2131755351;
    public static int DzLabelEditor_halftoneMode_3 = 2131755352;
    public static int DzLabelEditor_halftoneMode_4 = 2131755353;
    public static int DzLabelEditor_halftoneMode_5 = 2131755354;
    public static int DzLabelEditor_halftoneMode_prop_name = 2131755355;
    /**
     * Holds 2131755356, between halftoneMode_prop_name and DzLabelEditor_hour. That position is
     * set by the name exactly as spelled, since hor sorts before hou.
     */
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
     * lineSpace_values_10, _12, _15 and _20 hold 2131755380 to 2131755383, one step apart even
     * though the numbers in their names differ by 2, 3 and 5. Each value therefore gives a
     * position in this list, not the number itself. The _custom field follows at 2131755384.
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
     * rotate_180 holds 2131755420, ahead of rotate_90_ccw at 2131755421 and rotate_90_cw at
     * 2131755422, since the character 1 sorts before 9. ccw precedes cw because, at the second
     * character, c sorts before w.
     */
    public static int DzLabelEditor_rotate_180 = 2131755420;
    public static int DzLabelEditor_rotate_90_ccw = 2131755421;
    public static int DzLabelEditor_rotate_90_cw = 2131755422;
    public static int DzLabelEditor_rowCount_prop_name = 2131755423;
    /**
     * Placed by the name as it stands. Because it extends rowCount_prop_name, it follows that
     * field at 2131755424. rowCount_prop_value comes next at 2131755425 because n sorts before v.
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
    /**
     * The four tailDirection_values_ fields take 2131755443 to 2131755446 in spelled order,
     * bottom, left, right, top. This does not match a clockwise or counter-clockwise sequence.
     */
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
    /**
     * Closes the second run at 2131755455. The next field jumps to 2131755491, leaving 35 integers
     * held by no field.
     */
    public static int DzLabelEditor_zoneSize_values = 2131755455;
    /**
     * The abc_ entries form a third unbroken run of 27 values, 2131755491 through 2131755517,
     * ending at abc_toolbar_collapse_description.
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
     * From here to str_yes the values no longer step by one: after 2131755518 the next is
     * 2131755522, then 2131755523 to 2131755525, then 2131755528. Adjacent fields in this stretch
     * can be far apart, as with dzp_label_name1 at 2131755549 and isFirstStart at 2131755618, 69
     * apart.
     */
    public static int about_us_web_page_url = 2131755518;
    public static int agreement_register_web_page_url = 2131755522;
    public static int agreement_web_page_url = 2131755523;
    public static int agreement_web_page_url_en = 2131755524;
    public static int agreement_web_privacy_page_url = 2131755525;
    /**
     * app_name, app_name_upload and app_no are consecutive at 2131755528 to 2131755530.
     * app_name_upload sits between the other two because a name that prefixes a longer one sorts
     * first, and na sorts before no.
     */
    public static int app_name = 2131755528;
    public static int app_name_upload = 2131755529;
    public static int app_no = 2131755530;
    public static int contact_us_web_page_url = 2131755542;
    public static int dzp_label_name1 = 2131755549;
    public static int isFirstStart = 2131755618;
    /**
     * Holds 2131755692 and comes before the other no_ fields, at 2131755693 and 2131755694,
     * because the uppercase M sorts before the underscore.
     */
    public static int noMapApplication = 2131755692;
    public static int no_qq_app = 2131755693;
    public static int no_wechat_app = 2131755694;
    public static int open_qq_failed = 2131755700;
    public static int open_wechat_failed = 2131755701;
    public static int search_menu_title = 2131755727;
    public static int status_bar_notification_info_overflow = 2131755741;
    /**
     * The str_ fields, str_close through str_yes, hold thirteen values between 2131755744 and
     * 2131755768 with uneven gaps, such as 2131755744 to 2131755748 and 2131755758 to 2131755760.
     * No fixed step links one to the next. str_m at 2131755753 precedes str_mm at 2131755754 by
     * the prefix rule.
     */
    public static int str_close = 2131755744;
    public static int str_empty = 2131755748;
    public static int str_enquirement = 2131755749;
    public static int str_m = 2131755753;
    public static int str_mm = 2131755754;
    public static int str_name = 2131755756;
    public static int str_no = 2131755757;
    public static int str_normal = 2131755758;
    public static int str_search = 2131755760;
    public static int str_stop = 2131755763;
    public static int str_usb = 2131755764;
    public static int str_value = 2131755767;
    /**
     * Holds 2131755768. The next field jumps to 2131756165, a gap of 397 with 396 integers held by
     * no field.
     */
    public static int str_yes = 2131755768;
    /**
     * Opens the last run, fourteen consecutive values from 2131756165 through 2131756178, in the
     * same language order as DzCommon_language_ENGLISH to DzCommon_language_VIETNAM. As
     * initialised, each value here exceeds the one at the same position in that run by 1117:
     * 2131755048 plus 1117 gives 2131756165, and 2131755061 plus 1117 gives 2131756178. That
     * correspondence holds only while neither field of a pair is reassigned.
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
     * Holds the largest value, 2131756178, so every field as initialised lies between 2131755008
     * and 2131756178. That span covers 1171 integers, of which 448 fields hold one each and 723
     * are held by none. Integer.MAX_VALUE, 2147483647, is 15727469 above this value, so adding
     * more than that to it overflows int and wraps to a negative number.
     */
    public static int weida_dzcommon_international_language_vietnamese = 2131756178;
}
