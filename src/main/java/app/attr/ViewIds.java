/*
 * Mirrors view ids from the R class of the weida_label package as public static int fields, one
 * per id and named like it, so other packages refer to these views through this class. Each field
 * takes its value from the matching R field when this class is initialized. The class is abstract
 * and has no other members, so it serves only as a namespace. Fields are listed in ASCII name
 * order, which is why printerLayout comes before printer_name_view.
 */
package app.attr;

/**
 * View id resource ids.
 */
public abstract class ViewIds {
    /**
     * Two battery_ ids; view_charging, at the end of the list, is a separate id and not part of
     * this pair.
     */
    public static int battery_charging = com.syrovia.weida_label.R.id.battery_charging;
    public static int battery_not_charging = com.syrovia.weida_label.R.id.battery_not_charging;
    public static int btn_disconnect_view = com.syrovia.weida_label.R.id.btn_disconnect_view;
    public static int btn_more_view = com.syrovia.weida_label.R.id.btn_more_view;
    public static int btn_printer_light = com.syrovia.weida_label.R.id.btn_printer_light;
    public static int connect_time_view = com.syrovia.weida_label.R.id.connect_time_view;
    public static int icon_connect_type = com.syrovia.weida_label.R.id.icon_connect_type;
    public static int img_item_printer_rssi = com.syrovia.weida_label.R.id.img_item_printer_rssi;
    public static int item_connect = com.syrovia.weida_label.R.id.item_connect;
    public static int item_printer_common = com.syrovia.weida_label.R.id.item_printer_common;
    public static int more_information_line = com.syrovia.weida_label.R.id.more_information_line;
    public static int printerLayout = com.syrovia.weida_label.R.id.printerLayout;
    public static int printer_name_view = com.syrovia.weida_label.R.id.printer_name_view;
    /**
     * Four numbered left ids, 1 to 4, then one right id; nothing here groups them, so code that
     * handles all four left views must name each field.
     */
    public static int printer_power_left_view1 = com.syrovia.weida_label.R.id.printer_power_left_view1;
    public static int printer_power_left_view2 = com.syrovia.weida_label.R.id.printer_power_left_view2;
    public static int printer_power_left_view3 = com.syrovia.weida_label.R.id.printer_power_left_view3;
    public static int printer_power_left_view4 = com.syrovia.weida_label.R.id.printer_power_left_view4;
    public static int printer_power_right_view = com.syrovia.weida_label.R.id.printer_power_right_view;
    public static int printer_status_view = com.syrovia.weida_label.R.id.printer_status_view;
    /**
     * The seven tr_item_ ids; the suffixes connect_time, printer_charge, printer_hardversion,
     * printer_power, printer_softversion, printer_status and printer_type each reappear among the
     * txt_item_ ids below.
     */
    public static int tr_item_connect_time = com.syrovia.weida_label.R.id.tr_item_connect_time;
    public static int tr_item_printer_charge = com.syrovia.weida_label.R.id.tr_item_printer_charge;
    public static int tr_item_printer_hardversion = com.syrovia.weida_label.R.id.tr_item_printer_hardversion;
    public static int tr_item_printer_power = com.syrovia.weida_label.R.id.tr_item_printer_power;
    public static int tr_item_printer_softversion = com.syrovia.weida_label.R.id.tr_item_printer_softversion;
    public static int tr_item_printer_status = com.syrovia.weida_label.R.id.tr_item_printer_status;
    public static int tr_item_printer_type = com.syrovia.weida_label.R.id.tr_item_printer_type;
    /**
     * The txt_item_ ids; printer_address, printer_bttype and printer_name have no tr_item_ id with
     * the same suffix above.
     */
    public static int txt_item_connect_time = com.syrovia.weida_label.R.id.txt_item_connect_time;
    public static int txt_item_printer_address = com.syrovia.weida_label.R.id.txt_item_printer_address;
    public static int txt_item_printer_bttype = com.syrovia.weida_label.R.id.txt_item_printer_bttype;
    public static int txt_item_printer_charge = com.syrovia.weida_label.R.id.txt_item_printer_charge;
    public static int txt_item_printer_hardversion = com.syrovia.weida_label.R.id.txt_item_printer_hardversion;
    public static int txt_item_printer_name = com.syrovia.weida_label.R.id.txt_item_printer_name;
    public static int txt_item_printer_power = com.syrovia.weida_label.R.id.txt_item_printer_power;
    public static int txt_item_printer_softversion = com.syrovia.weida_label.R.id.txt_item_printer_softversion;
    public static int txt_item_printer_status = com.syrovia.weida_label.R.id.txt_item_printer_status;
    public static int txt_item_printer_type = com.syrovia.weida_label.R.id.txt_item_printer_type;
    public static int view_charging = com.syrovia.weida_label.R.id.view_charging;
}
