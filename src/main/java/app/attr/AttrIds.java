/*
 * Holds seven consecutive integer ids, each one above the previous, computed once at class
 * initialization; the fields are mutable statics.
 */
package app.attr;

public abstract class AttrIds {

    public static int DateFormat = 0x7f030000;
    public static int GapType = DateFormat + 1;
    public static int LabelType = GapType + 1;
    public static int PrintDarkness = LabelType + 1;
    public static int PrintSpeed = PrintDarkness + 1;
    public static int TimeFormat = PrintSpeed + 1;
    public static int dzview_dialog_call = TimeFormat + 1;
}
