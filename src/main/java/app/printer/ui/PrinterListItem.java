/*
 * Shows one printer in a detail list: its name, connection type, an optional signal icon and its
 * address. When the printer is connected it adds rows for connect time, model, software and
 * hardware versions, power, charge and status. initView inflates or reuses the row and reads
 * everything from the final printerInfo, while subclasses supply the RSSI through getRssi. The
 * showRssi and showAddressType switches are static, so changing them affects every item the next
 * time it is bound.
 */
package app.printer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.syrovia.cloud.print.DzPrinterInfo;
import com.syrovia.common.StringUtils;
import com.syrovia.view.ButtonUtils;
import com.syrovia.view.menu.ItemBase;

import app.attr.DrawableIds;
import app.attr.ViewIds;
import app.attr.LayoutIds;
import app.attr.StringResources;

public abstract class PrinterListItem extends ItemBase {

    /**
     * Must be non-null, because the constructor calls getShownName on it to build the item's
     * title.
     */
    public final DzPrinterInfo printerInfo;
    public final boolean usbConnection;

    public PrinterListItem(DzPrinterInfo printerInfo, boolean usbConnection) {
        super(null, printerInfo.getShownName());
        this.printerInfo = printerInfo;
        this.usbConnection = usbConnection;
    }

    /**
     * Off by default. When set, non-USB rows show an icon chosen from getRssi.
     */
    public static boolean showRssi = false;
    public static boolean showAddressType = false;

    /**
     * Indexed by signal level plus one, so a level of -1 selects slot 0, which holds 0 rather than
     * a drawable. Slots 1 to 6 hold printer_rssi_0 to printer_rssi_5.
     */
    public static final int[] rssiIcons = new int[] { 0, DrawableIds.printer_rssi_0, DrawableIds.printer_rssi_1, DrawableIds.printer_rssi_2, DrawableIds.printer_rssi_3, DrawableIds.printer_rssi_4, DrawableIds.printer_rssi_5, };

    @Override
    protected boolean isClickable() {
        // The row as a whole does not react to clicks.
        return false;
    }

    /**
     * May return null; the value is passed straight to PrinterSignal.Rssi.getLevel.
     */
    protected abstract Integer getRssi();

    /**
     * Creates the view showing the printer's details
     */
    @Override
    protected View initView(View convertView, ViewGroup parent){
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // Inflated without a parent, so the root element's layout attributes are not taken
            // from the list.
            convertView = inflater.inflate(LayoutIds.layout_item_printer, null);
        }

        final TableRow trConnectTime = convertView.findViewById(ViewIds.tr_item_connect_time);
        final TableRow tr1 = convertView.findViewById(ViewIds.tr_item_printer_type);
        final TableRow tr2 = convertView.findViewById(ViewIds.tr_item_printer_softversion);
        final TableRow tr3 = convertView.findViewById(ViewIds.tr_item_printer_hardversion);
        final TableRow tr4 = convertView.findViewById(ViewIds.tr_item_printer_power);
        final TableRow tr5 = convertView.findViewById(ViewIds.tr_item_printer_charge);
        final TableRow tr6 = convertView.findViewById(ViewIds.tr_item_printer_status);
        final TextView name = convertView.findViewById(ViewIds.txt_item_printer_name);
        final TextView bttype = convertView.findViewById(ViewIds.txt_item_printer_bttype);
        final ImageView rssi = convertView.findViewById(ViewIds.img_item_printer_rssi);
        final TextView connectTime = convertView.findViewById(ViewIds.txt_item_connect_time);
        final TextView printerType = convertView.findViewById(ViewIds.txt_item_printer_type);
        final TextView address = convertView.findViewById(ViewIds.txt_item_printer_address);
        final TextView softversion = convertView.findViewById(ViewIds.txt_item_printer_softversion);
        final TextView hardversion = convertView.findViewById(ViewIds.txt_item_printer_hardversion);
        final TextView power = convertView.findViewById(ViewIds.txt_item_printer_power);
        final TextView charge = convertView.findViewById(ViewIds.txt_item_printer_charge);
        final TextView status = convertView.findViewById(ViewIds.txt_item_printer_status);

        // Set text
        if (name == null) {
            // A row without the name view returns null instead of a view.
            return null;
        } else {
            ButtonUtils.setText(name, printerInfo.mDeviceName);
            // Connection type and signal strength
            if(usbConnection){
                // USB rows always show the USB label and never a signal icon, whatever the static
                // switches say.
                ButtonUtils.setText(bttype, StringResources.str_usb);
                bttype.setVisibility(View.VISIBLE);
                rssi.setVisibility( View.GONE );
            }else{
                if(showAddressType){
                    ButtonUtils.setText(bttype, printerInfo.getAddressType());
                    bttype.setVisibility(View.VISIBLE);
                }else{
                    bttype.setVisibility(View.GONE);
                }
                if (showRssi) {
                    // For example, a level of 3 becomes index 4, which selects printer_rssi_3. Any
                    // result outside 0 to 6 after the shift clears the image.
                    int signal_level = com.syrovia.printer.PrinterModels.PrinterDiscoveredInfo.levelOf(getRssi()) + 1;
                    if (signal_level >= 0 && signal_level < rssiIcons.length) {
                        ButtonUtils.setImage(rssi, rssiIcons[signal_level]);
                    } else {
                        ButtonUtils.setImage(rssi, null);
                    }
                    rssi.setVisibility( View.VISIBLE );
                } else {
                    rssi.setVisibility( View.GONE );
                }
            }
            // The address is written for every connection type, including USB.
            ButtonUtils.setText(address , printerInfo.mDeviceAddress);

            // Detail rows are shown only for a connected printer. Otherwise all seven are hidden,
            // so a reused row never shows details from an earlier binding.
            if(this.printerInfo.isConnected()){
                //displays the printer details
                trConnectTime.setVisibility(View.VISIBLE);
                String timeFormat = this.printerInfo.getShownConnectTime();
                ButtonUtils.setText(connectTime, timeFormat);

                tr1.setVisibility(View.VISIBLE);
                ButtonUtils.setText(printerType, this.printerInfo.getShownDeviceType());

                tr2.setVisibility(View.VISIBLE);
                ButtonUtils.setText(softversion, this.printerInfo.mSoftwareVersion);

                tr3.setVisibility(View.VISIBLE);
                ButtonUtils.setText(hardversion, this.printerInfo.mHardwareVersion);

                tr4.setVisibility(View.VISIBLE);
                // Formats the percentage as plain text; for example, a value of 85 becomes 85%.
                ButtonUtils.setText(power, "" + this.printerInfo.getPowerPercentValue() + "%");

                tr5.setVisibility(View.VISIBLE);
                String strPowerStatus = this.printerInfo.getChargeStatus();
                ButtonUtils.setText(charge, strPowerStatus);

                tr6.setVisibility(View.VISIBLE);
                String strStatus = this.printerInfo.getPrinterStatus();
                // An empty status clears the view's text.
                if(!StringUtils.isEmpty(strStatus)){
                    ButtonUtils.setText(status, strStatus);
                } else {
                    status.setText("");
                }
            }else{
                //need to hide it
                trConnectTime.setVisibility(View.GONE);
                tr1.setVisibility(View.GONE);
                tr2.setVisibility(View.GONE);
                tr3.setVisibility(View.GONE);
                tr4.setVisibility(View.GONE);
                tr5.setVisibility(View.GONE);
                tr6.setVisibility(View.GONE);
            }
        }

        return convertView;
    }



}
