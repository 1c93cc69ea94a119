/*
 * Holds two mutable static int identifiers whose values differ by one.
 */
package app.resources2;

public abstract class SoundMessageIds {
    public static int beep = 2131689472;
    public static int msg = 2131689473;
}
