package baseres;

/**
 * String resource ids.
 */
public abstract class ResourceIds {
    public static int DzCommon_cancel = 2131755018;
}
