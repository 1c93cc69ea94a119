/*
 * Binds a list of texts to centred 48 dp rows in a RecyclerView. An item may be an Integer string
 * id or any other object, and ResourceUtils.getString turns it into text. The row at selectedIndex
 * gets the base colour and the others black, and a tap calls the subclass's onItemClick.
 */
package com.syrovia.view.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrovia.view.ColorRes;
import com.syrovia.view.ResourceUtils;

import java.util.List;

/**
 * Rows of texts (strings or string ids) to pick from; the selected row is drawn in the base
 * colour. A tap reports the row's position.
 */
public abstract class AlertListDialogAdapter extends RecyclerView.Adapter<AlertListDialogAdapter.ItemHolder> {

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        public ItemHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }

    /**
     * Holds Integers (string ids) or objects shown by their text; null gives no rows.
     */
    private final List items;
    /**
     * A value outside 0 to size minus 1, such as -1, colours no row.
     */
    private final int selectedIndex;

    public AlertListDialogAdapter(List items, int selectedIndex) {
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    public abstract void onItemClick(int pos);

    /**
     * ConfirmCancelDialogAdapter also uses this, so both dialogs build rows alike; 48 dp is 144 px
     * at density 3.
     */
    static TextView createRow(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        float density = parent.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(createRow(parent));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.textView.setText(ResourceUtils.getString(items.get(position)));
        holder.textView.setTextColor(ResourceUtils.getColor(position == selectedIndex ? ColorRes.DZ_BASE_COLOR : ColorRes.DZ_BLACK_COLOR));
        // Reads the position at tap time, not the one bound here, so the value stays right if rows
        // move after binding.
        holder.textView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
