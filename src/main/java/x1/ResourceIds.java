/*
 * Exposes each id as a static int field that other code reads by name; the class is abstract, so
 * it cannot be instantiated itself.
 */
package x1;

/**
 * String resource ids.
 */
public abstract class ResourceIds {
    /**
     * None of these fields is final, so callers read each value at run time instead of having it
     * inlined, and any code may assign a new one.
     */
    public static int DzDataController_api_error_user_status_changed_need_relogin = 2131755217;
    public static int DzDataController_message_printer_connect_failed = 2131755246;
    public static int DzDataController_msg_error_scan_template = 2131755250;
    public static int DzDataController_msg_login_success_sync = 2131755252;
    public static int DzDataController_printer_state_connecting = 2131755258;
    public static int api_error_unknownError = 2131755527;
    public static int app_name_upload = 2131755529;
    public static int app_no = 2131755530;
    public static int cloud_url = 2131755541;
    public static int msg_login_success_only = 2131755652;
    public static int webapi_logo_type = 2131756164;
}
