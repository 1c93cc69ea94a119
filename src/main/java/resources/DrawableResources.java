/*
 * Drawable ids for printer state icons, held as fixed int literals.
 */
package resources;

/**
 * Drawable resource ids.
 */
public abstract class DrawableResources {
    public static int printer_charging = 2131231154;
    public static int printer_not_connect = 2131231156;
    /**
     * printer_power_0 through printer_power_4 are five separate fields. Code that picks one by
     * level must map the level to a field itself.
     */
    public static int printer_power_0 = 2131231158;
    public static int printer_power_1 = 2131231159;
    public static int printer_power_2 = 2131231160;
    public static int printer_power_3 = 2131231161;
    public static int printer_power_4 = 2131231162;
}
