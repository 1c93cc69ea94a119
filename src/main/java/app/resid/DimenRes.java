package app.resid;

/**
 * Dimension resource ids.
 */
public abstract class DimenRes {
    public static int dp_8 = com.syrovia.weida_label.R.dimen.dp_8;
}
