/*
 * Colour ids held as fixed int literals, not read from a generated R class. The fields are not
 * final, so they are not compile-time constants.
 */
package resources;

/**
 * Color resource ids.
 */
public abstract class ColorResources {
    public static int DZ_GREEN_COLOR = 2131099657;
    public static int DZ_ORANGE_COLOR = 2131099660;
    public static int DZ_RED_COLOR = 2131099661;
    public static int DZ_SYSTEM_ACTION_COLOR = 2131099662;
    public static int DZ_SYSTEM_ACTION_COLOR2 = 2131099663;
    public static int DZ_WHITE_COLOR = 2131099665;
}
