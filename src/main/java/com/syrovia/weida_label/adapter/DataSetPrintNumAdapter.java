/*
 * Shows one row per data-set record, each with a copy-count stepper beside it. Binding a row
 * renders the record's cell texts and its images loaded from disk. The minus, plus and value
 * controls each call onCountChanged with a mode constant. Copy counts live in copyCounts, indexed
 * by adapter position, and this class only reads them; any change to a count happens where
 * onCountChanged is overridden, and setCopyCounts can then supply a new list. minCount and
 * maxCount bound both a typed value and the button artwork.
 */
package com.syrovia.weida_label.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.common.DzArrayList;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.DzConfig;
import com.syrovia.common.DisplayUtils;
import com.syrovia.common.FileUtils;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.excel.DzExcel;
import com.syrovia.view.DataItemView;
import com.syrovia.view.DrawableIds;
import com.syrovia.view.alertView.view.AlertView;
import com.syrovia.view.ios.IOSImageView;
import com.syrovia.view.ios.IOSTextView;
import com.syrovia.weida_label.data.TableItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import paths.AppPaths;

import app.resid.ColorRes;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

public class DataSetPrintNumAdapter extends RecyclerView.Adapter<DataSetPrintNumAdapter.DataSetPrintNumViewHolder> {

    private final Context context;
    private final DzExcel excel;
    /**
     * Rows are cast to TableItem, and the size of row 0's content map sets the line count for
     * every row.
     */
    private final List items;
    private final int minCount;
    private final int maxCount;

    /**
     * Copy counts are aligned by position with items. getCopyCount unboxes the element at the row
     * index, so this list must hold at least as many entries as items.
     */
    private DzArrayList copyCounts;

    /**
     * Passed as the type argument of onCountChanged. MODE_MINUS and MODE_ADD send the current,
     * unchanged count; MODE_INPUT sends the clamped typed value.
     */
    private final int MODE_MINUS = 0;
    private final int MODE_INPUT = 1;
    private final int MODE_ADD = 2;

    /**
     * The constructor is protected, so instances come from this package or from a subclass, where
     * the empty onCountChanged can be overridden.
     */
    protected DataSetPrintNumAdapter(Context context, DzExcel excel, List items, DzArrayList copyCounts, int maxCount, int minCount) {
        this.context = context;
        this.excel = excel;
        this.items = items;
        this.copyCounts = copyCounts;
        this.maxCount = maxCount;
        this.minCount = minCount;
    }


    @NonNull
    @Override
    public DataSetPrintNumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_data_set_print_item, parent, false);
        return new DataSetPrintNumViewHolder(view);
    }

    public static class DataSetPrintNumViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout layoutRoot;
        private final IOSImageView minusView;
        private final IOSTextView valueView;
        private final IOSImageView addView;
        private final DataItemView itemView;


        /**
         * Looks up the stepper controls and the data cell view by id in the inflated row; the
         * holder's own itemView field hides the base ViewHolder field of the same name.
         */
        private DataSetPrintNumViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutRoot = itemView.findViewById(IdRes.layout_set_num);
            minusView = itemView.findViewById(IdRes.img_minus);
            valueView = itemView.findViewById(IdRes.listitem_value);
            addView = itemView.findViewById(IdRes.img_add);
            this.itemView = itemView.findViewById(IdRes.view_data_item);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull DataSetPrintNumViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Refreshes the stepper icons and the shown count before wiring clicks; the three
        // listeners use the position captured at bind time.
        updateButtons(holder, position);
        holder.minusView.setOnClickListener(v -> onMinusClick(position, v));

        holder.addView.setOnClickListener(v -> onAddClick(position, v));

        holder.valueView.setOnClickListener(v -> showNumberDialog(holder, position, v));

        TableItem tableItem = (TableItem) items.get(position);
        Map<Integer, String> mContentMap = tableItem.mContentMap;
        Map<Integer, String> mBitmapMap = tableItem.mBitmapMap;

        // Every row uses row 0's column count: with 5 entries in row 0's map, maxLine is 5 for all
        // rows.
        int maxLine = ((TableItem) items.get(0)).mContentMap.size();
        holder.itemView.setContents(mContentMap);
        // The left column is 128 dp converted to pixels, so at density 2.0 it is 256 px.
        holder.itemView.setLeftWidth((int) (128 * DisplayUtils.getDensity(context)));
        holder.itemView.setMaxLine(maxLine);
        holder.itemView.setCurrRowIndex(tableItem.mRowNum);
        // convertBitmapMap reads each image file during bind, once per entry in the row's bitmap
        // map.
        holder.itemView.setBitmaps(convertBitmapMap(mBitmapMap));

        // Rows alternate backgrounds by position, even rows one color and odd rows another,
        // applied to both the data view and the row root.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(DzConfig.getColor(ColorRes.iOS_groupBackColor));
            holder.layoutRoot.setBackgroundColor(DzConfig.getColor(ColorRes.iOS_groupBackColor));
        } else {
            holder.itemView.setBackgroundColor(DzConfig.getColor(ColorRes.iOS_label_back));
            holder.layoutRoot.setBackgroundColor(DzConfig.getColor(ColorRes.iOS_label_back));
        }

        // The branch below replaces this color at once: row 0 gets black text and every other row
        // dark gray.
        holder.itemView.setTextColor(DzConfig.getColor(ColorRes.iOS_dark_color));
        if (position == 0) {
            holder.itemView.setTextColor(DzConfig.getColor(ColorRes.DZ_BLACK_COLOR));
        } else {
            holder.itemView.setTextColor(DzConfig.getColor(ColorRes.iOS_darkGary_color));
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Passes the current count unchanged with MODE_MINUS; any decrement and any bound check are
     * left to onCountChanged.
     */
    private void onMinusClick(int index, View view) {
        int count = getCopyCount(index);
        onCountChanged(index, count, MODE_MINUS);
    }

    /**
     * Same as the minus path but tagged MODE_ADD; the count sent is the stored one, not count plus
     * one.
     */
    private void onAddClick(int index, View view) {
        int count = getCopyCount(index);
        onCountChanged(index, count, MODE_ADD);
    }

    /**
     * Builds an alert whose custom view is an empty editable field. Its button callback receives
     * that field, the holder and the row index.
     */
    private void showNumberDialog(DataSetPrintNumViewHolder holder, int index, View view) {
        final EditText edtContent = new EditText(context);
        DisplayUtils.setTextAttrs(edtContent, "", "", true);
        DisplayUtils.setEditable(edtContent, true);
        AlertView dialog = new AlertView(
                com.syrovia.view.ResourceUtils.getString(StringIds.wd_number_of_copies),
                null,
                com.syrovia.view.ResourceUtils.getString(StringIds.DzCommon_cancel),
                new String[]{com.syrovia.view.ResourceUtils.getString(StringIds.DzCommon_confirm)},
                null,
                context,
                AlertView.Style.Alert,
                (o, position) -> onNumberInputConfirm(edtContent, holder, index, o, position)
        );
        dialog.addExtView(edtContent);
        dialog.show();
    }

    private void onNumberInputConfirm(EditText editText, DataSetPrintNumViewHolder holder, int index, Object o, int position) {
        // A position of -1 leaves the count as it is; any other button position is handled as a
        // confirm.
        if (position == -1) {
            return;
        }

        // Empty or non-numeric text makes parseInt throw, and the catch just prints it, so neither
        // the view nor the count changes. A valid value is clamped: with min 1 and max 999, "0"
        // becomes 1 and "5000" becomes 999.
        try {
            String editValue = editText.getText().toString();
            int value = Integer.parseInt(editValue);
            if (value < minCount) {
                value = minCount;
            } else if (value > maxCount) {
                value = maxCount;
            }
            // The clamped value is shown right away, before onCountChanged runs.
            holder.valueView.setText(StringUtils.toText(value));
            onCountChanged(index, value, MODE_INPUT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the list without notifying the adapter; rows show the new counts only when they are
     * rebound.
     */
    public void setCopyCounts(DzArrayList mCopyCounts) {
        this.copyCounts = mCopyCounts;
    }


    /**
     * Empty hook. index is the adapter position, newCount the current or clamped count, and type
     * one of the MODE constants.
     */
    public void onCountChanged(int index, int newCount, int type) {
    }

    private int getCopyCount(int index) {
        return (int) copyCounts.get(index);
    }

    /**
     * Picks the icon pair from the stored count: at or below min, the minus shows its min state;
     * at or above max, the plus shows its max state. The shown text is clamped too, so a stored 0
     * with min 1 displays 1 while copyCounts still holds 0.
     */
    private void updateButtons(DataSetPrintNumViewHolder holder, int index) {

        int count = getCopyCount(index);

        if (count <= minCount) {
            holder.minusView.setImageDrawable(com.syrovia.view.ResourceUtils.getDrawable(DrawableIds.edit_minus_min));
            holder.addView.setImageDrawable(com.syrovia.view.ResourceUtils.getDrawable(DrawableIds.edit_add_normal));
            count = minCount;
        } else if (count >= maxCount) {
            holder.minusView.setImageDrawable(com.syrovia.view.ResourceUtils.getDrawable(DrawableIds.edit_minus_normal));
            holder.addView.setImageDrawable(com.syrovia.view.ResourceUtils.getDrawable(DrawableIds.edit_add_max));
            count = maxCount;
        } else {
            holder.minusView.setImageDrawable(com.syrovia.view.ResourceUtils.getDrawable(DrawableIds.edit_minus_normal));
            holder.addView.setImageDrawable(com.syrovia.view.ResourceUtils.getDrawable(DrawableIds.edit_add_normal));
        }

        holder.valueView.setText(StringUtils.toText(count));
    }

    /**
     * Images live in a directory beside the excel file in AppPaths.dataDir, named after it with its
     * extension changed to ".images"; fileName is the value stored in the row's bitmap map.
     */
    private Bitmap loadBitmap(String fileName) {
        String filePath = AppPaths.dataDir + FileUtils.toDirectory(FileUtils.changeExtension(excel.fileName, ".images")) + fileName;
        return DzBitmap.load(filePath);
    }

    /**
     * Maps each column key to its loaded bitmap. A null map returns null, and an empty map returns
     * an empty map.
     */
    private Map convertBitmapMap(Map oMap) {
        if (oMap == null) {
            return null;
        }
        Map map = new HashMap();
        Set<Map.Entry<Integer, String>> entries = oMap.entrySet();
        for (Map.Entry<Integer, String> entry : entries) {
            map.put(entry.getKey(), loadBitmap(entry.getValue()));
        }
        return map;
    }
}
