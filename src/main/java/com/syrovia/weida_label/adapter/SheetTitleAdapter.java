/*
 * Shows the sheet names of a spreadsheet as a list of titles, one per sheet. The sheet at
 * selectedIndex, which starts at 0, gets a rounded filled background and white text. Every other
 * sheet gets no background and action-color text. A tap reports only the sheet's position to the
 * listener. Neither setSheets nor setSelectedIndex notifies the adapter, so callers must trigger a
 * refresh themselves before the change is drawn.
 */
package com.syrovia.weida_label.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.common.DisplayUtils;
import com.syrovia.common.DrawableUtils;
import com.syrovia.common.DzApplication;
import com.syrovia.excel.DzExcel;
import com.syrovia.view.ResourceUtils;

import java.util.List;

import app.resid.ColorRes;
import app.resid.IdRes;
import app.resid.LayoutRes;

public class SheetTitleAdapter extends RecyclerView.Adapter<SheetTitleAdapter.SheetTitleViewHolder> {

    private final OnSheetSelectListener listener;

    public SheetTitleAdapter(OnSheetSelectListener listener) {
        this.listener = listener;
    }

    private List<DzExcel.DzSheet> sheets;
    private int selectedIndex = 0;

    /**
     * The radius is 8 dp converted to pixels, so a density of 2.0 gives 16 px. A new drawable is
     * built on every selected bind.
     */
    private Drawable createSelectedBackground() {
        int radius = (int) (8 * DisplayUtils.getDensity(DzApplication.getContext()));
        return DrawableUtils.createRoundDrawable(ResourceUtils.getColor(ColorRes.DZ_SYSTEM_ACTION_COLOR), true, true, radius);
    }

    /**
     * Selection is not changed here; the highlight only moves when setSelectedIndex is called and
     * the list is rebound.
     */
    private void onItemClick(int position, View titleView) {
        if (listener != null) {
            listener.onSheetSelect(position);
        }
    }

    @Override
    public void onBindViewHolder(SheetTitleViewHolder holder, int position) {
        DzExcel.DzSheet sheet = sheets.get(position);
        // A null entry returns before any view is touched, so a recycled holder keeps the title
        // and click handler of the row it last showed.
        if (sheet == null) {
            return;
        }
        String title = sheet.name;
        holder.titleView.setText(title);
        // The lambda captures the position at bind time, so it goes stale if items move without a
        // rebind.
        holder.titleView.setOnClickListener(v -> onItemClick(position, v));
        if (this.selectedIndex == position) {
            holder.titleView.setBackground(createSelectedBackground());
            holder.titleView.setTextColor(ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR));
        } else {
            // The background is cleared explicitly so that a recycled view that was once selected
            // loses its highlight.
            holder.titleView.setBackground(null);
            holder.titleView.setTextColor(ResourceUtils.getColor(ColorRes.DZ_SYSTEM_ACTION_COLOR));
        }
    }

    @Override
    public SheetTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SheetTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_data_file_title_sheet_item, parent, false));
    }

    /**
     * The list is only stored; no notify is issued.
     */
    public void setSheets(List<DzExcel.DzSheet> sheets) {
        this.sheets = sheets;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount() {
        if (sheets == null) {
            return 0;
        }
        return sheets.size();
    }

    public static class SheetTitleViewHolder extends RecyclerView.ViewHolder {
        private SheetTitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(IdRes.sheet_title_preview);
        }

        public TextView titleView;
    }

    public interface OnSheetSelectListener {
        void onSheetSelect(int index);
    }
}
