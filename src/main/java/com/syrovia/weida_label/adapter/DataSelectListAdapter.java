/*
 * Lists the rows of a table for picking, either several rows by row number or one row by list
 * position, with row 0 acting as a title row. onBindViewHolder styles each row and attaches a
 * click handler. onItemClick toggles the row view, updates selectedRows in multi-select mode and
 * reports to the listener. selectedRows is the list passed to setSelectedRows and is edited in
 * place, so the caller's list and getSelectedRows reflect each click.
 */
package com.syrovia.weida_label.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.common.DisplayUtils;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.DzConfig;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.excel.DzExcel;
import com.syrovia.view.DataItemView;
import com.syrovia.weida_label.data.PreViewType;
import com.syrovia.weida_label.data.TableItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import paths.AppPaths;

import app.resid.ColorRes;
import app.resid.IdRes;
import app.resid.LayoutRes;

public class DataSelectListAdapter extends RecyclerView.Adapter<DataSelectListAdapter.DataItemViewHolder> {
    private final Context context;
    /**
     * MultiSelect shows the select image and tracks row numbers. SingleSelect reports list
     * positions and highlights highlightIndex.
     */
    private final PreViewType viewType;
    private List items = new ArrayList();
    private final DzExcel excel;
    private List selectedRows;
    /**
     * List position that is drawn in the action colour when not in multi-select mode.
     */
    private final int highlightIndex;
    private final OnItemSelectListener listener;

    public DataSelectListAdapter(Context context, DzExcel excel, PreViewType viewType, int highlightIndex, OnItemSelectListener listener) {
        this.context = context;
        this.excel = excel;
        this.viewType = viewType;
        this.highlightIndex = highlightIndex;
        this.listener = listener;
    }

    public static class DataItemViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout itemContainer;
        private final DataItemView dataItemView;

        private DataItemViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(IdRes.data_file_item_view);
            dataItemView = itemView.findViewById(IdRes.data_item_view);
        }
    }

    private Bitmap loadImage(String name) {
        String folder = FileUtils.changeExtension(excel.fileName, ".images");
        String path = AppPaths.dataDir + StringUtils.addSuffix(folder);
        return DzBitmap.decodeFile(path + name);
    }

    /**
     * Every input index is kept, and an image that fails to decode is stored as a null value.
     */
    private Map convertBitmaps(Map<Integer, String> bitmaps) {
        if (bitmaps == null) {
            return null;
        }
        Map<Integer, Bitmap> results = new HashMap<>();
        bitmaps.forEach((idx, image) -> {
            Bitmap bmp = loadImage(image);
            results.put(idx, bmp);
        });

        return results;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int rowNum);
    }

    /**
     * Checks only data rows, skipping index 0, and returns false when there are none. It needs
     * selectedRows to be set once at least one data row exists. For rows numbered 1 to 3, it
     * returns true only when 1, 2 and 3 are all in selectedRows.
     */
    private boolean areAllRowsSelected() {
        if (items == null) {
            return false;
        }

        List tis = new ArrayList<>(items);
        if (tis.size() <= 1) {
            return false;
        }

        for (int i = 1; i < tis.size(); ++i) {
            TableItem item = (TableItem) tis.get(i);
            if (selectedRows.contains(item.mRowNum)) {
                // selected
            } else {
                return false;
            }
        }

        return true;
    }

    private void onItemClick(DataItemViewHolder holder, TableItem item, View view) {
        // The view's own selected state flips before the model changes, including when
        // multi-select returns early because no selectedRows list is set.
        holder.dataItemView.toggleSelect();
        if (viewType == PreViewType.MultiSelect) { // multi select
            if (selectedRows == null) return;
            if (selectedRows.contains(item.mRowNum)) {
                // Removing by the index from indexOf keeps List.remove(int) from reading the row
                // number itself as a position.
                int pos = selectedRows.indexOf(item.mRowNum);
                if (pos < selectedRows.size()) {
                    selectedRows.remove(pos);
                }
            } else {
                // Row number 0 is the title row and is never stored. Tapping it selects every data
                // row, or removes them all if all are already selected. With rows 1 to 3 and
                // selectedRows [2], a title tap gives [2, 1, 3].
                if (item.mRowNum != 0) { // not title
                    selectedRows.add(item.mRowNum);
                } else {  // select all
                    if (areAllRowsSelected()) { // all selected, unselect
                        for (int i = 1; i < items.size(); ++i) {
                            TableItem tableItem = (TableItem) items.get(i);
                            int rn = tableItem.mRowNum;
                            if (selectedRows.contains(rn)) {
                                int pos = selectedRows.indexOf(rn);
                                if (pos < selectedRows.size()) {
                                    selectedRows.remove(pos);
                                }
                            }
                        }
                    } else { // not all selected, select
                        for (int i = 1; i < items.size(); ++i) {
                            TableItem tableItem = (TableItem) items.get(i);
                            int rn = tableItem.mRowNum;
                            if (!selectedRows.contains(rn)) {
                                selectedRows.add(rn);
                            }
                        }
                    }
                }
            }
            // Reports the tapped row number, which is 0 for a title tap.
            if (listener != null) {
                listener.onItemSelected(item.mRowNum);
            }
        } else if (viewType == PreViewType.SingleSelect) { // single select
            if (listener != null) {
                // Single-select reports the item's position in items, not its row number.
                listener.onItemSelected(items.indexOf(item));
            }
        }

        holder.dataItemView.invalidate();
    }

    public List getSelectedRows() {
        return selectedRows;
    }

    @Override
    public void onBindViewHolder(DataItemViewHolder holder, int position) {
        // The holder is left unbound for an out-of-range position, a null item, a null title row
        // or a title without content.
        if (items == null || items.size() == 0 || position >= items.size()) {
            return;
        }

        TableItem item = (TableItem) items.get(position);
        if (item == null) {
            return;
        }
        TableItem title = (TableItem) items.get(0);
        if (title == null) {
            return;
        }
        Map<Integer, String> tc = title.mContentMap;
        if (tc == null) {
            return;
        }
        Map<Integer, String> contents = item.mContentMap;
        Map<Integer, String> imagePaths = item.mBitmapMap;

        // Height depends on whether the row lists any image names, not on whether they decode: 400
        // px if it lists any, otherwise 6.7% of the screen height.
        int height = (imagePaths != null && imagePaths.size() > 0) ?
                400 :
                (int) (DisplayUtils.getScreenHeight(context) * 0.067);
        ViewGroup.LayoutParams params = holder.itemContainer.getLayoutParams();
        params.height = height;
        holder.itemContainer.setLayoutParams(params);
        holder.dataItemView.setCellHeight(height);

        if (position % 2 == 0) {
            holder.dataItemView.setBackgroundColor(DzConfig.getColor(ColorRes.iOS_groupBackColor));
        } else {
            holder.dataItemView.setBackgroundColor(DzConfig.getColor(ColorRes.iOS_label_back));
        }

        holder.dataItemView.setTextColor(DzConfig.getColor(ColorRes.iOS_dark_color));

        // The header text is black and other rows are dark grey.
        if (position == 0) {
            holder.dataItemView.setTextColor(DzConfig.getColor(ColorRes.DZ_BLACK_COLOR));
        } else {
            holder.dataItemView.setTextColor(DzConfig.getColor(ColorRes.iOS_darkGary_color));
        }

        if (viewType == PreViewType.MultiSelect) {
            holder.dataItemView.setIsShownSelectImg(true);
            // When every data row is selected, all rows including the title show as selected,
            // which matches the title's select-all behaviour on tap.
            if (areAllRowsSelected()) {
                holder.dataItemView.setIsSelect(true);
            } else {
                holder.dataItemView.setIsSelect(selectedRows != null &&
                        selectedRows.contains(item.mRowNum));
            }
            // Reserves 48 dp on the left, e.g. 144 px at density 3.
            holder.dataItemView.setLeftWidth((int) (DisplayUtils.getDensity(context) * 48.f));
        } else {
            // The highlighted row's colours replace the alternating background and grey text set
            // above.
            if (position == highlightIndex) {
                holder.dataItemView.setBackgroundColor(DzConfig.getColor(ColorRes.DZ_SYSTEM_ACTION_COLOR));
                holder.dataItemView.setTextColor(DzConfig.getColor(ColorRes.iOS_groupBackColor));
            }
            holder.dataItemView.setIsShownSelectImg(false);
        }

        // Every row uses the title row's column count as its line count.
        int maxLine = tc.size();
        holder.dataItemView.setContents(contents);
        holder.dataItemView.setMaxLine(maxLine);
        // Passes the table row number, not the list position.
        holder.dataItemView.setCurrRowIndex(item.mRowNum);

        Map<Integer, Bitmap> bitmaps = convertBitmaps(imagePaths);
        holder.dataItemView.setBitmaps(bitmaps);
        holder.dataItemView.setOnClickListener(v -> {
            onItemClick(holder, item, v);
        });

        holder.dataItemView.invalidate();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public DataItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.layout_data_file_data_item, parent, false);
        return new DataItemViewHolder(item);
    }

    /**
     * Neither setter notifies the adapter, so changes appear once rows are bound again.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public void setSelectedRows(List selectedRows) {
        this.selectedRows = selectedRows;
    }
}
