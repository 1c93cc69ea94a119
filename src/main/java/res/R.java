package res;

/**
 * Configuration string ids.
 */
public abstract class R {
    public static int DzCommon_printer_default_dpi = 2131755115;
    public static int DzCommon_printer_default_width = 2131755116;
    public static int DzPrinter_legacy_printer_names = 2131755463;
    public static int DzPrinter_support_printer_names = 2131755470;
    public static int DzPrinter_support_trade_names = 2131755472;
    public static int DzPrinter_unrestricted_trade_names = 2131755474;
}
