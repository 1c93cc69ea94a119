/*
 * Layout ids copied from R.layout.
 */
package resources;

/**
 * Layout resource ids.
 */
public abstract class LayoutResources {
    public static int activity_splash = com.syrovia.weida_label.R.layout.activity_splash;
    /**
     * It is the layout counterpart of the view id IdResources.layout_printer_state, which has the
     * same name but a different R class.
     */
    public static int layout_printer_state = com.syrovia.weida_label.R.layout.layout_printer_state;
    public static int layout_signature_dialog = com.syrovia.weida_label.R.layout.layout_signature_dialog;
}
