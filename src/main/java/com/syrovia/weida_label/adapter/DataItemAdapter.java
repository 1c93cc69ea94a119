/*
 * Shows the rows of a loaded table in a RecyclerView, one DataItemView per row, with the first row
 * styled as a header. setData supplies the row list and the data file. Binding reads each row's
 * text and image names, decodes the images from the folder tied to that file, and then sizes,
 * colours and fills the row view. Nothing is shown until both the list and the file are set.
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
import com.syrovia.weida_label.data.TableItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import paths.AppPaths;

import app.resid.ColorRes;
import app.resid.IdRes;
import app.resid.LayoutRes;

public class DataItemAdapter extends RecyclerView.Adapter<DataItemAdapter.DataItemViewHolder> {
    private final Context context;
    /**
     * Holds TableItem objects. Index 0 is the header row, and its content count sets maxLine for
     * every row.
     */
    private List items;
    private DzExcel excel;

    public DataItemAdapter(Context context) {
        this.context = context;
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

    /**
     * Images live in a folder named after the data file with its extension changed to ".images",
     * beside it in AppPaths.dataDir. Returns null while no file is set.
     */
    private Bitmap loadImage(String name) {
        if (excel == null) {
            return null;
        }
        String folder = FileUtils.changeExtension(excel.fileName, ".images");
        String path = AppPaths.dataDir + StringUtils.addSuffix(folder);
        return DzBitmap.decodeFile(path + name);
    }

    /**
     * Returns null for a row with no image map. Images that fail to decode are left out, so the
     * result can hold fewer entries than the input.
     */
    private Map convertBitmaps(Map<Integer, String> bitmaps) {
        if (bitmaps == null) {
            return null;
        }
        Map<Integer, Bitmap> results = new HashMap<>();
        bitmaps.forEach((idx, image) -> {
            Bitmap bmp = loadImage(image);
            if (bmp != null) {
                results.put(idx, bmp);
            }
        });

        return results;
    }

    @Override
    public void onBindViewHolder(DataItemViewHolder holder, int position) {
        TableItem tableItem = (TableItem) items.get(position);
        Map<Integer, String> contents = tableItem.mContentMap;
        Map<Integer, String> imagePaths = tableItem.mBitmapMap;
        int maxLine = ((TableItem) items.get(0)).mContentMap.size();
        holder.dataItemView.setContents(contents);
        holder.dataItemView.setMaxLine(maxLine);
        holder.dataItemView.setCurrRowIndex(position);
        Map<Integer, Bitmap> bitmaps = convertBitmaps(imagePaths);
        holder.dataItemView.setBitmaps(bitmaps);

        // A row gets a fixed 400 px height if at least one image decoded, and 6.7% of the screen
        // height otherwise, e.g. 134 px on a 2000 px screen. The same value goes to the container
        // and to the cell height.
        int height = (bitmaps != null && bitmaps.size() > 0) ?
                400 :
                (int) (DisplayUtils.getScreenHeight(context) * 0.067);
        ViewGroup.LayoutParams params = holder.itemContainer.getLayoutParams();
        params.height = height;
        holder.itemContainer.setLayoutParams(params);
        holder.dataItemView.setCellHeight(height);

        // Backgrounds alternate between even and odd positions; position 0 also gets black header
        // text below.
        if (position % 2 == 0) {
            holder.dataItemView.setBackgroundColor(DzConfig.getColor(ColorRes.iOS_groupBackColor));
        } else {
            holder.dataItemView.setBackgroundColor(DzConfig.getColor(ColorRes.iOS_label_back));
        }

        if (position == 0) {
            holder.dataItemView.setTextColor(DzConfig.getColor(ColorRes.DZ_BLACK_COLOR));
        } else {
            holder.dataItemView.setTextColor(DzConfig.getColor(ColorRes.iOS_darkGary_color));
        }

        holder.dataItemView.requestLayout();
    }

    @Override
    public DataItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.layout_data_file_data_item, parent, false);
        return new DataItemViewHolder(item);
    }

    /**
     * Does not notify the adapter, so the list shows new data only after the adapter is notified.
     */
    public void setData(List data, DzExcel excel) {
        this.items = data;
        this.excel = excel;
    }

    @Override
    public int getItemCount() {
        // Returns zero unless both the rows and the data file are set.
        return items != null && excel != null ? items.size() : 0;
    }
}
