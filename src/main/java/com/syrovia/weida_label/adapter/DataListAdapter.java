/*
 * Shows data files as square cards in a grid, each with a type icon, its name and its size on
 * disk. The cards switch between a browse state and an edit state that adds select and delete
 * controls. onBindViewHolder sizes each card and wires its tap, then bindItem fills the icon,
 * text, selection image and background from editMode, selectedFiles and rootPath. Taps are passed
 * as a path to public hook methods. The adapter never changes selectedFiles itself;
 * setSelectedFiles replaces the list and redraws.
 */
package com.syrovia.weida_label.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.common.DisplayUtils;
import com.syrovia.common.DrawableUtils;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.DrawableUtils;
import com.syrovia.excel.DzExcel;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;

import java.io.File;
import java.util.List;

import app.resid.ColorRes;
import app.resid.DrawableIds;
import app.resid.IdRes;
import app.resid.LayoutRes;
import app.resid.StringIds;

public class DataListAdapter extends RecyclerView.Adapter<DataListAdapter.ItemViewHolder> {
    private final Context context;

    private List files;
    /**
     * Path of the file that gets a coloured border outside edit mode.
     */
    private final String rootPath;
    /**
     * Number of grid columns; the screen width is divided by it to size each card.
     */
    private final int columns;

    private boolean editMode;

    /**
     * Paths that are currently selected. They choose the select icon and decide whether a tap
     * selects or unselects.
     */
    private List selectedFiles;

    public DataListAdapter(Context context, int columns, String rootPath) {
        this.context = context;
        this.columns = columns;
        this.rootPath = rootPath;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout fileItemView;
        public CardView backView;

        public ImageView fileIcon;
        public AutoScaleTextView fileSizeText;
        public AutoScaleTextView fileNameText;

        public RelativeLayout deleteEditLayout;
        public ImageView editButton;
        public ImageView selectButton;
        public ImageView deleteButton;
        public View layerView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            fileItemView = itemView.findViewById(IdRes.data_file_item_view);
            backView = itemView.findViewById(IdRes.back_view);
            deleteEditLayout = itemView.findViewById(IdRes.layout_delete_edit);
            editButton = itemView.findViewById(IdRes.layout_edit_btn);
            selectButton = itemView.findViewById(IdRes.layout_select_btn);
            deleteButton = itemView.findViewById(IdRes.layout_delete_btn);
            fileIcon = itemView.findViewById(IdRes.image_file_icon);
            fileSizeText = itemView.findViewById(IdRes.data_file_size);
            fileNameText = itemView.findViewById(IdRes.data_file_name);
            layerView = itemView.findViewById(IdRes.view_layer);
        }
    }

    private GradientDrawable createRoundedBackground(int color) {
        return DrawableUtils.createRoundedDrawable(color, true, true, 20f);
    }

    /**
     * Returns an empty string for a missing path or a directory. Sizes over 1024*1024 bytes show
     * whole megabytes with "M", sizes over 1024 bytes show whole kilobytes with "KB", and anything
     * else shows bytes with "B". Integer division truncates, so 1,572,864 bytes shows 1 M. Because
     * the tests are strict, exactly 1024 bytes stays 1024 B.
     */
    private String formatFileSize(String fileName) {
        String size = "";
        File dataFile = new File(fileName);
        if (!dataFile.exists() || !dataFile.isFile()) {
            return size;
        }
        long bytes = dataFile.length();
        long kb = 1024L;
        long mb = kb * kb;
        if (bytes > mb) {
            int i = (int)(bytes / kb / kb);
            size = String.format(ResourceUtils.getString(StringIds.string_format_ds), i, "M");
        } else if (bytes > kb) {
            int i = (int)(bytes / kb);
            size =  String.format(ResourceUtils.getString(StringIds.string_format_ds), i, "KB");
        } else {
            size =  String.format(ResourceUtils.getString(StringIds.string_format_ds), bytes, "B");
        }
        return size;
    }

    /**
     * Called for a tap on a card outside edit mode. Its body does nothing here, so any action must
     * come from an override.
     */
    public void openItem(String path) {

    }

    private void onItemClick(String fileName, View view) {
        // Card taps are ignored in edit mode, where the overlay's select and delete controls take
        // input.
        if (editMode) {
            return;
        }

        openItem(fileName);
    }

    /**
     * Receives the path when the delete button is tapped in edit mode; its body does nothing here.
     */
    public void onDeleteItem(String path) {

    }

    private void onDeleteClick(String fileName, View view) {
        onDeleteItem(fileName);
    }

    /**
     * Receives the path from the edit button, which is shown only for files whose type is not CSV,
     * PDF, XLSX or XLS.
     */
    public void onEditItem(String path) {

    }

    private void onEditClick(String fileName, View view) {
        onEditItem(fileName);
    }

    public void onSelect(String path) {

    }

    public void onUnselect(String path) {

    }

    /**
     * Chooses by current membership: a path already in selectedFiles goes to onUnselect and any
     * other goes to onSelect. With no list set, every tap calls onSelect.
     */
    private void onSelectClick(String fileName, View view) {
        if (selectedFiles != null && selectedFiles.contains(fileName)) {
            onUnselect(fileName);
        } else {
            onSelect(fileName);
        }
    }

    private void bindItem(ItemViewHolder holder, String path) {
        boolean isRootFile = StringUtils.isEqual(path, rootPath);
        DzExcel.Type type = DzExcel.getFileType(path);
        String fileName =  FileUtils.getFileName(path);
        // Known file types show the getFileName result and, on a second line, the extension.
        String name = fileName + "\n" + FileUtils.getFileExtension(path);

        if (selectedFiles != null && selectedFiles.contains(path)) {
            Drawable draw = DrawableUtils.getTintedDrawable(context,
                    DrawableIds.button_data_select, ColorRes.DZ_WHITE_COLOR);
            holder.selectButton.setImageDrawable(draw);
        } else {
            Drawable draw = DrawableUtils.getTintedDrawable(context,
                    DrawableIds.button_data_unselect, ColorRes.DZ_WHITE_COLOR);
            holder.selectButton.setImageDrawable(draw);
        }

        // Hidden first because holders are reused; only the fallback type branch shows it again
        // and wires it.
        holder.editButton.setVisibility(View.GONE);

        int drawId;
        if (type == DzExcel.Type.CSV) {
            drawId = DrawableIds.file_csv;
        } else if (type == DzExcel.Type.PDF) {
            drawId = DrawableIds.file_pdf;
        } else if (type == DzExcel.Type.XLSX) {
            drawId = DrawableIds.file_xlsx;
        } else if (type == DzExcel.Type.XLS) {
            drawId = DrawableIds.file_xls;
        } else {
            // Any other type gets the generic icon, drops the extension line and shows an edit
            // button.
            drawId = DrawableIds.file_netdata;
            name = fileName;
            holder.editButton.setVisibility(View.VISIBLE);
            holder.editButton.setOnClickListener(v -> {
                onEditClick(path, v);
            });
        }

        holder.fileIcon.setImageDrawable(ResourceUtils.getDrawable(drawId));
        holder.fileSizeText.setText(formatFileSize(path));
        holder.fileNameText.setText(name);

        float d = DisplayUtils.getDensity(context);
        // Edit mode shows the dimming layer and the select/delete overlay on a dismiss-white card,
        // and tapping the overlay toggles selection.
        if (editMode) {
            holder.layerView.setVisibility(View.VISIBLE);
            holder.deleteEditLayout.setVisibility(View.VISIBLE);
            holder.deleteEditLayout.setOnClickListener(v -> {
                onSelectClick(path, v);
            });
            GradientDrawable background = createRoundedBackground(
                    ResourceUtils.getColor(ColorRes.DZ_DISMISS_WHITE_COLOR));
            holder.backView.setBackground(background);
            holder.deleteButton.setOnClickListener(v -> {
                onDeleteClick(path, v);
            });
        } else {
            holder.layerView.setVisibility(View.GONE);
            holder.deleteEditLayout.setVisibility(View.GONE);
            GradientDrawable background = createRoundedBackground(
                    ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR));

            // Outside edit mode, the root file gets a 4 dp border in the base colour, e.g. 12 px
            // at density 3.
            if (isRootFile) {
                background.setStroke((int)(4 * d),
                        ResourceUtils.getColor(ColorRes.DZ_BASE_COLOR));
            }

            holder.backView.setBackground(background);
        }
    }

    public void setFiles(List files) {
        this.files = files;
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        String fileName = (String) files.get(position);

        GridLayoutManager.LayoutParams params =
                (GridLayoutManager.LayoutParams) holder.fileItemView.getLayoutParams();
        // Cards are square: the screen width minus 16 dp, divided by the column count. At 1080 px,
        // density 3 and 3 columns, each side is (1080 - 48) / 3 = 344 px.
        params.width = (int) ((DisplayUtils.getScreenWidth(context) -
                16.f * DisplayUtils.getDensity(context)) / (float) columns);
        params.height = (int) ((DisplayUtils.getScreenWidth(context) -
                16.f * DisplayUtils.getDensity(context)) / (float) columns);
        holder.fileItemView.setOnClickListener(v -> {
            onItemClick(fileName, v);
        });

        bindItem(holder, fileName);
    }

    /**
     * Does not redraw, so cards change only when they are bound again.
     */
    public void setEditMode(boolean mode) {
        editMode = mode;
    }

    public void setSelectedFiles(List selectedFiles) {
        this.selectedFiles = selectedFiles;
        // Redraws every card so the select icons match the new list.
        this.notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.layout_data_file_item, parent, false);
        return new ItemViewHolder(item);
    }
}
