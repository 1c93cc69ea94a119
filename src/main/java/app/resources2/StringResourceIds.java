/*
 * Gives each string entry a symbolic name bound to an int identifier, so other code can pass a
 * readable field where a raw number would otherwise appear. Every value shares the high sixteen
 * bits 0x7f10, and only the low sixteen bits vary, from 0x0000 up to 0x0492. Values rise strictly
 * with the case-sensitive ASCII order of the field names, so no two fields share a value and names
 * with an uppercase first letter come before lowercase ones. The class has no methods and no
 * logic; its only state is the set of static fields, which callers read directly by name.
 */
package app.resources2;

/**
 * Declared abstract with no abstract members, so it cannot be created with new and serves only as
 * a holder of static fields read as StringResourceIds.name. The fields are not final, so Java does
 * not treat them as constant expressions. They cannot be switch case labels or annotation
 * arguments, javac does not copy their values into callers, and any code may assign a new value at
 * runtime that every later reader sees. The compiler does not check that values are distinct, so a
 * newly added field could reuse an existing number without any error.
 */
public abstract class StringResourceIds
{
    /**
     * This field sorts first in the whole table because its name reads DzCommm, and 'm' (0x6d)
     * comes before 'o' (0x6f). That gives it the lowest value, 0x7f100000, which is decimal
     * 2131755008. Callers must write the identifier exactly as it stands, with three m's. A
     * reference written with two m's names no field in this class and will not compile.
     */
    public static int DzCommmon_text_for_support_verification_code               = 0x7f100000;
    /**
     * From here through DzCommon_welcome, the low sixteen bits rise by exactly one per line with
     * no break, from 0x0001 to 0x00c0. Within this block, a value minus 0x7f100000 equals the
     * field's zero-based position. For example, DzCommon_about_us is 1, and DzCommon_back at
     * 0x7f100009 is 9.
     */
    public static int DzCommon_about_us                                          = 0x7f100001;
    public static int DzCommon_actual_language                                   = 0x7f100002;
    public static int DzCommon_address                                           = 0x7f100003;
    public static int DzCommon_album                                             = 0x7f100004;
    public static int DzCommon_app_path                                          = 0x7f100005;
    public static int DzCommon_attributes                                        = 0x7f100006;
    /**
     * DzCommon_autoCommit_format (0x7f100007) sorts before DzCommon_available (0x7f100008) because
     * the first differing letters are 'u' and 'v'. A capital inside a name, such as the C in
     * autoCommit, affects the order only when every earlier character ties.
     */
    public static int DzCommon_autoCommit_format                                 = 0x7f100007;
    public static int DzCommon_available                                         = 0x7f100008;
    public static int DzCommon_back                                              = 0x7f100009;
    /**
     * When one name is a prefix of another, the shorter name sorts first. DzCommon_cancel takes
     * 0x7f10000a, and DzCommon_cancel_cancel takes the next value, 0x7f10000b. The two ids are
     * related only by being adjacent, so changing one leaves the other untouched.
     */
    public static int DzCommon_cancel                                            = 0x7f10000a;
    public static int DzCommon_cancel_cancel                                     = 0x7f10000b;
    public static int DzCommon_changeLanguage_restartApp                         = 0x7f10000c;
    public static int DzCommon_company_address                                   = 0x7f10000d;
    public static int DzCommon_confirm                                           = 0x7f10000e;
    public static int DzCommon_connect                                           = 0x7f10000f;
    public static int DzCommon_connected                                         = 0x7f100010;
    public static int DzCommon_contact_us                                        = 0x7f100011;
    public static int DzCommon_custom                                            = 0x7f100012;
    public static int DzCommon_data_not_found_data_column                        = 0x7f100013;
    public static int DzCommon_dateOffset                                        = 0x7f100014;
    public static int DzCommon_debuggable                                        = 0x7f100015;
    public static int DzCommon_delete                                            = 0x7f100016;
    public static int DzCommon_edit                                              = 0x7f100017;
    public static int DzCommon_email                                             = 0x7f100018;
    public static int DzCommon_email_shown_name                                  = 0x7f100019;
    public static int DzCommon_enable                                            = 0x7f10001a;
    public static int DzCommon_enter                                             = 0x7f10001b;
    public static int DzCommon_evaluation_feedback                               = 0x7f10001c;
    /**
     * This identifier must be used exactly as written. Its spelling places it at 0x7f10001d, after
     * DzCommon_evaluation_feedback (0x7f10001c) and before DzCommon_fix (0x7f10001e), because
     * 'fin' sorts before 'fix' on 'n' (0x6e) against 'x' (0x78).
     */
    public static int DzCommon_finish_all_activiyt_exit_process                  = 0x7f10001d;
    public static int DzCommon_fix                                               = 0x7f10001e;
    public static int DzCommon_goto_update                                       = 0x7f10001f;
    public static int DzCommon_help                                              = 0x7f100020;
    public static int DzCommon_home                                              = 0x7f100021;
    /**
     * DzCommon_hour (0x7f100022) sits directly before DzCommon_hourOffset (0x7f100023) because the
     * shorter name is a prefix of the longer one. DzCommon_minute and DzCommon_minuteOffset follow
     * the same pattern at 0x7f10003c and 0x7f10003d.
     */
    public static int DzCommon_hour                                              = 0x7f100022;
    public static int DzCommon_hourOffset                                        = 0x7f100023;
    public static int DzCommon_i_know                                            = 0x7f100024;
    public static int DzCommon_image_save_success                                = 0x7f100025;
    public static int DzCommon_image_save_wrong                                  = 0x7f100026;
    public static int DzCommon_item_connect_time                                 = 0x7f100027;
    /**
     * Fourteen language entries with all-capital suffixes run from 0x7f100028 (ENGLISH) to
     * 0x7f100035 (VIETNAM). The weida_dzcommon_international_language_ fields at the end of the
     * class also number fourteen, and their suffixes line up position by position. Each one sits
     * exactly 0x45d (1117) higher, so ENGLISH 0x7f100028 pairs with english 0x7f100485. Nothing in
     * this class ties the two sets together, so editing one set does not change the other.
     */
    public static int DzCommon_language_ENGLISH                                  = 0x7f100028;
    public static int DzCommon_language_FRANCE                                   = 0x7f100029;
    public static int DzCommon_language_GERMAN                                   = 0x7f10002a;
    public static int DzCommon_language_ITALIAN                                  = 0x7f10002b;
    public static int DzCommon_language_JAPANESE                                 = 0x7f10002c;
    public static int DzCommon_language_KOREAN                                   = 0x7f10002d;
    public static int DzCommon_language_NEDERLANDS                               = 0x7f10002e;
    public static int DzCommon_language_NORWAY                                   = 0x7f10002f;
    public static int DzCommon_language_PORTUGAL                                 = 0x7f100030;
    public static int DzCommon_language_RUSSIA                                   = 0x7f100031;
    public static int DzCommon_language_SIMPLIFIED_CHINESE                       = 0x7f100032;
    public static int DzCommon_language_SPANISH                                  = 0x7f100033;
    public static int DzCommon_language_TRADITIONAL_CHINESE                      = 0x7f100034;
    public static int DzCommon_language_VIETNAM                                  = 0x7f100035;
    /**
     * DzCommon_language_auto lands after DzCommon_language_VIETNAM, at 0x7f100036, rather than
     * near the start of the language run. The order is case-sensitive: 'V' is 0x56 and 'a' is
     * 0x61, so every suffix starting with a capital precedes every suffix starting with a
     * lowercase letter.
     */
    public static int DzCommon_language_auto                                     = 0x7f100036;
    public static int DzCommon_message                                           = 0x7f100037;
    public static int DzCommon_message_no_permission_call_phone                  = 0x7f100038;
    public static int DzCommon_message_no_permission_internet                    = 0x7f100039;
    public static int DzCommon_message_no_permission_write_read                  = 0x7f10003a;
    public static int DzCommon_message_not_enable_location                       = 0x7f10003b;
    public static int DzCommon_minute                                            = 0x7f10003c;
    public static int DzCommon_minuteOffset                                      = 0x7f10003d;
    public static int DzCommon_modify                                            = 0x7f10003e;
    public static int DzCommon_more                                              = 0x7f10003f;
    public static int DzCommon_move                                              = 0x7f100040;
    public static int DzCommon_new                                               = 0x7f100041;
    public static int DzCommon_new_create                                        = 0x7f100042;
    public static int DzCommon_next                                              = 0x7f100043;
    public static int DzCommon_nick_name                                         = 0x7f100044;
    public static int DzCommon_no_found                                          = 0x7f100045;
    public static int DzCommon_no_network                                        = 0x7f100046;
    public static int DzCommon_none                                              = 0x7f100047;
    public static int DzCommon_not_disturb                                       = 0x7f100048;
    public static int DzCommon_not_enabled                                       = 0x7f100049;
    public static int DzCommon_not_recognized_enter_manually                     = 0x7f10004a;
    public static int DzCommon_not_save                                          = 0x7f10004b;
    public static int DzCommon_offical_website                                   = 0x7f10004c;
    /**
     * Trailing digits sort as characters, not as numbers. old_path1, old_path2 and old_path3 take
     * 0x7f10004d, 0x7f10004e and 0x7f10004f. A name ending in 10 would sort between 1 and 2, not
     * after 3.
     */
    public static int DzCommon_old_path1                                         = 0x7f10004d;
    public static int DzCommon_old_path2                                         = 0x7f10004e;
    public static int DzCommon_old_path3                                         = 0x7f10004f;
    public static int DzCommon_open                                              = 0x7f100050;
    public static int DzCommon_optimization                                      = 0x7f100051;
    public static int DzCommon_other                                             = 0x7f100052;
    public static int DzCommon_page                                              = 0x7f100053;
    public static int DzCommon_parsed_nothing                                    = 0x7f100054;
    public static int DzCommon_permission_call_phone                             = 0x7f100055;
    public static int DzCommon_permission_external_storage                       = 0x7f100056;
    public static int DzCommon_permission_nearby_device                          = 0x7f100057;
    public static int DzCommon_permission_network_state                          = 0x7f100058;
    public static int DzCommon_permission_read_media_images                      = 0x7f100059;
    /**
     * DzCommon_permission_tip_bluetooth_scan (0x7f10005a) precedes
     * DzCommon_permission_tip_blutooth (0x7f10005b). After the shared 'blu', the letters 'e' and
     * 'o' decide the order. Both identifiers must be referenced with the spelling shown.
     */
    public static int DzCommon_permission_tip_bluetooth_scan                     = 0x7f10005a;
    public static int DzCommon_permission_tip_blutooth                           = 0x7f10005b;
    public static int DzCommon_permission_tip_call_phone                         = 0x7f10005c;
    public static int DzCommon_permission_tip_camera                             = 0x7f10005d;
    public static int DzCommon_permission_tip_location                           = 0x7f10005e;
    public static int DzCommon_permission_tip_photo                              = 0x7f10005f;
    public static int DzCommon_permission_tip_read_external_storage              = 0x7f100060;
    public static int DzCommon_permission_tip_record_audio                       = 0x7f100061;
    public static int DzCommon_permission_tip_title                              = 0x7f100062;
    public static int DzCommon_permission_wake_lock                              = 0x7f100063;
    public static int DzCommon_phone                                             = 0x7f100064;
    public static int DzCommon_photo                                             = 0x7f100065;
    public static int DzCommon_pleaseInputSomething                              = 0x7f100066;
    public static int DzCommon_position                                          = 0x7f100067;
    public static int DzCommon_previous                                          = 0x7f100068;
    public static int DzCommon_print                                             = 0x7f100069;
    /**
     * The DzCommon_printer_ fields fill ten consecutive values, 0x7f10006a through 0x7f100073.
     * DzCommon_printer_signal at 0x7f100070 comes before its three suffixed variants because it is
     * their prefix. Those variants then order as good, jiaoruo, yiban by their first letters, 'g'
     * < 'j' < 'y'.
     */
    public static int DzCommon_printer_btn_search_again                          = 0x7f10006a;
    public static int DzCommon_printer_default_dpi                               = 0x7f10006b;
    public static int DzCommon_printer_default_width                             = 0x7f10006c;
    public static int DzCommon_printer_disconnect                                = 0x7f10006d;
    public static int DzCommon_printer_empty_no_printer                          = 0x7f10006e;
    public static int DzCommon_printer_more_information                          = 0x7f10006f;
    public static int DzCommon_printer_signal                                    = 0x7f100070;
    public static int DzCommon_printer_signal_good                               = 0x7f100071;
    public static int DzCommon_printer_signal_jiaoruo                            = 0x7f100072;
    public static int DzCommon_printer_signal_yiban                              = 0x7f100073;
    /**
     * The DzCommon_privacy_ fields run unbroken from 0x7f100074 to 0x7f100097, which is 36 values.
     * The long _not_ names are ordered by their full text. For example, _not_album_ (0x7f100082)
     * precedes _not_asr_ (0x7f100083) because 'l' sorts before 's'.
     */
    public static int DzCommon_privacy_app_permission                            = 0x7f100074;
    public static int DzCommon_privacy_bluetooth                                 = 0x7f100075;
    public static int DzCommon_privacy_btn_open_bluetooth_function               = 0x7f100076;
    public static int DzCommon_privacy_btn_open_bluetooth_permission             = 0x7f100077;
    public static int DzCommon_privacy_btn_open_bluetooth_permission_function    = 0x7f100078;
    public static int DzCommon_privacy_btn_open_bluetooth_scan_permission        = 0x7f100079;
    public static int DzCommon_privacy_btn_open_location_function                = 0x7f10007a;
    public static int DzCommon_privacy_btn_open_location_permission              = 0x7f10007b;
    public static int DzCommon_privacy_btn_open_wlan                             = 0x7f10007c;
    public static int DzCommon_privacy_camera                                    = 0x7f10007d;
    public static int DzCommon_privacy_device_not_have_bluetooth                 = 0x7f10007e;
    public static int DzCommon_privacy_location                                  = 0x7f10007f;
    public static int DzCommon_privacy_microphone                                = 0x7f100080;
    public static int DzCommon_privacy_network                                   = 0x7f100081;
    public static int DzCommon_privacy_not_album_permission_for_photo            = 0x7f100082;
    public static int DzCommon_privacy_not_asr_permission_for_asr                = 0x7f100083;
    public static int DzCommon_privacy_not_bluetooth_permission_for_use_priter   = 0x7f100084;
    /**
     * This field, at 0x7f100085, sorts after _not_bluetooth_permission_ (0x7f100084) because 'bl'
     * sorts before 'bt'. Its name runs past the column where the other values line up, which has
     * no effect on its value.
     */
    public static int DzCommon_privacy_not_btpermission_has_wifipermission_search_printer = 0x7f100085;
    public static int DzCommon_privacy_not_camera_permission_for_camera          = 0x7f100086;
    public static int DzCommon_privacy_not_camera_permission_for_ocr             = 0x7f100087;
    public static int DzCommon_privacy_not_camera_permission_for_scan_code       = 0x7f100088;
    public static int DzCommon_privacy_not_enable_bluetooth_for_use_printer      = 0x7f100089;
    /**
     * This name ends in the digit 2. It sorts ahead of _for_location (0x7f10008b) because 'local_'
     * and 'locati' first differ at 'l' (0x6c) against 't' (0x74), which gives it 0x7f10008a.
     */
    public static int DzCommon_privacy_not_enable_location_for_local_area_network2 = 0x7f10008a;
    public static int DzCommon_privacy_not_enable_location_for_location          = 0x7f10008b;
    public static int DzCommon_privacy_not_enable_location_for_search_printer    = 0x7f10008c;
    public static int DzCommon_privacy_not_enable_wlan_for_search_printer        = 0x7f10008d;
    public static int DzCommon_privacy_not_local_area_network_for_local_area_network = 0x7f10008e;
    public static int DzCommon_privacy_not_location_permission_for_local_area_network = 0x7f10008f;
    public static int DzCommon_privacy_not_location_permission_for_location      = 0x7f100090;
    public static int DzCommon_privacy_not_location_permission_for_search_printer = 0x7f100091;
    public static int DzCommon_privacy_not_microphone_permission_for_asr         = 0x7f100092;
    public static int DzCommon_privacy_not_nearby_device_permission_for_use_priter = 0x7f100093;
    public static int DzCommon_privacy_photo                                     = 0x7f100094;
    /**
     * Adding the suffix _1 creates a separate id one step above its base. DzCommon_privacy_policy
     * is 0x7f100095 and DzCommon_privacy_policy_1 is 0x7f100096. The same holds for
     * DzCommon_user_agreement (0x7f1000bd) and DzCommon_user_agreement_1 (0x7f1000be).
     */
    public static int DzCommon_privacy_policy                                    = 0x7f100095;
    public static int DzCommon_privacy_policy_1                                  = 0x7f100096;
    public static int DzCommon_privacy_voice_recognition                         = 0x7f100097;
    public static int DzCommon_readWriteExternalStorage                          = 0x7f100098;
    public static int DzCommon_refresh                                           = 0x7f100099;
    public static int DzCommon_replace                                           = 0x7f10009a;
    public static int DzCommon_restore_the_tutorial_status                       = 0x7f10009b;
    public static int DzCommon_save                                              = 0x7f10009c;
    public static int DzCommon_save_as                                           = 0x7f10009d;
    public static int DzCommon_scan                                              = 0x7f10009e;
    /**
     * Unlike hour and minute, which each sit directly before their Offset variants,
     * DzCommon_secondOffset stands alone at 0x7f10009f. It falls between DzCommon_scan and
     * DzCommon_select_all because 'sc' < 'sec' < 'sel'.
     */
    public static int DzCommon_secondOffset                                      = 0x7f10009f;
    public static int DzCommon_select_all                                        = 0x7f1000a0;
    public static int DzCommon_setTagKey_content                                 = 0x7f1000a1;
    public static int DzCommon_setting                                           = 0x7f1000a2;
    public static int DzCommon_share                                             = 0x7f1000a3;
    public static int DzCommon_sheet                                             = 0x7f1000a4;
    public static int DzCommon_shouldShowRequestPermissionRationale              = 0x7f1000a5;
    public static int DzCommon_shown_label_gap_type                              = 0x7f1000a6;
    /**
     * content1 through content3 take 0x7f1000a7 to 0x7f1000a9, and content_custom follows at
     * 0x7f1000aa. The digit characters (0x31 to 0x33) sort before the underscore (0x5f).
     */
    public static int DzCommon_splash_agreement_content1                         = 0x7f1000a7;
    public static int DzCommon_splash_agreement_content2                         = 0x7f1000a8;
    public static int DzCommon_splash_agreement_content3                         = 0x7f1000a9;
    public static int DzCommon_splash_agreement_content_custom                   = 0x7f1000aa;
    public static int DzCommon_start                                             = 0x7f1000ab;
    public static int DzCommon_str_agree                                         = 0x7f1000ac;
    public static int DzCommon_str_continue                                      = 0x7f1000ad;
    public static int DzCommon_str_disagree                                      = 0x7f1000ae;
    public static int DzCommon_str_index                                         = 0x7f1000af;
    public static int DzCommon_supportlocale_equalstype                          = 0x7f1000b0;
    public static int DzCommon_supportlocale_names                               = 0x7f1000b1;
    public static int DzCommon_today                                             = 0x7f1000b2;
    public static int DzCommon_touch_light_off                                   = 0x7f1000b3;
    public static int DzCommon_touch_light_up                                    = 0x7f1000b4;
    public static int DzCommon_tutorial                                          = 0x7f1000b5;
    public static int DzCommon_unavailable                                       = 0x7f1000b6;
    /**
     * DzCommon_unavailable (0x7f1000b6) comes first in this group because 'una' sorts before
     * 'unc'. The two uncaughtException fields are then ordered by their capitals, 'D' (0x44)
     * before 'M' (0x4d), giving 0x7f1000b7 and 0x7f1000b8.
     */
    public static int DzCommon_uncaughtExceptionDetail                           = 0x7f1000b7;
    public static int DzCommon_uncaughtExceptionMessage                          = 0x7f1000b8;
    public static int DzCommon_update                                            = 0x7f1000b9;
    public static int DzCommon_update_content                                    = 0x7f1000ba;
    public static int DzCommon_update_tip_content                                = 0x7f1000bb;
    public static int DzCommon_upload                                            = 0x7f1000bc;
    public static int DzCommon_user_agreement                                    = 0x7f1000bd;
    public static int DzCommon_user_agreement_1                                  = 0x7f1000be;
    public static int DzCommon_view                                              = 0x7f1000bf;
    /**
     * DzCommon_welcome closes the DzCommon block at 0x7f1000c0, so that block spans 193 values.
     * The next field jumps to 0x7f1001d3. No field here holds any of the 274 values from
     * 0x7f1000c1 to 0x7f1001d2, so searching these fields for one of those values finds nothing.
     */
    public static int DzCommon_welcome                                           = 0x7f1000c0;
    /**
     * The DzScanner_ fields take sixteen consecutive values, 0x7f1001d3 through 0x7f1001e2. They
     * sort after every DzCommon field because their third characters are 'C' (0x43) and 'S'
     * (0x53).
     */
    public static int DzScanner_dialog_choose_scan_result_ok                     = 0x7f1001d3;
    public static int DzScanner_dialog_choose_scan_result_retry_search           = 0x7f1001d4;
    public static int DzScanner_dialog_choose_scan_result_stop_search            = 0x7f1001d5;
    public static int DzScanner_msg_camera_framework_bug                         = 0x7f1001d6;
    public static int DzScanner_msg_decode_image_fail                            = 0x7f1001d7;
    public static int DzScanner_msg_file_not_exist                               = 0x7f1001d8;
    public static int DzScanner_press_to_light_off                               = 0x7f1001d9;
    public static int DzScanner_press_to_light_on                                = 0x7f1001da;
    public static int DzScanner_scan_manual_input                                = 0x7f1001db;
    public static int DzScanner_scan_manual_input_dialog_title                   = 0x7f1001dc;
    public static int DzScanner_scan_result_epc                                  = 0x7f1001dd;
    public static int DzScanner_scan_result_tid                                  = 0x7f1001de;
    public static int DzScanner_scan_tip                                         = 0x7f1001df;
    public static int DzScanner_scan_title                                       = 0x7f1001e0;
    public static int DzScanner_title_album                                      = 0x7f1001e1;
    public static int DzScanner_title_decode_fail                                = 0x7f1001e2;
    /**
     * The first name starting with a lowercase letter begins here, at 0x7f1001e3, directly after
     * DzScanner_title_decode_fail at 0x7f1001e2. Uppercase letters (0x41 to 0x5a) all sort before
     * lowercase ones (0x61 to 0x7a), so every Dz-prefixed field precedes abc_ and all later names.
     * The abc_ run is contiguous through 0x7f1001fd, which is 27 values.
     */
    public static int abc_action_bar_home_description                            = 0x7f1001e3;
    public static int abc_action_bar_up_description                              = 0x7f1001e4;
    public static int abc_action_menu_overflow_description                       = 0x7f1001e5;
    public static int abc_action_mode_done                                       = 0x7f1001e6;
    public static int abc_activity_chooser_view_see_all                          = 0x7f1001e7;
    /**
     * abc_activity_chooser_view_see_all (0x7f1001e7) precedes this field (0x7f1001e8). At the
     * first character where the names differ, '_' (0x5f) sorts before 'c' (0x63).
     */
    public static int abc_activitychooserview_choose_application                 = 0x7f1001e8;
    public static int abc_capital_off                                            = 0x7f1001e9;
    public static int abc_capital_on                                             = 0x7f1001ea;
    public static int abc_menu_alt_shortcut_label                                = 0x7f1001eb;
    public static int abc_menu_ctrl_shortcut_label                               = 0x7f1001ec;
    public static int abc_menu_delete_shortcut_label                             = 0x7f1001ed;
    public static int abc_menu_enter_shortcut_label                              = 0x7f1001ee;
    public static int abc_menu_function_shortcut_label                           = 0x7f1001ef;
    public static int abc_menu_meta_shortcut_label                               = 0x7f1001f0;
    public static int abc_menu_shift_shortcut_label                              = 0x7f1001f1;
    public static int abc_menu_space_shortcut_label                              = 0x7f1001f2;
    public static int abc_menu_sym_shortcut_label                                = 0x7f1001f3;
    public static int abc_prepend_shortcut_label                                 = 0x7f1001f4;
    public static int abc_search_hint                                            = 0x7f1001f5;
    public static int abc_searchview_description_clear                           = 0x7f1001f6;
    public static int abc_searchview_description_query                           = 0x7f1001f7;
    public static int abc_searchview_description_search                          = 0x7f1001f8;
    public static int abc_searchview_description_submit                          = 0x7f1001f9;
    public static int abc_searchview_description_voice                           = 0x7f1001fa;
    public static int abc_shareactionprovider_share_with                         = 0x7f1001fb;
    public static int abc_shareactionprovider_share_with_application             = 0x7f1001fc;
    public static int abc_toolbar_collapse_description                           = 0x7f1001fd;
    public static int about_us_web_page_url                                      = 0x7f1001fe;
    /**
     * about_us_web_page_url is 0x7f1001fe, yet this field is 0x7f100202, so 0x7f1001ff through
     * 0x7f100201 belong to no field here. Similar jumps recur below, such as 0x7f100206 and
     * 0x7f100207 before app_name. From this point on, a field's value cannot be worked out from
     * its position in the list.
     */
    public static int agreement_register_web_page_url                            = 0x7f100202;
    public static int agreement_web_page_url                                     = 0x7f100203;
    public static int agreement_web_page_url_en                                  = 0x7f100204;
    public static int agreement_web_privacy_page_url                             = 0x7f100205;
    public static int app_name                                                   = 0x7f100208;
    public static int app_name_upload                                            = 0x7f100209;
    public static int app_no                                                     = 0x7f10020a;
    /**
     * appbar_scrolling_view_behavior (0x7f10020d) sorts after every app_ field because '_' (0x5f)
     * precedes 'b' (0x62). It also skips two values after app_no (0x7f10020a), so neighbouring
     * fields here need not differ by one.
     */
    public static int appbar_scrolling_view_behavior                             = 0x7f10020d;
    public static int bottom_sheet_behavior                                      = 0x7f10020e;
    public static int bottomsheet_action_expand_halfway                          = 0x7f10020f;
    public static int character_counter_content_description                      = 0x7f100210;
    public static int character_counter_overflowed_content_description           = 0x7f100211;
    public static int character_counter_pattern                                  = 0x7f100212;
    public static int chip_text                                                  = 0x7f100213;
    public static int clear_text_end_icon_content_description                    = 0x7f100214;
    public static int contact_us_web_page_url                                    = 0x7f100216;
    public static int dialog_cancel                                              = 0x7f10021a;
    public static int dialog_go_setting                                          = 0x7f10021b;
    /**
     * dz_help_url (0x7f10021c) precedes every dzview_ field because, at the third character, '_'
     * (0x5f) sorts before 'v' (0x76). The dzview_ run then starts at 0x7f100228, which leaves
     * 0x7f10021d through 0x7f100227 without a field in this class.
     */
    public static int dz_help_url                                                = 0x7f10021c;
    /**
     * The dzview_ fields form one unbroken run of 33 values, from 0x7f100228 to 0x7f100248. For
     * example, dzview_about_us_copyright through dzview_about_us_version take 0x7f100228 to
     * 0x7f10022c in name order.
     */
    public static int dzview_about_us_copyright                                  = 0x7f100228;
    public static int dzview_about_us_email                                      = 0x7f100229;
    public static int dzview_about_us_phone                                      = 0x7f10022a;
    public static int dzview_about_us_site                                       = 0x7f10022b;
    public static int dzview_about_us_version                                    = 0x7f10022c;
    public static int dzview_agreement_user                                      = 0x7f10022d;
    public static int dzview_back_quit_toast                                     = 0x7f10022e;
    public static int dzview_beian                                               = 0x7f10022f;
    public static int dzview_check_update_url                                    = 0x7f100230;
    public static int dzview_msg_check_update                                    = 0x7f100231;
    public static int dzview_msg_downloading                                     = 0x7f100232;
    public static int dzview_msg_error_requesthttp                               = 0x7f100233;
    public static int dzview_msg_no_update                                       = 0x7f100234;
    public static int dzview_msg_no_wifi_info                                    = 0x7f100235;
    public static int dzview_msg_not_open_network                                = 0x7f100236;
    public static int dzview_msg_update_info                                     = 0x7f100237;
    public static int dzview_pickerview_day                                      = 0x7f100238;
    public static int dzview_pickerview_hours                                    = 0x7f100239;
    public static int dzview_pickerview_minutes                                  = 0x7f10023a;
    public static int dzview_pickerview_month                                    = 0x7f10023b;
    public static int dzview_pickerview_seconds                                  = 0x7f10023c;
    public static int dzview_pickerview_year                                     = 0x7f10023d;
    public static int dzview_prefer_iosstyle                                     = 0x7f10023e;
    /**
     * dzview_setTagKey_itemBase (0x7f10023f) comes before dzview_show_busy_delay (0x7f100240). The
     * comparison of 'se' against 'sh' decides the order before any capital inside the name is
     * reached.
     */
    public static int dzview_setTagKey_itemBase                                  = 0x7f10023f;
    public static int dzview_show_busy_delay                                     = 0x7f100240;
    public static int dzview_str_cancel_check                                    = 0x7f100241;
    public static int dzview_str_cancel_download                                 = 0x7f100242;
    public static int dzview_str_download_new                                    = 0x7f100243;
    public static int dzview_title_check_update                                  = 0x7f100244;
    public static int dzview_translucent_navigationbar                           = 0x7f100245;
    public static int dzview_translucent_statusbar                               = 0x7f100246;
    public static int dzview_update_apk_name                                     = 0x7f100247;
    public static int dzview_version                                             = 0x7f100248;
    public static int error_icon_content_description                             = 0x7f100250;
    public static int exposed_dropdown_menu_content_description                  = 0x7f100251;
    public static int fab_transformation_scrim_behavior                          = 0x7f100252;
    public static int fab_transformation_sheet_behavior                          = 0x7f100253;
    public static int hide_bottom_view_on_scroll_behavior                        = 0x7f10025e;
    public static int icon_content_description                                   = 0x7f100260;
    public static int isFirstStart                                               = 0x7f100262;
    public static int item_value_empty                                           = 0x7f100263;
    public static int item_view_role_description                                 = 0x7f100264;
    public static int material_clock_display_divider                             = 0x7f100266;
    public static int material_clock_toggle_content_description                  = 0x7f100267;
    public static int material_hour_selection                                    = 0x7f100268;
    public static int material_hour_suffix                                       = 0x7f100269;
    public static int material_minute_selection                                  = 0x7f10026a;
    public static int material_minute_suffix                                     = 0x7f10026b;
    public static int material_motion_easing_accelerated                         = 0x7f10026c;
    public static int material_motion_easing_decelerated                         = 0x7f10026d;
    public static int material_motion_easing_emphasized                          = 0x7f10026e;
    public static int material_motion_easing_linear                              = 0x7f10026f;
    public static int material_motion_easing_standard                            = 0x7f100270;
    public static int material_slider_range_end                                  = 0x7f100271;
    public static int material_slider_range_start                                = 0x7f100272;
    public static int material_timepicker_am                                     = 0x7f100273;
    public static int material_timepicker_clock_mode_description                 = 0x7f100274;
    public static int material_timepicker_hour                                   = 0x7f100275;
    public static int material_timepicker_minute                                 = 0x7f100276;
    public static int material_timepicker_pm                                     = 0x7f100277;
    public static int material_timepicker_select_time                            = 0x7f100278;
    public static int material_timepicker_text_input_mode_description            = 0x7f100279;
    /**
     * The mtrl_ fields start at 0x7f100287, after material_timepicker_text_input_mode_description
     * at 0x7f100279. That leaves thirteen values with no field in this class. The whole mtrl_ run,
     * picker fields included, is then contiguous through 0x7f1002a9, which is 35 values.
     */
    public static int mtrl_badge_numberless_content_description                  = 0x7f100287;
    public static int mtrl_chip_close_icon_content_description                   = 0x7f100288;
    public static int mtrl_exceed_max_badge_number_content_description           = 0x7f100289;
    public static int mtrl_exceed_max_badge_number_suffix                        = 0x7f10028a;
    public static int mtrl_picker_a11y_next_month                                = 0x7f10028b;
    public static int mtrl_picker_a11y_prev_month                                = 0x7f10028c;
    public static int mtrl_picker_announce_current_selection                     = 0x7f10028d;
    public static int mtrl_picker_cancel                                         = 0x7f10028e;
    public static int mtrl_picker_confirm                                        = 0x7f10028f;
    public static int mtrl_picker_date_header_selected                           = 0x7f100290;
    public static int mtrl_picker_date_header_title                              = 0x7f100291;
    public static int mtrl_picker_date_header_unselected                         = 0x7f100292;
    public static int mtrl_picker_day_of_week_column_header                      = 0x7f100293;
    public static int mtrl_picker_invalid_format                                 = 0x7f100294;
    public static int mtrl_picker_invalid_format_example                         = 0x7f100295;
    public static int mtrl_picker_invalid_format_use                             = 0x7f100296;
    public static int mtrl_picker_invalid_range                                  = 0x7f100297;
    public static int mtrl_picker_navigate_to_year_description                   = 0x7f100298;
    public static int mtrl_picker_out_of_range                                   = 0x7f100299;
    public static int mtrl_picker_range_header_only_end_selected                 = 0x7f10029a;
    public static int mtrl_picker_range_header_only_start_selected               = 0x7f10029b;
    public static int mtrl_picker_range_header_selected                          = 0x7f10029c;
    public static int mtrl_picker_range_header_title                             = 0x7f10029d;
    public static int mtrl_picker_range_header_unselected                        = 0x7f10029e;
    public static int mtrl_picker_save                                           = 0x7f10029f;
    /**
     * These three hints order as date_hint (0x7f1002a0), date_range_end_hint (0x7f1002a1) and
     * date_range_start_hint (0x7f1002a2). The order comes from 'h' < 'r' and then 'e' < 's', not
     * from any meaning of the words.
     */
    public static int mtrl_picker_text_input_date_hint                           = 0x7f1002a0;
    public static int mtrl_picker_text_input_date_range_end_hint                 = 0x7f1002a1;
    public static int mtrl_picker_text_input_date_range_start_hint               = 0x7f1002a2;
    public static int mtrl_picker_text_input_day_abbr                            = 0x7f1002a3;
    public static int mtrl_picker_text_input_month_abbr                          = 0x7f1002a4;
    public static int mtrl_picker_text_input_year_abbr                           = 0x7f1002a5;
    public static int mtrl_picker_toggle_to_calendar_input_mode                  = 0x7f1002a6;
    public static int mtrl_picker_toggle_to_day_selection                        = 0x7f1002a7;
    public static int mtrl_picker_toggle_to_text_input_mode                      = 0x7f1002a8;
    public static int mtrl_picker_toggle_to_year_selection                       = 0x7f1002a9;
    public static int networkkit_httpdns_domain                                  = 0x7f1002ab;
    /**
     * noMapApplication (0x7f1002ac) precedes no_qq_app (0x7f1002ad) and no_wechat_app
     * (0x7f1002ae). The capital 'M' (0x4d) sorts before the underscore (0x5f), and the underscore
     * in turn sorts before every lowercase letter.
     */
    public static int noMapApplication                                           = 0x7f1002ac;
    public static int no_qq_app                                                  = 0x7f1002ad;
    public static int no_wechat_app                                              = 0x7f1002ae;
    public static int open_qq_failed                                             = 0x7f1002b4;
    public static int open_wechat_failed                                         = 0x7f1002b5;
    public static int password_toggle_content_description                        = 0x7f1002b7;
    public static int path_password_eye                                          = 0x7f1002b8;
    public static int path_password_eye_mask_strike_through                      = 0x7f1002b9;
    public static int path_password_eye_mask_visible                             = 0x7f1002ba;
    public static int path_password_strike_through                               = 0x7f1002bb;
    public static int permission_dialog_info                                     = 0x7f1002bc;
    public static int permission_dialog_title                                    = 0x7f1002bd;
    /**
     * The scankit_ fields take twelve consecutive values, 0x7f1002c3 to 0x7f1002ce, after a jump
     * of five values from permission_dialog_title. scankit_title heads its variants, and title_all
     * and title_qr each come directly before their _level_two forms.
     */
    public static int scankit_confirm                                            = 0x7f1002c3;
    public static int scankit_light                                              = 0x7f1002c4;
    public static int scankit_light_off                                          = 0x7f1002c5;
    public static int scankit_no_code_tip                                        = 0x7f1002c6;
    public static int scankit_scan_tip                                           = 0x7f1002c7;
    public static int scankit_talkback_back                                      = 0x7f1002c8;
    public static int scankit_talkback_photo                                     = 0x7f1002c9;
    public static int scankit_title                                              = 0x7f1002ca;
    public static int scankit_title_all                                          = 0x7f1002cb;
    public static int scankit_title_all_level_two                                = 0x7f1002cc;
    public static int scankit_title_qr                                           = 0x7f1002cd;
    public static int scankit_title_qr_level_two                                 = 0x7f1002ce;
    public static int search_menu_title                                          = 0x7f1002cf;
    public static int setting_android_12_unsupported_permissions                 = 0x7f1002d0;
    public static int setting_supported_permissions                              = 0x7f1002d3;
    public static int spec_ip_0                                                  = 0x7f1002da;
    public static int spec_ip_1                                                  = 0x7f1002db;
    public static int spec_ip_2                                                  = 0x7f1002dc;
    public static int status_bar_notification_info_overflow                      = 0x7f1002dd;
    /**
     * Unlike the long runs above, str_ values are scattered. str_close is 0x7f1002e0 but str_empty
     * is 0x7f1002e4. str_m (0x7f1002e9) and str_mm (0x7f1002ea) are one apart only because no name
     * here sorts between them, and str_no and str_normal follow the prefix rule.
     */
    public static int str_close                                                  = 0x7f1002e0;
    public static int str_empty                                                  = 0x7f1002e4;
    public static int str_enquirement                                            = 0x7f1002e5;
    public static int str_m                                                      = 0x7f1002e9;
    public static int str_mm                                                     = 0x7f1002ea;
    public static int str_name                                                   = 0x7f1002ec;
    public static int str_no                                                     = 0x7f1002ed;
    public static int str_normal                                                 = 0x7f1002ee;
    public static int str_search                                                 = 0x7f1002f0;
    public static int str_stop                                                   = 0x7f1002f3;
    public static int str_usb                                                    = 0x7f1002f4;
    public static int str_value                                                  = 0x7f1002f7;
    public static int str_yes                                                    = 0x7f1002f8;
    /**
     * The final run starts at 0x7f100485, which is 397 above str_yes at 0x7f1002f8, so 396 values
     * in between belong to no field in this class. The fourteen weida_ entries then run
     * contiguously, one value per line, in the same order as the DzCommon_language_ block.
     */
    public static int weida_dzcommon_international_language_english              = 0x7f100485;
    public static int weida_dzcommon_international_language_french               = 0x7f100486;
    public static int weida_dzcommon_international_language_german               = 0x7f100487;
    public static int weida_dzcommon_international_language_italian              = 0x7f100488;
    public static int weida_dzcommon_international_language_japanese             = 0x7f100489;
    public static int weida_dzcommon_international_language_korean               = 0x7f10048a;
    public static int weida_dzcommon_international_language_nederlands           = 0x7f10048b;
    public static int weida_dzcommon_international_language_norway               = 0x7f10048c;
    public static int weida_dzcommon_international_language_portuguese           = 0x7f10048d;
    public static int weida_dzcommon_international_language_russian              = 0x7f10048e;
    public static int weida_dzcommon_international_language_simplified_chinese   = 0x7f10048f;
    public static int weida_dzcommon_international_language_spanish              = 0x7f100490;
    public static int weida_dzcommon_international_language_traditional_chinese  = 0x7f100491;
    /**
     * This field holds the largest value in the class, 0x7f100492, which is decimal 2131756178.
     * That is still below Integer.MAX_VALUE (2147483647), so every field here is a positive int.
     * Sorting the values as signed ints therefore gives the same order as sorting the names.
     */
    public static int weida_dzcommon_international_language_vietnamese           = 0x7f100492;
}
