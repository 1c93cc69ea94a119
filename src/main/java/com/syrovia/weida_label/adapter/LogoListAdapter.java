/*
 * Renders a logo catalogue that mixes header rows and square logo cells, choosing the row kind
 * from each item's type field. Cell and thumbnail sizes come from the screen width, density and
 * column count, and are recomputed whenever setData brings a new column count. A logo cell starts
 * with a placeholder; LogoManager then reports the download state, and the file is decoded as a
 * thumbnail only if the holder's tag still names that logo's file. Taps pass the LogoInfo to the
 * listener.
 */
package com.syrovia.weida_label.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.cloud.logo.Logo;
import com.syrovia.cloud.logo.LogoManager;
import com.syrovia.common.DisplayUtils;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.view.ios.IOSTextView;
import com.syrovia.weida_label.main.LogoListActivity;

import java.util.List;

import resid.DrawableIds;
import app.resid.IdRes;
import app.resid.LayoutRes;

public class LogoListAdapter extends RecyclerView.Adapter {

    protected List items;
    /**
     * Side length in pixels applied to every logo container on bind, set apart from the computed
     * cellWidth.
     */
    protected int itemSize;
    protected int columnCount;

    protected float density;
    protected int screenWidth;

    protected float contentWidth;
    protected int cellWidth;
    protected int cellHeight;
    protected int imageWidth;
    protected int imageHeight;

    protected OnLogoClickListener listener;


    public LogoListAdapter(Context context, int itemSize, OnLogoClickListener listener) {
        this.itemSize = itemSize;
        this.listener = listener;
        this.screenWidth = DisplayUtils.getScreenWidth(context);
        this.density = DisplayUtils.getDensity(context);
        computeSizes();
    }

    private void computeSizes() {
        // Content width is the screen width minus 16 dp: 1080 px at density 3 gives 1032. With 4
        // columns the cell is floor(1032/4) = 258 and the image is 258 − 48 = 210 px. Until a
        // positive column count is set, cell and image sizes stay 0.
        contentWidth = screenWidth - density * 16;
        if (columnCount > 0) {
            cellWidth = cellHeight = (int) Math.floor(contentWidth / columnCount);
            imageWidth = imageHeight = (int) (cellWidth - density * 8 * 2);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 0 inflates the header layout; every other type value is treated as a logo cell.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_logo_header_view, parent, false);
            return new HeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_logo_item, parent, false);
            return new LogoViewHolder(view);
        }
    }


    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public IOSTextView titleView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(IdRes.logo_title);
        }
    }


    static class LogoViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public ImageView logoImage;
        public ImageView svgBadge;

        public LogoViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(IdRes.ll_logo_title_view);
            logoImage = itemView.findViewById(IdRes.img_logo);
            svgBadge = itemView.findViewById(IdRes.img_svg);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // Both row kinds read from the same item class: headers use subGroupName and logo cells
        // use logoInfo.
        LogoListActivity.LogoListItem item = (LogoListActivity.LogoListItem) items.get(pos);
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).titleView.setText(item.subGroupName);

        } else if (holder instanceof LogoViewHolder) {
            Logo.LogoInfo logoInfo = item.logoInfo;

            LogoViewHolder logoHolder = (LogoViewHolder) holder;
            // 更新控件显示大小
            ViewGroup.LayoutParams lpr = logoHolder.container.getLayoutParams();
            // Every logo container is forced to an itemSize square.
            lpr.width = lpr.height = itemSize;
            logoHolder.container.setLayoutParams(lpr);

            logoHolder.container.setOnClickListener((v) -> onLogoClick(logoInfo, v));

            // The placeholder is set before any load, so a recycled cell drops its previous logo.
            // A null logoInfo keeps the placeholder and skips the tag, the load and the badge
            // update.
            logoHolder.logoImage.setImageDrawable(com.syrovia.view.ResourceUtils.getDrawable(DrawableIds.label_null_image));
            if (logoInfo == null) {
                return;
            }

            // The tag records which logo file this holder currently shows, and applyLogoBitmap
            // compares against it.
            logoHolder.logoImage.setTag(logoInfo.getLogoFile());

            // 加载图样
            LogoManager.refreshLogoDownloadState(logoInfo, (loaded, logoFile) -> applyLogoBitmap(holder, loaded, logoFile));

            // The svg badge appears only in debug builds, and only for files whose extension is
            // svg in any letter case.
            if (DzApplication.isDebug()) {
                String ext = FileUtils.getExtension(logoInfo.getLogoFile());
                if (StringUtils.equalsIgnoreCase(ext, "svg")){
                    logoHolder.svgBadge.setVisibility(View.VISIBLE);
                }
                else{
                    logoHolder.svgBadge.setVisibility(View.GONE);
                }
            }
            else{
                logoHolder.svgBadge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type field decides the holder: 0 gives a header and any other value a logo cell.
        LogoListActivity.LogoListItem item = (LogoListActivity.LogoListItem) items.get(position);
        return item.type;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private void onLogoClick(Logo.LogoInfo info, View v) {
        if (this.listener != null) {
            this.listener.onLogoSelected(info);
        }
    }

    /**
     * A new column count changes the cell sizes, so sizes are recomputed before the full refresh.
     */
    public void setData(List items, int newColumnCount) {
        this.items = items;
        this.columnCount = newColumnCount;
        computeSizes();
        notifyDataSetChanged();
    }


    public interface OnLogoClickListener {
        void onLogoSelected(Logo.LogoInfo logoInfo);
    }


    /**
     * An empty file name does nothing. The tag holds the logo file path, and only the file-name
     * parts are compared, so a result for a logo this holder no longer shows is dropped.
     * A match is decoded as a thumbnail at imageWidth by imageHeight.
     */
    private void applyLogoBitmap(RecyclerView.ViewHolder holder, boolean loaded, String logoFile) {
        if (StringUtils.isEmpty(logoFile)) {
            return;
        }

        LogoViewHolder logoHolder = (LogoViewHolder) holder;
        String tag = FileUtils.getFileName((String) logoHolder.logoImage.getTag());
        if (StringUtils.equalsText(FileUtils.getFileName(logoFile), tag)) {
            Bitmap bitmap = DzBitmap.loadThumbnail(logoFile, imageWidth, imageHeight, 0xFF000000);
            ((LogoViewHolder) holder).logoImage.setImageBitmap(bitmap);
        }
    }

}
