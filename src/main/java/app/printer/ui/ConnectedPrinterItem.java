/*
 * Binds one connected printer's DzPrinterInfo into a list row: status text, name, a four-segment
 * battery gauge or a charging bar, a light button, and optional more-info and disconnect buttons.
 * initView inflates or reuses the row, refreshes the view holder, then fills each part from
 * printerInfo. Clicks go to the printer instance from IDzPrinter.Factory or to the abstract
 * disconnect and showMoreInformation, which a subclass supplies. Listeners are set again on every
 * bind, so a recycled row always calls back into the item that bound it last.
 */
package app.printer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovia.cloud.print.DzPrinterInfo;
import com.syrovia.common.StringUtils;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.ItemBase;

import app.attr.ThemeColors;
import app.attr.ViewIds;
import app.attr.LayoutIds;
import app.attr.StringResources;

/**
 * Menu item for the connected printer
 */
public abstract class ConnectedPrinterItem extends ItemBase {

    /**
     * Holds the row's child views and is stored as the row's tag. Because it is an inner class,
     * each instance also keeps a reference to the item that created it.
     */
    class ConnectedPrinterViewHolder {
        //Printer status bar
        public TextView statusView;
        public TextView nameView;

        //Printer battery
        public LinearLayout batteryNotChargingLayout;

        public View powerLevel1View;
        public View powerLevel2View;
        public View powerLevel3View;
        public View powerLevel4View;

        public View batteryChargingView;
        public View powerRightView;
        public View lightButton;
        public ImageView chargingIcon;

        //More information
        public TextView moreInfoButton;
        public View moreInfoLine;

        //Disconnect
        public TextView disconnectButton;
    }

    /**
     * May be null. In that case initView leaves the row as it was inflated or as it was last
     * bound.
     */
    private DzPrinterInfo printerInfo;
    /**
     * Set at construction. It decides whether the more-info button and its divider are shown or
     * removed from the layout.
     */
    private boolean showMoreInfo;

    public ConnectedPrinterItem(DzPrinterInfo pi, boolean showMoreInfo) {
        // Passes null for both ItemBase arguments; everything shown comes from printerInfo in
        // initView.
        super(null, null);
        this.printerInfo = pi;
        this.showMoreInfo = showMoreInfo;
    }

    @Override
    protected View initView(View convertView, ViewGroup parent) {
        ConnectedPrinterViewHolder holder;
        // A non-null convertView must be a row this class inflated, with a
        // ConnectedPrinterViewHolder as its tag; any other tag type would fail the cast.
        if(convertView != null){
            holder = (ConnectedPrinterViewHolder) convertView.getTag();
        } else {
            holder = new ConnectedPrinterViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            // Inflating with attachToRoot false applies the parent's layout params without adding
            // the row, which leaves adding it to the list.
            convertView = inflater.inflate(LayoutIds.layout_item_printer_connected, parent, false);
            convertView.setTag(holder);
        }

        //add status view
        holder.statusView = convertView.findViewById(ViewIds.printer_status_view);

        //add name view
        holder.nameView = convertView.findViewById(ViewIds.printer_name_view);

        //battery not charging
        holder.batteryNotChargingLayout = convertView.findViewById(ViewIds.battery_not_charging);
        // The views are looked up again on every bind, even for reused rows, so every holder field
        // is current before any of them is used.
        holder.powerLevel1View = convertView.findViewById(ViewIds.printer_power_left_view1);
        holder.powerLevel2View = convertView.findViewById(ViewIds.printer_power_left_view2);
        holder.powerLevel3View = convertView.findViewById(ViewIds.printer_power_left_view3);
        holder.powerLevel4View = convertView.findViewById(ViewIds.printer_power_left_view4);

        //Battery charging
        holder.batteryChargingView = convertView.findViewById(ViewIds.battery_charging);

        holder.powerRightView = convertView.findViewById(ViewIds.printer_power_right_view);
        holder.lightButton = convertView.findViewById(ViewIds.btn_printer_light);
        holder.chargingIcon = convertView.findViewById(ViewIds.view_charging);

        //More information
        holder.moreInfoButton = convertView.findViewById(ViewIds.btn_more_view);
        holder.moreInfoLine = convertView.findViewById(ViewIds.more_information_line);

        //Disconnect
        holder.disconnectButton = convertView.findViewById(ViewIds.btn_disconnect_view);

        // Returns after the lookups but before any text or visibility is changed, so a null
        // printerInfo leaves the row as its last binding left it.
        if(printerInfo == null){
            return convertView;
        }

        //set status view
        if(holder.statusView != null){
            String strStatus = printerInfo.getPrinterStatus();
            // A status equal to the localized normal string is drawn in gray; any other status is
            // drawn in red.
            int colorId = StringUtils.equals(ResourceUtils.getString(StringResources.str_normal), strStatus) ? ThemeColors.MY_GRAY_COLOR : ThemeColors.battery_red;

            holder.statusView.setText(printerInfo.getPrinterStatus());
            holder.statusView.setTextColor(ResourceUtils.getColor(colorId));
        }

        //set name view
        if(holder.nameView != null && !StringUtils.isEmpty(printerInfo.mDeviceName)){
            // Skipped when mDeviceName is empty, so a reused row keeps the name it already shows.
            holder.nameView.setText(printerInfo.getShownDeviceName());
        }

        // The number of lit battery segments, read once. Only the values 1 to 4 light anything.
        int lightCount = printerInfo.getPowerPercentCount();
        // While charging, the segment layout is removed and a green charging bar takes its place,
        // so lightCount is not used.
        if(printerInfo.isCharging()){
            holder.batteryNotChargingLayout.setVisibility(View.GONE);
            holder.batteryChargingView.setVisibility(View.VISIBLE);
            holder.chargingIcon.setVisibility(View.VISIBLE);
            holder.batteryChargingView.setBackgroundColor(ResourceUtils.getColor(ThemeColors.DZ_GREEN_COLOR));
        }else{
            holder.batteryNotChargingLayout.setVisibility(View.VISIBLE);
            holder.batteryChargingView.setVisibility(View.GONE);
            holder.chargingIcon.setVisibility(View.GONE);
            // Segments fill from the first one upward, and the colour follows the count: 1 is red,
            // 2 is orange, 3 or 4 is green. For example, a count of 2 shows the first two segments
            // in orange and hides segments 3 and 4.
            switch (lightCount){
                case 1:
                    //show 1 light
                    holder.powerLevel1View.setVisibility(View.VISIBLE);
                    holder.powerLevel1View.setBackgroundColor(ResourceUtils.getColor(ThemeColors.DZ_RED_COLOR));

                    // Unlit segments are made INVISIBLE rather than GONE, so the gauge keeps its
                    // width.
                    holder.powerLevel2View.setVisibility(View.INVISIBLE);
                    holder.powerLevel3View.setVisibility(View.INVISIBLE);
                    holder.powerLevel4View.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    //show 2 lights
                    holder.powerLevel1View.setVisibility(View.VISIBLE);
                    holder.powerLevel1View.setBackgroundColor(ResourceUtils.getColor(ThemeColors.DZ_ORANGE_COLOR));
                    holder.powerLevel2View.setVisibility(View.VISIBLE);
                    holder.powerLevel2View.setBackgroundColor(ResourceUtils.getColor(ThemeColors.DZ_ORANGE_COLOR));

                    holder.powerLevel3View.setVisibility(View.INVISIBLE);
                    holder.powerLevel4View.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    //show 3 lights
                    holder.powerLevel1View.setVisibility(View.VISIBLE);
                    holder.powerLevel1View.setBackgroundColor(ResourceUtils.getColor(ThemeColors.DZ_GREEN_COLOR));
                    holder.powerLevel2View.setVisibility(View.VISIBLE);
                    holder.powerLevel2View.setBackgroundColor(ResourceUtils.getColor(ThemeColors.DZ_GREEN_COLOR));
                    holder.powerLevel3View.setVisibility(View.VISIBLE);
                    holder.powerLevel3View.setBackgroundColor(ResourceUtils.getColor(ThemeColors.DZ_GREEN_COLOR));

                    holder.powerLevel4View.setVisibility(View.INVISIBLE);
                    break;
                case 4:
                    //show 4 lights
                    holder.powerLevel1View.setVisibility(View.VISIBLE);
                    holder.powerLevel1View.setBackgroundColor(ResourceUtils.getColor(ThemeColors.DZ_GREEN_COLOR));
                    holder.powerLevel2View.setVisibility(View.VISIBLE);
                    holder.powerLevel2View.setBackgroundColor(ResourceUtils.getColor(ThemeColors.DZ_GREEN_COLOR));
                    holder.powerLevel3View.setVisibility(View.VISIBLE);
                    holder.powerLevel3View.setBackgroundColor(ResourceUtils.getColor(ThemeColors.DZ_GREEN_COLOR));
                    holder.powerLevel4View.setVisibility(View.VISIBLE);
                    holder.powerLevel4View.setBackgroundColor(ResourceUtils.getColor(ThemeColors.DZ_GREEN_COLOR));
                    break;
                // A count of zero, a negative count or one above 4 hides every segment, while the
                // empty battery layout stays visible.
                default:
                    //all lights are not shown
                    holder.powerLevel1View.setVisibility(View.INVISIBLE);
                    holder.powerLevel2View.setVisibility(View.INVISIBLE);
                    holder.powerLevel3View.setVisibility(View.INVISIBLE);
                    holder.powerLevel4View.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        //set light button
        if(holder.lightButton != null){
            holder.lightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends a fixed command through the instance IDzPrinter.Factory returns, not
                    // through printerInfo.
                    IDzPrinter printer = IDzPrinter.Factory.getInstance();
                    printer.write(new byte[] {0x1F, 0x23, 0x01, (byte)0xFF, (byte)0x88});
                }
            });
        }

        //set more info
        if(showMoreInfo && holder.moreInfoButton != null){
            // The divider line is switched together with the button, so the separator never shows
            // without it.
            holder.moreInfoLine.setVisibility(View.VISIBLE);
            holder.moreInfoButton.setVisibility(View.VISIBLE);
            holder.moreInfoButton.setText(StringResources.DzCommon_printer_more_information);
            holder.moreInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Passes the printerInfo field as it is when the click happens.
                  showMoreInformation(printerInfo);
                }
            });
        }else{
            holder.moreInfoLine.setVisibility(View.GONE);
            holder.moreInfoButton.setVisibility(View.GONE);
        }

        //set disconnect
        if(holder.disconnectButton != null){
            holder.disconnectButton.setText(StringResources.DzCommon_printer_disconnect);
            holder.disconnectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the disconnect to the subclass; this class changes neither the row nor
                    // printerInfo itself.
                    ConnectedPrinterItem.this.disconnect();
                }
            });
        }

        return convertView;
    }

    //add an interface for disconnect
    public abstract void disconnect();

    //add an interface for more information
    public abstract void showMoreInformation(DzPrinterInfo printerInfo);

}
