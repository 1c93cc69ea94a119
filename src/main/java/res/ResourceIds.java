/*
 * String ids held as fixed int literals rather than read from a generated R class. The class
 * shares its simple name with resources.ResourceIds but declares different fields.
 */
package res;

/**
 * String resource ids.
 */
public abstract class ResourceIds {
    public static int DzCommon_app_path = 2131755013;
    public static int cloud_url = 2131755541;
    public static int file_download_net_error = 2131755605;
    public static int font_refresh_count = 2131755607;
    public static int font_refresh_over = 2131755609;
    public static int str_user_other_font = 2131755766;
    public static int webapi_font_type = 2131756162;
}
