package res;

/**
 * Color resource ids.
 */
public abstract class Colors {
    public static int MY_GRAY_COLOR = 2131099673;
}
