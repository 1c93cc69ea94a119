/*
 * Exposes three printer-item layout ids from the generated R class as static fields, one per
 * layout and named like it.
 */
package app.attr;

/**
 * Layout resource ids.
 */
public abstract class LayoutIds {
    public static int layout_item_printer = com.syrovia.weida_label.R.layout.layout_item_printer;
    public static int layout_item_printer_common = com.syrovia.weida_label.R.layout.layout_item_printer_common;
    public static int layout_item_printer_connected = com.syrovia.weida_label.R.layout.layout_item_printer_connected;
}
