/*
 * Lists group names as selectable rows, highlights the row at selectedIndex, and forwards taps to
 * the onGroupSelected hook. The last three positions are bound as blank filler and ignore clicks.
 * setGroups and setSelectedIndex only store values, so callers must notify the adapter before rows
 * redraw.
 */
package com.syrovia.weida_label.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.view.autoScaleTextView.AutoScaleTextView;

import java.util.List;

import app.resid.ColorRes;
import app.resid.IdRes;
import app.resid.LayoutRes;

public class FontGroupAdapter extends RecyclerView.Adapter<FontGroupAdapter.FontGroupViewHolder> {


    private List items;
    /**
     * Starts at 0, so the first row is highlighted until another index is set.
     */
    private int selectedIndex;


    @NonNull
    @Override
    public FontGroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_group_container, parent, false);
        return new FontGroupViewHolder(view);
    }

    public static class FontGroupViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout layout;
        private final AutoScaleTextView textView;


        public FontGroupViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(IdRes.listview_item);
            textView = itemView.findViewById(IdRes.listitem_name);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull FontGroupViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // 最后三项留空
        if (position >= items.size() - 3) {
            holder.textView.setText("");
            holder.layout.setOnClickListener(null);
            holder.layout.setBackgroundColor(com.syrovia.view.ResourceUtils.getColor(ColorRes.DZ_BACKGROUND_COLOR));
            return;
        }

        // Items are cast to String. With 5 items, positions 0 and 1 are bound and positions 2 to 4
        // are skipped.
        String content = (String) items.get(position);

        holder.textView.setText(content);
        holder.layout.setOnClickListener((v) -> onItemClick(position, content, v));

        // The selected row gets a white background with base-color text; all others get the
        // background color with gray text.
        if (selectedIndex == position) {
            holder.layout.setBackgroundColor(com.syrovia.view.ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR));
            holder.textView.setTextColor(com.syrovia.view.ResourceUtils.getColor(ColorRes.DZ_BASE_COLOR));
        } else {
            holder.layout.setBackgroundColor(com.syrovia.view.ResourceUtils.getColor(ColorRes.DZ_BACKGROUND_COLOR));
            holder.textView.setTextColor(com.syrovia.view.ResourceUtils.getColor(ColorRes.DZ_GRAY_COLOR));
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * No notify call here; trigger one for the change to show.
     */
    public void setGroups(List mItems) {
        this.items = mItems;
    }




    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Empty hook, called with the tapped position and the item text.
     */
    public void onGroupSelected(int index, String value) {
    }

    private void onItemClick(int index, String name, View v) {
        // Repeats the filler check, so taps on the last three positions never reach
        // onGroupSelected.
        if (index >= items.size() - 3) {
            return;
        }
        onGroupSelected(index, name);
    }

}
