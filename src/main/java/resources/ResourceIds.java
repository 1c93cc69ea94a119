/*
 * String ids held as fixed int literals in public static fields that are not final. Most names
 * carry a DzCommon or DzDataController prefix, while a few have none. The class shares its simple
 * name with res.ResourceIds, so code that uses both must qualify one.
 */
package resources;

/**
 * String resource ids.
 */
public abstract class ResourceIds {
    /**
     * DzCommon_cancel and DzCommon_confirm are kept as two separate ids, one for each button text.
     */
    public static int DzCommon_cancel = 2131755018;
    public static int DzCommon_confirm = 2131755022;
    public static int DzCommon_email_shown_name = 2131755033;
    /**
     * Fourteen DzDataController_api_error fields follow, through wrong_old_password. Each maps one
     * API error case to its own string id, and the names are kept exactly as declared.
     */
    public static int DzDataController_api_error_duplicate_name = 2131755201;
    public static int DzDataController_api_error_email_number_already_registered = 2131755202;
    public static int DzDataController_api_error_invalid_email_number = 2131755203;
    public static int DzDataController_api_error_invalid_obj = 2131755205;
    public static int DzDataController_api_error_invalid_phone_number = 2131755206;
    public static int DzDataController_api_error_other_error = 2131755210;
    public static int DzDataController_api_error_phone_number_already_registered = 2131755211;
    public static int DzDataController_api_error_phone_number_cannot_receive_verificaiton_code = 2131755212;
    public static int DzDataController_api_error_sending_verification_frequently = 2131755213;
    public static int DzDataController_api_error_sending_verification_incorrectly = 2131755214;
    public static int DzDataController_api_error_sending_verification_mailbox_not_found = 2131755215;
    public static int DzDataController_api_error_sending_verification_timeout = 2131755216;
    public static int DzDataController_api_error_user_status_changed_need_relogin = 2131755217;
    public static int DzDataController_api_error_wrong_old_password = 2131755218;
    /**
     * Three DzDataController ids for file format, received font file and invalid password. They
     * are separate from the api_error group above.
     */
    public static int DzDataController_file_format_error = 2131755223;
    public static int DzDataController_font_file_received = 2131755224;
    public static int DzDataController_invalid_password = 2131755225;
    /**
     * The printer messages start here: a connect failure, not connected, three connection states
     * and a wrong-area tip.
     */
    public static int DzDataController_message_printer_connect_failed = 2131755246;
    public static int DzDataController_printer_not_connected = 2131755256;
    /**
     * connected, connecting and disconnected are three separate ids, one for each shown printer
     * state.
     */
    public static int DzDataController_printer_state_connected = 2131755257;
    public static int DzDataController_printer_state_connecting = 2131755258;
    public static int DzDataController_printer_state_disconnected = 2131755259;
    public static int DzDataController_printer_wrong_area_tip_content = 2131755262;
    /**
     * Six progress_info ids for bonding and enabling steps. Each is a separate literal with no
     * arithmetic link.
     */
    public static int DzDataController_progress_info_bonded = 2131755263;
    public static int DzDataController_progress_info_bonding = 2131755264;
    public static int DzDataController_progress_info_disabled = 2131755265;
    public static int DzDataController_progress_info_enabled = 2131755266;
    public static int DzDataController_progress_info_enabling = 2131755267;
    public static int DzDataController_progress_info_unbonded = 2131755268;
    /**
     * This unknown-error id has no DzDataController prefix and sits apart from the api_error group
     * above.
     */
    public static int api_error_unknownError = 2131755527;
    public static int app_name = 2131755528;
    public static int general_net_error = 2131755612;
    /**
     * Three msg_data_file ids for an Excel success, an invalid file and a file with no data.
     */
    public static int msg_data_file_excel_success = 2131755643;
    public static int msg_data_file_invalid = 2131755644;
    public static int msg_data_file_no_data = 2131755645;
    /**
     * The remaining ids have no prefix and are listed alphabetically with the rest, not grouped by
     * screen.
     */
    public static int online_login_id = 2131755697;
    public static int parse_data_file_when_received = 2131755702;
    public static int str_close = 2131755744;
    public static int str_enquirement = 2131755749;
    public static int tip_label_recognized_use_it = 2131755781;
}
