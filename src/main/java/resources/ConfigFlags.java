package resources;

/**
 * Configuration flag ids (string resources holding true or false).
 */
public abstract class ConfigFlags {
    public static int DzPrinter_trigger_usb_only_visible = 2131755473;
}
