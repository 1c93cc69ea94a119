/*
 * Mirrors a large set of R.string resource ids as public static int fields, each copied from the
 * generated R class when StringRes is first initialized. Nothing here loads text: a caller passes
 * one of these ints to Context.getString or Resources.getString and gets the string for the
 * current locale. The fields are not final, so they are not compile-time constants. Reading any
 * one of them triggers class initialization, which assigns every field in declaration order. Any
 * code may also assign a different id to a field, and every later reader sees that value instead
 * of the R.string one. The abstract class has no instance members, so only its static fields are
 * ever used.
 */
package com.syrovia.view;

/**
 * 资源字符串的Id类<br>
 */
public abstract class StringRes {

    /**
     * Fields are listed in plain character-code order, with uppercase before lowercase. That is
     * why this entry comes first: "DzCommm" sorts ahead of "DzCommo" because 'm' precedes 'o'.
     * Keeping that order when adding an id makes duplicates easy to spot. The field name is copied
     * exactly from its resource name, so it must be typed with the same spelling on both sides.
     */
    public static int DzCommmon_text_for_support_verification_code = R.string.DzCommmon_text_for_support_verification_code;
    /**
     * Each initializer reads R.string.<name> during class initialization. If that resource is
     * renamed or removed, this line stops compiling rather than failing at run time, so a resource
     * rename must be repeated on the right-hand side here. Because these fields are not final,
     * none of them can be used as a case label in a switch; compare them with if/else instead.
     */
    public static int DzCommon_about_us = R.string.DzCommon_about_us;
    public static int DzCommon_actual_language = R.string.DzCommon_actual_language;
    public static int DzCommon_address = R.string.DzCommon_address;
    public static int DzCommon_album = R.string.DzCommon_album;
    public static int DzCommon_app_path = R.string.DzCommon_app_path;
    public static int DzCommon_attributes = R.string.DzCommon_attributes;
    /**
     * Only the int id is stored. Whether the text behind this id takes format arguments is decided
     * by the resource itself, and the caller supplies any arguments through getString(id, args);
     * this class plays no part in formatting.
     */
    public static int DzCommon_autoCommit_format = R.string.DzCommon_autoCommit_format;
    public static int DzCommon_available = R.string.DzCommon_available;
    public static int DzCommon_back = R.string.DzCommon_back;
    public static int DzCommon_cancel = R.string.DzCommon_cancel;
    public static int DzCommon_cancel_cancel = R.string.DzCommon_cancel_cancel;
    /**
     * An id is an index into the app's resources, not the text itself. The same field yields
     * different text under each locale the resources provide, without this class changing or being
     * reloaded.
     */
    public static int DzCommon_changeLanguage_restartApp = R.string.DzCommon_changeLanguage_restartApp;
    public static int DzCommon_company_address = R.string.DzCommon_company_address;
    public static int DzCommon_confirm = R.string.DzCommon_confirm;
    public static int DzCommon_connect = R.string.DzCommon_connect;
    public static int DzCommon_connected = R.string.DzCommon_connected;
    public static int DzCommon_contact_us = R.string.DzCommon_contact_us;
    public static int DzCommon_custom = R.string.DzCommon_custom;
    public static int DzCommon_data_not_found_data_column = R.string.DzCommon_data_not_found_data_column;
    /**
     * The Offset entries are ordered like everything else. DzCommon_dateOffset sorts after
     * DzCommon_data_not_found_data_column because, after "DzCommon_dat", 'e' comes after 'a'.
     */
    public static int DzCommon_dateOffset = R.string.DzCommon_dateOffset;
    public static int DzCommon_debuggable = R.string.DzCommon_debuggable;
    public static int DzCommon_delete = R.string.DzCommon_delete;
    public static int DzCommon_edit = R.string.DzCommon_edit;
    public static int DzCommon_email = R.string.DzCommon_email;
    public static int DzCommon_email_shown_name = R.string.DzCommon_email_shown_name;
    public static int DzCommon_enable = R.string.DzCommon_enable;
    public static int DzCommon_enter = R.string.DzCommon_enter;
    public static int DzCommon_evaluation_feedback = R.string.DzCommon_evaluation_feedback;
    /**
     * This field name must stay identical to its R.string entry character for character, however
     * it is spelled. Changing only the left side would break every caller that reads
     * StringRes.DzCommon_finish_all_activiyt_exit_process, even though this line would still
     * compile.
     */
    public static int DzCommon_finish_all_activiyt_exit_process = R.string.DzCommon_finish_all_activiyt_exit_process;
    public static int DzCommon_fix = R.string.DzCommon_fix;
    public static int DzCommon_goto_update = R.string.DzCommon_goto_update;
    public static int DzCommon_help = R.string.DzCommon_help;
    public static int DzCommon_home = R.string.DzCommon_home;
    /**
     * A name that is a prefix of another sorts first, so DzCommon_hour precedes
     * DzCommon_hourOffset. The same rule places DzCommon_new before DzCommon_new_create and str_m
     * before str_mm.
     */
    public static int DzCommon_hour = R.string.DzCommon_hour;
    public static int DzCommon_hourOffset = R.string.DzCommon_hourOffset;
    public static int DzCommon_i_know = R.string.DzCommon_i_know;
    /**
     * DzCommon_image_save_success and DzCommon_image_save_wrong are two independent ids. Picking
     * one for a given outcome is left to the code that reads them, since nothing here links them.
     */
    public static int DzCommon_image_save_success = R.string.DzCommon_image_save_success;
    public static int DzCommon_image_save_wrong = R.string.DzCommon_image_save_wrong;
    /**
     * DzCommon_item_connect_time follows DzCommon_image_save_wrong because, after the common "i",
     * 'm' (109) sorts below 't' (116).
     */
    public static int DzCommon_item_connect_time = R.string.DzCommon_item_connect_time;
    /**
     * All the uppercase language suffixes, ENGLISH through VIETNAM, sort before
     * DzCommon_language_auto. Every capital letter has a lower character code than 'a': for
     * example 'V' is 86 and 'a' is 97. Within the capitals, plain alphabetical order holds, so
     * FRANCE precedes GERMAN.
     */
    public static int DzCommon_language_ENGLISH = R.string.DzCommon_language_ENGLISH;
    public static int DzCommon_language_FRANCE = R.string.DzCommon_language_FRANCE;
    public static int DzCommon_language_GERMAN = R.string.DzCommon_language_GERMAN;
    public static int DzCommon_language_ITALIAN = R.string.DzCommon_language_ITALIAN;
    public static int DzCommon_language_JAPANESE = R.string.DzCommon_language_JAPANESE;
    public static int DzCommon_language_KOREAN = R.string.DzCommon_language_KOREAN;
    public static int DzCommon_language_NEDERLANDS = R.string.DzCommon_language_NEDERLANDS;
    public static int DzCommon_language_NORWAY = R.string.DzCommon_language_NORWAY;
    public static int DzCommon_language_PORTUGAL = R.string.DzCommon_language_PORTUGAL;
    public static int DzCommon_language_RUSSIA = R.string.DzCommon_language_RUSSIA;
    public static int DzCommon_language_SIMPLIFIED_CHINESE = R.string.DzCommon_language_SIMPLIFIED_CHINESE;
    public static int DzCommon_language_SPANISH = R.string.DzCommon_language_SPANISH;
    public static int DzCommon_language_TRADITIONAL_CHINESE = R.string.DzCommon_language_TRADITIONAL_CHINESE;
    public static int DzCommon_language_VIETNAM = R.string.DzCommon_language_VIETNAM;
    /**
     * DzCommon_language_auto is one more independent id. No field here links it to the uppercase
     * language entries above, so any mapping between a language choice and its label is built by
     * callers.
     */
    public static int DzCommon_language_auto = R.string.DzCommon_language_auto;
    public static int DzCommon_message = R.string.DzCommon_message;
    /**
     * The message ids and the permission ids further down are plain ints. They are not the
     * permission name strings that Android's permission APIs take, so they can only be turned into
     * display text through getString, never passed to a permission request.
     */
    public static int DzCommon_message_no_permission_call_phone = R.string.DzCommon_message_no_permission_call_phone;
    public static int DzCommon_message_no_permission_internet = R.string.DzCommon_message_no_permission_internet;
    public static int DzCommon_message_no_permission_write_read = R.string.DzCommon_message_no_permission_write_read;
    public static int DzCommon_message_not_enable_location = R.string.DzCommon_message_not_enable_location;
    public static int DzCommon_minute = R.string.DzCommon_minute;
    public static int DzCommon_minuteOffset = R.string.DzCommon_minuteOffset;
    public static int DzCommon_modify = R.string.DzCommon_modify;
    public static int DzCommon_more = R.string.DzCommon_more;
    public static int DzCommon_move = R.string.DzCommon_move;
    /**
     * Two distinct ids share the "DzCommon_new" stem. Replacing one with the other changes which
     * resource is shown, even though both names look alike at a glance.
     */
    public static int DzCommon_new = R.string.DzCommon_new;
    public static int DzCommon_new_create = R.string.DzCommon_new_create;
    public static int DzCommon_next = R.string.DzCommon_next;
    public static int DzCommon_nick_name = R.string.DzCommon_nick_name;
    public static int DzCommon_no_found = R.string.DzCommon_no_found;
    public static int DzCommon_no_network = R.string.DzCommon_no_network;
    public static int DzCommon_none = R.string.DzCommon_none;
    public static int DzCommon_not_disturb = R.string.DzCommon_not_disturb;
    public static int DzCommon_not_enabled = R.string.DzCommon_not_enabled;
    public static int DzCommon_not_recognized_enter_manually = R.string.DzCommon_not_recognized_enter_manually;
    public static int DzCommon_not_save = R.string.DzCommon_not_save;
    public static int DzCommon_offical_website = R.string.DzCommon_offical_website;
    /**
     * Numbered suffixes sort by character, not by number. The three old_path entries run 1, 2, 3,
     * but an added DzCommon_old_path10 would belong between old_path1 and old_path2 to keep this
     * order, because '0' sorts below '2'.
     */
    public static int DzCommon_old_path1 = R.string.DzCommon_old_path1;
    public static int DzCommon_old_path2 = R.string.DzCommon_old_path2;
    public static int DzCommon_old_path3 = R.string.DzCommon_old_path3;
    public static int DzCommon_open = R.string.DzCommon_open;
    public static int DzCommon_optimization = R.string.DzCommon_optimization;
    public static int DzCommon_other = R.string.DzCommon_other;
    public static int DzCommon_page = R.string.DzCommon_page;
    public static int DzCommon_parsed_nothing = R.string.DzCommon_parsed_nothing;
    /**
     * The DzCommon_permission_* ids end here at DzCommon_permission_wake_lock. The
     * DzCommon_permission_tip_* ids sit inside that run, after permission_read_media_images,
     * because 't' sorts after 'r' and before 'w'.
     */
    public static int DzCommon_permission_call_phone = R.string.DzCommon_permission_call_phone;
    public static int DzCommon_permission_external_storage = R.string.DzCommon_permission_external_storage;
    public static int DzCommon_permission_nearby_device = R.string.DzCommon_permission_nearby_device;
    public static int DzCommon_permission_network_state = R.string.DzCommon_permission_network_state;
    public static int DzCommon_permission_read_media_images = R.string.DzCommon_permission_read_media_images;
    public static int DzCommon_permission_tip_bluetooth_scan = R.string.DzCommon_permission_tip_bluetooth_scan;
    public static int DzCommon_permission_tip_blutooth = R.string.DzCommon_permission_tip_blutooth;
    public static int DzCommon_permission_tip_call_phone = R.string.DzCommon_permission_tip_call_phone;
    public static int DzCommon_permission_tip_camera = R.string.DzCommon_permission_tip_camera;
    public static int DzCommon_permission_tip_location = R.string.DzCommon_permission_tip_location;
    public static int DzCommon_permission_tip_photo = R.string.DzCommon_permission_tip_photo;
    public static int DzCommon_permission_tip_read_external_storage = R.string.DzCommon_permission_tip_read_external_storage;
    public static int DzCommon_permission_tip_record_audio = R.string.DzCommon_permission_tip_record_audio;
    /**
     * DzCommon_permission_tip_title sorts after DzCommon_permission_tip_record_audio ('t' after
     * 'r') and before DzCommon_permission_wake_lock ('t' before 'w'), so any new tip_ id must be
     * placed inside this run.
     */
    public static int DzCommon_permission_tip_title = R.string.DzCommon_permission_tip_title;
    public static int DzCommon_permission_wake_lock = R.string.DzCommon_permission_wake_lock;
    public static int DzCommon_phone = R.string.DzCommon_phone;
    public static int DzCommon_photo = R.string.DzCommon_photo;
    public static int DzCommon_pleaseInputSomething = R.string.DzCommon_pleaseInputSomething;
    public static int DzCommon_position = R.string.DzCommon_position;
    public static int DzCommon_previous = R.string.DzCommon_previous;
    public static int DzCommon_print = R.string.DzCommon_print;
    /**
     * Printer-related ids are grouped only by their shared prefix; the order inside the group is
     * the same character-code order as the rest of the file.
     */
    public static int DzCommon_printer_btn_search_again = R.string.DzCommon_printer_btn_search_again;
    /**
     * DzCommon_printer_default_dpi and DzCommon_printer_default_width are string ids like every
     * other field. If the text behind them is used as a number, the caller must parse it after
     * getString; this class only holds the id.
     */
    public static int DzCommon_printer_default_dpi = R.string.DzCommon_printer_default_dpi;
    public static int DzCommon_printer_default_width = R.string.DzCommon_printer_default_width;
    public static int DzCommon_printer_disconnect = R.string.DzCommon_printer_disconnect;
    public static int DzCommon_printer_empty_no_printer = R.string.DzCommon_printer_empty_no_printer;
    public static int DzCommon_printer_more_information = R.string.DzCommon_printer_more_information;
    public static int DzCommon_printer_signal = R.string.DzCommon_printer_signal;
    /**
     * The three signal level entries run good, jiaoruo, yiban purely by letter order, 'g' < 'j' <
     * 'y'. Their order here carries no ranking between them.
     */
    public static int DzCommon_printer_signal_good = R.string.DzCommon_printer_signal_good;
    public static int DzCommon_printer_signal_jiaoruo = R.string.DzCommon_printer_signal_jiaoruo;
    public static int DzCommon_printer_signal_yiban = R.string.DzCommon_printer_signal_yiban;
    /**
     * The DzCommon_privacy_* block is the largest group. Its entries share long prefixes, so their
     * placement is decided far into the name. For example, btn_open_bluetooth_permission precedes
     * btn_open_bluetooth_permission_function by the prefix rule. That one precedes
     * btn_open_bluetooth_scan_permission because 'p' sorts before 's'.
     */
    public static int DzCommon_privacy_app_permission = R.string.DzCommon_privacy_app_permission;
    public static int DzCommon_privacy_bluetooth = R.string.DzCommon_privacy_bluetooth;
    public static int DzCommon_privacy_btn_open_bluetooth_function = R.string.DzCommon_privacy_btn_open_bluetooth_function;
    public static int DzCommon_privacy_btn_open_bluetooth_permission = R.string.DzCommon_privacy_btn_open_bluetooth_permission;
    public static int DzCommon_privacy_btn_open_bluetooth_permission_function = R.string.DzCommon_privacy_btn_open_bluetooth_permission_function;
    public static int DzCommon_privacy_btn_open_bluetooth_scan_permission = R.string.DzCommon_privacy_btn_open_bluetooth_scan_permission;
    public static int DzCommon_privacy_btn_open_location_function = R.string.DzCommon_privacy_btn_open_location_function;
    public static int DzCommon_privacy_btn_open_location_permission = R.string.DzCommon_privacy_btn_open_location_permission;
    public static int DzCommon_privacy_btn_open_wlan = R.string.DzCommon_privacy_btn_open_wlan;
    public static int DzCommon_privacy_camera = R.string.DzCommon_privacy_camera;
    public static int DzCommon_privacy_device_not_have_bluetooth = R.string.DzCommon_privacy_device_not_have_bluetooth;
    public static int DzCommon_privacy_location = R.string.DzCommon_privacy_location;
    public static int DzCommon_privacy_microphone = R.string.DzCommon_privacy_microphone;
    public static int DzCommon_privacy_network = R.string.DzCommon_privacy_network;
    public static int DzCommon_privacy_not_album_permission_for_photo = R.string.DzCommon_privacy_not_album_permission_for_photo;
    public static int DzCommon_privacy_not_asr_permission_for_asr = R.string.DzCommon_privacy_not_asr_permission_for_asr;
    public static int DzCommon_privacy_not_bluetooth_permission_for_use_priter = R.string.DzCommon_privacy_not_bluetooth_permission_for_use_priter;
    /**
     * This entry follows the bluetooth_permission one because, after "not_b", 'l' (108) sorts
     * below 't' (116). Long similar names make it easy to reference the wrong id, so callers
     * should copy the name rather than retype it.
     */
    public static int DzCommon_privacy_not_btpermission_has_wifipermission_search_printer = R.string.DzCommon_privacy_not_btpermission_has_wifipermission_search_printer;
    public static int DzCommon_privacy_not_camera_permission_for_camera = R.string.DzCommon_privacy_not_camera_permission_for_camera;
    public static int DzCommon_privacy_not_camera_permission_for_ocr = R.string.DzCommon_privacy_not_camera_permission_for_ocr;
    public static int DzCommon_privacy_not_camera_permission_for_scan_code = R.string.DzCommon_privacy_not_camera_permission_for_scan_code;
    public static int DzCommon_privacy_not_enable_bluetooth_for_use_printer = R.string.DzCommon_privacy_not_enable_bluetooth_for_use_printer;
    /**
     * Each of these not_enable_* and not_*_permission_* ids is separate. Showing the right text
     * for a missing setting versus a missing permission depends entirely on which field the caller
     * picks.
     */
    public static int DzCommon_privacy_not_enable_location_for_local_area_network2 = R.string.DzCommon_privacy_not_enable_location_for_local_area_network2;
    public static int DzCommon_privacy_not_enable_location_for_location = R.string.DzCommon_privacy_not_enable_location_for_location;
    public static int DzCommon_privacy_not_enable_location_for_search_printer = R.string.DzCommon_privacy_not_enable_location_for_search_printer;
    public static int DzCommon_privacy_not_enable_wlan_for_search_printer = R.string.DzCommon_privacy_not_enable_wlan_for_search_printer;
    public static int DzCommon_privacy_not_local_area_network_for_local_area_network = R.string.DzCommon_privacy_not_local_area_network_for_local_area_network;
    public static int DzCommon_privacy_not_location_permission_for_local_area_network = R.string.DzCommon_privacy_not_location_permission_for_local_area_network;
    public static int DzCommon_privacy_not_location_permission_for_location = R.string.DzCommon_privacy_not_location_permission_for_location;
    public static int DzCommon_privacy_not_location_permission_for_search_printer = R.string.DzCommon_privacy_not_location_permission_for_search_printer;
    public static int DzCommon_privacy_not_microphone_permission_for_asr = R.string.DzCommon_privacy_not_microphone_permission_for_asr;
    public static int DzCommon_privacy_not_nearby_device_permission_for_use_priter = R.string.DzCommon_privacy_not_nearby_device_permission_for_use_priter;
    public static int DzCommon_privacy_photo = R.string.DzCommon_privacy_photo;
    /**
     * DzCommon_privacy_policy and DzCommon_privacy_policy_1 are independent ids. The suffixed one
     * sorts after its base by the prefix rule, and the same holds for DzCommon_user_agreement and
     * DzCommon_user_agreement_1.
     */
    public static int DzCommon_privacy_policy = R.string.DzCommon_privacy_policy;
    public static int DzCommon_privacy_policy_1 = R.string.DzCommon_privacy_policy_1;
    public static int DzCommon_privacy_voice_recognition = R.string.DzCommon_privacy_voice_recognition;
    public static int DzCommon_readWriteExternalStorage = R.string.DzCommon_readWriteExternalStorage;
    public static int DzCommon_refresh = R.string.DzCommon_refresh;
    public static int DzCommon_replace = R.string.DzCommon_replace;
    public static int DzCommon_restore_the_tutorial_status = R.string.DzCommon_restore_the_tutorial_status;
    public static int DzCommon_save = R.string.DzCommon_save;
    public static int DzCommon_save_as = R.string.DzCommon_save_as;
    public static int DzCommon_scan = R.string.DzCommon_scan;
    public static int DzCommon_secondOffset = R.string.DzCommon_secondOffset;
    public static int DzCommon_select_all = R.string.DzCommon_select_all;
    /**
     * DzCommon_setTagKey_content sorts before DzCommon_setting because 'T' (84) is below 't'
     * (116). Case-sensitive ordering can place such entries away from where a case-blind reader
     * would look for them.
     */
    public static int DzCommon_setTagKey_content = R.string.DzCommon_setTagKey_content;
    public static int DzCommon_setting = R.string.DzCommon_setting;
    public static int DzCommon_share = R.string.DzCommon_share;
    public static int DzCommon_sheet = R.string.DzCommon_sheet;
    public static int DzCommon_shouldShowRequestPermissionRationale = R.string.DzCommon_shouldShowRequestPermissionRationale;
    public static int DzCommon_shown_label_gap_type = R.string.DzCommon_shown_label_gap_type;
    /**
     * The splash_agreement entries numbered 1 to 3 and the _custom one sort as shown because
     * digits (48 to 57) are below lowercase letters. Any added numbered entry belongs before
     * _custom.
     */
    public static int DzCommon_splash_agreement_content1 = R.string.DzCommon_splash_agreement_content1;
    public static int DzCommon_splash_agreement_content2 = R.string.DzCommon_splash_agreement_content2;
    public static int DzCommon_splash_agreement_content3 = R.string.DzCommon_splash_agreement_content3;
    public static int DzCommon_splash_agreement_content_custom = R.string.DzCommon_splash_agreement_content_custom;
    public static int DzCommon_start = R.string.DzCommon_start;
    public static int DzCommon_str_agree = R.string.DzCommon_str_agree;
    public static int DzCommon_str_continue = R.string.DzCommon_str_continue;
    public static int DzCommon_str_disagree = R.string.DzCommon_str_disagree;
    public static int DzCommon_str_index = R.string.DzCommon_str_index;
    /**
     * Both supportlocale entries are R.string ids. Each one resolves to a single String through
     * getString, and any structure inside that text is handled by the code that reads it.
     */
    public static int DzCommon_supportlocale_equalstype = R.string.DzCommon_supportlocale_equalstype;
    public static int DzCommon_supportlocale_names = R.string.DzCommon_supportlocale_names;
    public static int DzCommon_today = R.string.DzCommon_today;
    public static int DzCommon_touch_light_off = R.string.DzCommon_touch_light_off;
    public static int DzCommon_touch_light_up = R.string.DzCommon_touch_light_up;
    public static int DzCommon_tutorial = R.string.DzCommon_tutorial;
    public static int DzCommon_unavailable = R.string.DzCommon_unavailable;
    /**
     * The two uncaughtException ids resolve like any other field. Reading them still requires a
     * usable Context or Resources object at the moment they are needed.
     */
    public static int DzCommon_uncaughtExceptionDetail = R.string.DzCommon_uncaughtExceptionDetail;
    public static int DzCommon_uncaughtExceptionMessage = R.string.DzCommon_uncaughtExceptionMessage;
    public static int DzCommon_update = R.string.DzCommon_update;
    public static int DzCommon_update_content = R.string.DzCommon_update_content;
    public static int DzCommon_update_tip_content = R.string.DzCommon_update_tip_content;
    public static int DzCommon_upload = R.string.DzCommon_upload;
    public static int DzCommon_user_agreement = R.string.DzCommon_user_agreement;
    public static int DzCommon_user_agreement_1 = R.string.DzCommon_user_agreement_1;
    public static int DzCommon_view = R.string.DzCommon_view;
    public static int DzCommon_welcome = R.string.DzCommon_welcome;
    /**
     * The abc_ block follows all Dz entries because every uppercase letter sorts below 'a'. These
     * ids are read from the same R.string as the module's own entries. They compile only while the
     * resources they name are on the build's resource path.
     */
    public static int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
    public static int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
    public static int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
    public static int abc_action_mode_done = R.string.abc_action_mode_done;
    public static int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
    public static int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
    public static int abc_capital_off = R.string.abc_capital_off;
    public static int abc_capital_on = R.string.abc_capital_on;
    public static int abc_menu_alt_shortcut_label = R.string.abc_menu_alt_shortcut_label;
    public static int abc_menu_ctrl_shortcut_label = R.string.abc_menu_ctrl_shortcut_label;
    public static int abc_menu_delete_shortcut_label = R.string.abc_menu_delete_shortcut_label;
    public static int abc_menu_enter_shortcut_label = R.string.abc_menu_enter_shortcut_label;
    public static int abc_menu_function_shortcut_label = R.string.abc_menu_function_shortcut_label;
    public static int abc_menu_meta_shortcut_label = R.string.abc_menu_meta_shortcut_label;
    public static int abc_menu_shift_shortcut_label = R.string.abc_menu_shift_shortcut_label;
    public static int abc_menu_space_shortcut_label = R.string.abc_menu_space_shortcut_label;
    public static int abc_menu_sym_shortcut_label = R.string.abc_menu_sym_shortcut_label;
    public static int abc_prepend_shortcut_label = R.string.abc_prepend_shortcut_label;
    public static int abc_search_hint = R.string.abc_search_hint;
    public static int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
    public static int abc_searchview_description_query = R.string.abc_searchview_description_query;
    public static int abc_searchview_description_search = R.string.abc_searchview_description_search;
    public static int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
    public static int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
    public static int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
    public static int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
    public static int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
    /**
     * about_us_web_page_url follows abc_toolbar_collapse_description because, after "ab", 'c' (99)
     * sorts below 'o' (111). The URL-named entries here are string ids too; the caller gets the
     * text through getString before using it.
     */
    public static int about_us_web_page_url = R.string.about_us_web_page_url;
    public static int agreement_register_web_page_url = R.string.agreement_register_web_page_url;
    public static int agreement_web_page_url = R.string.agreement_web_page_url;
    public static int agreement_web_page_url_en = R.string.agreement_web_page_url_en;
    public static int agreement_web_privacy_page_url = R.string.agreement_web_privacy_page_url;
    /**
     * The app_ entries show the prefix and underscore rules together. app_name precedes
     * app_name_upload (prefix). app_name_upload precedes app_no ('a' < 'o' after "app_n"). app_no
     * precedes appbar_scrolling_view_behavior because '_' (95) sorts below 'b' (98).
     */
    public static int app_name = R.string.app_name;
    public static int app_name_upload = R.string.app_name_upload;
    public static int app_no = R.string.app_no;
    public static int appbar_scrolling_view_behavior = R.string.appbar_scrolling_view_behavior;
    public static int bottom_sheet_behavior = R.string.bottom_sheet_behavior;
    public static int bottomsheet_action_expand_halfway = R.string.bottomsheet_action_expand_halfway;
    public static int character_counter_content_description = R.string.character_counter_content_description;
    public static int character_counter_overflowed_content_description = R.string.character_counter_overflowed_content_description;
    public static int character_counter_pattern = R.string.character_counter_pattern;
    public static int chip_text = R.string.chip_text;
    public static int clear_text_end_icon_content_description = R.string.clear_text_end_icon_content_description;
    public static int contact_us_web_page_url = R.string.contact_us_web_page_url;
    /**
     * dz_help_url sorts before every dzview_ entry because '_' (95) is below 'v' (118). This keeps
     * the one dz_ entry just ahead of the dzview block.
     */
    public static int dz_help_url = R.string.dz_help_url;
    public static int dzview_about_us_copyright = R.string.dzview_about_us_copyright;
    public static int dzview_about_us_email = R.string.dzview_about_us_email;
    public static int dzview_about_us_phone = R.string.dzview_about_us_phone;
    public static int dzview_about_us_site = R.string.dzview_about_us_site;
    public static int dzview_about_us_version = R.string.dzview_about_us_version;
    public static int dzview_agreement_user = R.string.dzview_agreement_user;
    public static int dzview_back_quit_toast = R.string.dzview_back_quit_toast;
    public static int dzview_beian = R.string.dzview_beian;
    public static int dzview_check_update_url = R.string.dzview_check_update_url;
    public static int dzview_msg_check_update = R.string.dzview_msg_check_update;
    public static int dzview_msg_downloading = R.string.dzview_msg_downloading;
    public static int dzview_msg_error_requesthttp = R.string.dzview_msg_error_requesthttp;
    public static int dzview_msg_no_update = R.string.dzview_msg_no_update;
    public static int dzview_msg_no_wifi_info = R.string.dzview_msg_no_wifi_info;
    public static int dzview_msg_not_open_network = R.string.dzview_msg_not_open_network;
    public static int dzview_msg_update_info = R.string.dzview_msg_update_info;
    public static int dzview_pickerview_day = R.string.dzview_pickerview_day;
    public static int dzview_pickerview_hours = R.string.dzview_pickerview_hours;
    public static int dzview_pickerview_minutes = R.string.dzview_pickerview_minutes;
    public static int dzview_pickerview_month = R.string.dzview_pickerview_month;
    public static int dzview_pickerview_seconds = R.string.dzview_pickerview_seconds;
    public static int dzview_pickerview_year = R.string.dzview_pickerview_year;
    /**
     * dzview_prefer_iosstyle, dzview_show_busy_delay and the two translucent entries are typed as
     * R.string like the rest. Whatever is stored under them arrives as text, and any other type
     * must be derived by the caller.
     */
    public static int dzview_prefer_iosstyle = R.string.dzview_prefer_iosstyle;
    public static int dzview_setTagKey_itemBase = R.string.dzview_setTagKey_itemBase;
    public static int dzview_show_busy_delay = R.string.dzview_show_busy_delay;
    public static int dzview_str_cancel_check = R.string.dzview_str_cancel_check;
    public static int dzview_str_cancel_download = R.string.dzview_str_cancel_download;
    public static int dzview_str_download_new = R.string.dzview_str_download_new;
    public static int dzview_title_check_update = R.string.dzview_title_check_update;
    public static int dzview_translucent_navigationbar = R.string.dzview_translucent_navigationbar;
    public static int dzview_translucent_statusbar = R.string.dzview_translucent_statusbar;
    /**
     * dzview_update_apk_name and dzview_version are separate string ids. Since these fields are
     * neither final nor volatile, an id reassigned on one thread is not guaranteed to be seen by
     * another without synchronization.
     */
    public static int dzview_update_apk_name = R.string.dzview_update_apk_name;
    public static int dzview_version = R.string.dzview_version;
    public static int error_icon_content_description = R.string.error_icon_content_description;
    public static int exposed_dropdown_menu_content_description = R.string.exposed_dropdown_menu_content_description;
    public static int fab_transformation_scrim_behavior = R.string.fab_transformation_scrim_behavior;
    public static int fab_transformation_sheet_behavior = R.string.fab_transformation_sheet_behavior;
    public static int hide_bottom_view_on_scroll_behavior = R.string.hide_bottom_view_on_scroll_behavior;
    public static int icon_content_description = R.string.icon_content_description;
    /**
     * isFirstStart sorts before item_value_empty because 's' (115) is below 't' (116). Despite its
     * name, it holds an R.string id like every other field, not a boolean.
     */
    public static int isFirstStart = R.string.isFirstStart;
    public static int item_value_empty = R.string.item_value_empty;
    public static int item_view_role_description = R.string.item_view_role_description;
    /**
     * The material_ and mtrl_ blocks follow the same rules as abc_. The mtrl_picker entries depend
     * on the build supplying those resource names, or the initializers here fail to compile.
     */
    public static int material_clock_display_divider = R.string.material_clock_display_divider;
    public static int material_clock_toggle_content_description = R.string.material_clock_toggle_content_description;
    public static int material_hour_selection = R.string.material_hour_selection;
    public static int material_hour_suffix = R.string.material_hour_suffix;
    public static int material_minute_selection = R.string.material_minute_selection;
    public static int material_minute_suffix = R.string.material_minute_suffix;
    public static int material_motion_easing_accelerated = R.string.material_motion_easing_accelerated;
    public static int material_motion_easing_decelerated = R.string.material_motion_easing_decelerated;
    public static int material_motion_easing_emphasized = R.string.material_motion_easing_emphasized;
    public static int material_motion_easing_linear = R.string.material_motion_easing_linear;
    public static int material_motion_easing_standard = R.string.material_motion_easing_standard;
    public static int material_slider_range_end = R.string.material_slider_range_end;
    public static int material_slider_range_start = R.string.material_slider_range_start;
    public static int material_timepicker_am = R.string.material_timepicker_am;
    public static int material_timepicker_clock_mode_description = R.string.material_timepicker_clock_mode_description;
    public static int material_timepicker_hour = R.string.material_timepicker_hour;
    public static int material_timepicker_minute = R.string.material_timepicker_minute;
    public static int material_timepicker_pm = R.string.material_timepicker_pm;
    public static int material_timepicker_select_time = R.string.material_timepicker_select_time;
    public static int material_timepicker_text_input_mode_description = R.string.material_timepicker_text_input_mode_description;
    public static int mtrl_badge_numberless_content_description = R.string.mtrl_badge_numberless_content_description;
    public static int mtrl_chip_close_icon_content_description = R.string.mtrl_chip_close_icon_content_description;
    public static int mtrl_exceed_max_badge_number_content_description = R.string.mtrl_exceed_max_badge_number_content_description;
    public static int mtrl_exceed_max_badge_number_suffix = R.string.mtrl_exceed_max_badge_number_suffix;
    public static int mtrl_picker_a11y_next_month = R.string.mtrl_picker_a11y_next_month;
    public static int mtrl_picker_a11y_prev_month = R.string.mtrl_picker_a11y_prev_month;
    public static int mtrl_picker_announce_current_selection = R.string.mtrl_picker_announce_current_selection;
    public static int mtrl_picker_cancel = R.string.mtrl_picker_cancel;
    public static int mtrl_picker_confirm = R.string.mtrl_picker_confirm;
    public static int mtrl_picker_date_header_selected = R.string.mtrl_picker_date_header_selected;
    public static int mtrl_picker_date_header_title = R.string.mtrl_picker_date_header_title;
    public static int mtrl_picker_date_header_unselected = R.string.mtrl_picker_date_header_unselected;
    public static int mtrl_picker_day_of_week_column_header = R.string.mtrl_picker_day_of_week_column_header;
    public static int mtrl_picker_invalid_format = R.string.mtrl_picker_invalid_format;
    public static int mtrl_picker_invalid_format_example = R.string.mtrl_picker_invalid_format_example;
    public static int mtrl_picker_invalid_format_use = R.string.mtrl_picker_invalid_format_use;
    public static int mtrl_picker_invalid_range = R.string.mtrl_picker_invalid_range;
    public static int mtrl_picker_navigate_to_year_description = R.string.mtrl_picker_navigate_to_year_description;
    public static int mtrl_picker_out_of_range = R.string.mtrl_picker_out_of_range;
    public static int mtrl_picker_range_header_only_end_selected = R.string.mtrl_picker_range_header_only_end_selected;
    public static int mtrl_picker_range_header_only_start_selected = R.string.mtrl_picker_range_header_only_start_selected;
    public static int mtrl_picker_range_header_selected = R.string.mtrl_picker_range_header_selected;
    public static int mtrl_picker_range_header_title = R.string.mtrl_picker_range_header_title;
    public static int mtrl_picker_range_header_unselected = R.string.mtrl_picker_range_header_unselected;
    public static int mtrl_picker_save = R.string.mtrl_picker_save;
    public static int mtrl_picker_text_input_date_hint = R.string.mtrl_picker_text_input_date_hint;
    public static int mtrl_picker_text_input_date_range_end_hint = R.string.mtrl_picker_text_input_date_range_end_hint;
    public static int mtrl_picker_text_input_date_range_start_hint = R.string.mtrl_picker_text_input_date_range_start_hint;
    public static int mtrl_picker_text_input_day_abbr = R.string.mtrl_picker_text_input_day_abbr;
    public static int mtrl_picker_text_input_month_abbr = R.string.mtrl_picker_text_input_month_abbr;
    public static int mtrl_picker_text_input_year_abbr = R.string.mtrl_picker_text_input_year_abbr;
    public static int mtrl_picker_toggle_to_calendar_input_mode = R.string.mtrl_picker_toggle_to_calendar_input_mode;
    public static int mtrl_picker_toggle_to_day_selection = R.string.mtrl_picker_toggle_to_day_selection;
    public static int mtrl_picker_toggle_to_text_input_mode = R.string.mtrl_picker_toggle_to_text_input_mode;
    public static int mtrl_picker_toggle_to_year_selection = R.string.mtrl_picker_toggle_to_year_selection;
    /**
     * noMapApplication precedes no_qq_app because 'M' (77) sorts below '_' (95). no_qq_app
     * precedes no_wechat_app because 'q' sorts below 'w'.
     */
    public static int noMapApplication = R.string.noMapApplication;
    public static int no_qq_app = R.string.no_qq_app;
    public static int no_wechat_app = R.string.no_wechat_app;
    public static int open_qq_failed = R.string.open_qq_failed;
    public static int open_wechat_failed = R.string.open_wechat_failed;
    public static int password_toggle_content_description = R.string.password_toggle_content_description;
    public static int path_password_eye = R.string.path_password_eye;
    public static int path_password_eye_mask_strike_through = R.string.path_password_eye_mask_strike_through;
    public static int path_password_eye_mask_visible = R.string.path_password_eye_mask_visible;
    public static int path_password_strike_through = R.string.path_password_strike_through;
    public static int search_menu_title = R.string.search_menu_title;
    /**
     * setting_android_12_unsupported_permissions and setting_supported_permissions are two
     * independent ids. Which one a screen shows is decided by the caller, since nothing here
     * inspects the platform level.
     */
    public static int setting_android_12_unsupported_permissions = R.string.setting_android_12_unsupported_permissions;
    public static int setting_supported_permissions = R.string.setting_supported_permissions;
    public static int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    /**
     * The str_ entries are short general-purpose ids, still in character-code order. str_close
     * precedes str_empty, and str_m precedes str_mm by the prefix rule.
     */
    public static int str_close = R.string.str_close;
    public static int str_empty = R.string.str_empty;
    public static int str_enquirement = R.string.str_enquirement;
    public static int str_m = R.string.str_m;
    public static int str_mm = R.string.str_mm;
    public static int str_name = R.string.str_name;
    public static int str_no = R.string.str_no;
    public static int str_normal = R.string.str_normal;
    public static int str_search = R.string.str_search;
    public static int str_stop = R.string.str_stop;
    public static int str_usb = R.string.str_usb;
    public static int str_value = R.string.str_value;
    public static int str_yes = R.string.str_yes;
    /**
     * The weida_ language entries sort last because 'w' is the highest leading letter here. They
     * are independent of the DzCommon_language_* ids, so choosing between the two sets is left
     * entirely to the code that reads them.
     */
    public static int weida_dzcommon_international_language_english = R.string.weida_dzcommon_international_language_english;
    public static int weida_dzcommon_international_language_french = R.string.weida_dzcommon_international_language_french;
    public static int weida_dzcommon_international_language_german = R.string.weida_dzcommon_international_language_german;
    public static int weida_dzcommon_international_language_italian = R.string.weida_dzcommon_international_language_italian;
    public static int weida_dzcommon_international_language_japanese = R.string.weida_dzcommon_international_language_japanese;
    public static int weida_dzcommon_international_language_korean = R.string.weida_dzcommon_international_language_korean;
    public static int weida_dzcommon_international_language_nederlands = R.string.weida_dzcommon_international_language_nederlands;
    public static int weida_dzcommon_international_language_norway = R.string.weida_dzcommon_international_language_norway;
    public static int weida_dzcommon_international_language_portuguese = R.string.weida_dzcommon_international_language_portuguese;
    public static int weida_dzcommon_international_language_russian = R.string.weida_dzcommon_international_language_russian;
    public static int weida_dzcommon_international_language_simplified_chinese = R.string.weida_dzcommon_international_language_simplified_chinese;
    public static int weida_dzcommon_international_language_spanish = R.string.weida_dzcommon_international_language_spanish;
    public static int weida_dzcommon_international_language_traditional_chinese = R.string.weida_dzcommon_international_language_traditional_chinese;
    /**
     * This is the last entry in character-code order. A new id sorting after
     * "weida_dzcommon_international_language_vietnamese" goes below this line, and its initializer
     * must name an existing R.string resource or the class will not compile.
     */
    public static int weida_dzcommon_international_language_vietnamese = R.string.weida_dzcommon_international_language_vietnamese;
}
