/*
 * Shows a known printer as a compact row with a connection-type icon coloured by signal strength,
 * its name, an optional last connect time and a connect label. initView fills a static view holder
 * kept in the row's tag and changes the padding depending on whether a connect time exists. It
 * maps the subclass's getRssi value through signalLevel to green, orange or red. The row itself is
 * not clickable.
 */
package app.printer.ui;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrovia.cloud.print.DzPrinterInfo;
import com.syrovia.common.DrawableUtils;
import com.syrovia.common.DzTime;
import com.syrovia.common.StringUtils;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.ItemBase;

import java.util.Date;

import app.attr.DimenIds;
import app.attr.DrawableIds;
import app.attr.ThemeColors;
import app.attr.ViewIds;
import app.attr.LayoutIds;
import app.attr.StringResources;

public abstract class CommonPrinterItem extends ItemBase {

    /**
     * Static, so it keeps no reference to the item; it is reused across binds through the row's
     * tag.
     */
    static class CommonPrinterViewHolder {
        //Printer status bar
        LinearLayout itemLayout;
        RelativeLayout printerLayout;

        ImageView connectTypeIcon;
        AutoScaleTextView nameView;
        AutoScaleTextView connectTimeView;
        AutoScaleTextView connectButton;
    }

    /**
     * Public and mutable, and initView reads it again on every bind.
     */
    public DzPrinterInfo printerInfo;

    public CommonPrinterItem(DzPrinterInfo pi) {
        super(null, null);
        this.printerInfo = pi;
    }

    @Override
    protected View initView(View convertView, ViewGroup parent) {
        CommonPrinterViewHolder holder;
        if(convertView != null){
            holder = (CommonPrinterViewHolder) convertView.getTag();
        } else {
            holder = new CommonPrinterViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            convertView = inflater.inflate(LayoutIds.layout_item_printer_common, parent, false);
            convertView.setTag(holder);
        }

        holder.itemLayout = convertView.findViewById(ViewIds.item_printer_common);
        holder.printerLayout = convertView.findViewById(ViewIds.printerLayout);
        holder.connectTypeIcon = convertView.findViewById(ViewIds.icon_connect_type);
        holder.nameView = convertView.findViewById(ViewIds.printer_name_view);
        holder.connectTimeView = convertView.findViewById(ViewIds.connect_time_view);
        holder.connectButton = convertView.findViewById(ViewIds.item_connect);

        // Null info or an empty device name returns the row after the lookups only, without
        // setting any content.
        if(printerInfo == null || StringUtils.isEmpty(printerInfo.mDeviceName)){
            return convertView;
        }

        //Adjust the layout padding depending on whether a connection time is shown
        if(StringUtils.isEmpty(printerInfo.mConnectTime)){
            // Without a connect time, view_vertical_padding3 is used at both top and bottom, and
            // the left and right padding stay as they are.
            int paddingTop = (int) ResourceUtils.getDimension(DimenIds.view_vertical_padding3);
            int paddingLeft = holder.printerLayout.getPaddingLeft();
            int paddingRight = holder.printerLayout.getPaddingRight();
            holder.printerLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingTop);

            ViewGroup.MarginLayoutParams iconLayoutParams = (ViewGroup.MarginLayoutParams) holder.connectTypeIcon.getLayoutParams();
            iconLayoutParams.topMargin = 0;

            holder.connectTimeView.setVisibility(View.GONE);
        }else{
            int paddingTop = (int) ResourceUtils.getDimension(DimenIds.view_vertical_padding2);
            int paddingLeft = holder.printerLayout.getPaddingLeft();
            int paddingRight = holder.printerLayout.getPaddingRight();
            // With a connect time, the top padding is halved and the icon is moved down by the
            // same half. For example, a view_vertical_padding2 of 21 px gives a top of 10 after
            // integer division, a bottom of 21 and an icon top margin of 10.
            holder.printerLayout.setPadding(paddingLeft, paddingTop/2, paddingRight, paddingTop);

            //Move the connection type icon down
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.connectTypeIcon.getLayoutParams();
            marginLayoutParams.setMargins(0, paddingTop/2, 0, 0);

            //Show the last connection time
            holder.connectTimeView.setVisibility(View.VISIBLE);
            // DzTime parses mConnectTime and formats it to the minute; the result is then prefixed
            // with the localized label and a space.
            Date date = DzTime.parseDate(printerInfo.mConnectTime);
            String strTimeFormat = DzTime.formatDate(date, DzTime.TimeFormat.Minute);

            String strText = String.format("%s %s",
                    ResourceUtils.getString(StringResources.DzCommon_item_connect_time),
                    strTimeFormat);
            holder.connectTimeView.setText(strText);
        }

        //set printer connect type
        int level = signalLevel(this.getRssi(printerInfo));
        //show the icon of wifi
        if(printerInfo.mConnectType == 240){
            // The Wi-Fi icon is tinted green for level 1, orange for level 2, and red for level 3
            // or the unknown level -1.
            int color;
            if(level == 1){
                color = ResourceUtils.getColor(ThemeColors.DZ_GREEN_COLOR);
            }else if(level == 2){
                color = ResourceUtils.getColor(ThemeColors.DZ_ORANGE_COLOR);
            }else {
                color = ResourceUtils.getColor(ThemeColors.DZ_RED_COLOR);
            }
            Drawable drawable = DrawableUtils.tint(ResourceUtils.getDrawable(DrawableIds.printer_wifi), color);
            holder.connectTypeIcon.setImageDrawable(drawable);
        }
        //show the Bluetooth icon with a color
        else{
            // Every other connect type uses ready-made Bluetooth drawables with the same green,
            // orange and red scheme.
            Drawable drawable;
            if(level == 1){
                drawable = ResourceUtils.getDrawable(DrawableIds.printer_ble_green);
            }else if(level == 2){
                drawable = ResourceUtils.getDrawable(DrawableIds.printet_ble_orange);
            }else {
                drawable = ResourceUtils.getDrawable(DrawableIds.printer_ble_red);
            }
            holder.connectTypeIcon.setImageDrawable(drawable);
        }

        //set name view
        holder.nameView.setText(printerInfo.getShownDeviceName());
        //set connect button
        holder.connectButton.setText(ResourceUtils.getString(StringResources.DzCommon_connect));

        return convertView;
    }

    /**
     * The subclass supplies the RSSI for a given printer; null is allowed and maps to level -1.
     */
    public abstract Integer getRssi(DzPrinterInfo pi);

    public static int signalLevel(Integer rssi) {
        // Only readings from -100 to -1 are graded: -60 and above is 1, -75 and above is 2, -90
        // and above is 3. For example, -70 gives 2 and -95 gives -1. Null, zero, positive values
        // and readings below -100 also give -1.
        if (rssi != null && rssi < 0 && rssi >= -100) {
            if (rssi >= -60)
                return 1;
            if (rssi >= -75)
                return 2;
            if (rssi >= -90)
                return 3;
        }
        return -1; // unknown
    }

    @Override
    protected boolean isClickable() {
        return false;
    }

}
