package resid;

/**
 * Drawable resource ids.
 */
public abstract class DrawableIds {
    public static int label_null_image = 2131231042;
}
