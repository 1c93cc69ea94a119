/*
 * Drawable ids held as fixed int literals in public static fields that are not final.
 */
package res;

/**
 * Drawable resource ids.
 */
public abstract class Drawables {
    public static int icon_switcher_off = 2131230989;
    public static int icon_switcher_on = 2131230990;
    public static int label_null_image = 2131231042;
    public static int list_null = 2131231058;
}
