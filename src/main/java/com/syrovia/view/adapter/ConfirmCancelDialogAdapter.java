/*
 * Shows two lists one after the other in the same 48 dp rows as AlertListDialogAdapter: the items
 * in black, then the extra items in the system action colour. Positions run over both lists, so
 * with three items and one extra item, the extra row is position 3.
 */
package com.syrovia.view.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.view.ColorRes;
import com.syrovia.view.ResourceUtils;

import java.util.List;

/**
 * Rows of texts: the items, then the extra items (such as a cancel row) in the action colour. A
 * tap reports the row's position counted over both lists.
 */
public abstract class ConfirmCancelDialogAdapter extends RecyclerView.Adapter<AlertListDialogAdapter.ItemHolder> {

    private final List items;
    private final List extraItems;

    public ConfirmCancelDialogAdapter(List items, List extraItems) {
        this.items = items;
        this.extraItems = extraItems;
    }

    public abstract void onItemClick(int pos);

    /**
     * Null items count as zero rows; binding and counting use this rather than items.size() so a
     * null list does not fail.
     */
    private int itemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public AlertListDialogAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlertListDialogAdapter.ItemHolder(AlertListDialogAdapter.createRow(parent));
    }

    @Override
    public void onBindViewHolder(AlertListDialogAdapter.ItemHolder holder, int position) {
        boolean extra = position >= itemCount();
        // Past the items, the index is shifted down: position 4 with three items reads
        // extraItems.get(1).
        Object text = extra ? extraItems.get(position - itemCount()) : items.get(position);
        holder.textView.setText(ResourceUtils.getString(text));
        holder.textView.setTextColor(ResourceUtils.getColor(extra ? ColorRes.DZ_SYSTEM_ACTION_COLOR : ColorRes.DZ_BLACK_COLOR));
        holder.textView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return itemCount() + (extraItems == null ? 0 : extraItems.size());
    }
}
