package com.syrovia.view.menu;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrovia.common.DisplayUtils;
import com.syrovia.view.ColorRes;
import com.syrovia.view.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over menu rows. Each row builds and binds its own view; a recycled view is reused
 * only by a row of the same class. Rows in RoundedRectangle mode get a card background whose
 * outer corners are rounded at the first and last row of their group.
 */
public class ItemsAdapter extends BaseAdapter {
    protected List<ItemBase> items;

    public ItemsAdapter() {
        this(new ArrayList<>());
    }

    public ItemsAdapter(List<ItemBase> items) {
        this.items = items != null ? items : new ArrayList<>();
    }

    public void setItems(List items) {
        this.items = items != null ? items : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setItems(ItemsBuilder builder) {
        setItems(builder.getItems());
    }

    public void setItemsBuilder(ItemsBuilder builder) {
        setItems(builder);
    }

    public void update(ItemsAdapter adapter) {
        setItems(adapter.items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ItemBase getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemBase item = getItem(position);
        ItemBase last = ItemBase.getData(convertView);
        if (last == null || last.getClass() != item.getClass()) {
            convertView = null;
        }
        View view = item.getView(position, convertView, parent);
        if (view != null && item.getItemMode() == ItemMode.RoundedRectangle && isGroupRow(position)) {
            view.setBackground(createCardBackground(view, item, !isGroupRow(position - 1), !isGroupRow(position + 1)));
        }
        return view;
    }

    // Dividers belong to the group; headers, hints, margins and group ends bound it.
    private boolean isGroupRow(int position) {
        if (position < 0 || position >= items.size()) {
            return false;
        }
        ItemBase item = items.get(position);
        return item instanceof GroupStartItem || !(item instanceof ListItem);
    }

    private static GradientDrawable createCardBackground(View view, ItemBase item, boolean first, boolean last) {
        int color = item.getRootBackgroundColor();
        if (color == 0) {
            color = ResourceUtils.getColor(ColorRes.DZ_WHITE_COLOR);
        }
        float top = first ? DisplayUtils.dpToPx(view.getContext(), 10) : 0;
        float bottom = last ? DisplayUtils.dpToPx(view.getContext(), 10) : 0;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        return drawable;
    }
}
