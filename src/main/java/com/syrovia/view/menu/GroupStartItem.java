package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.view.LayoutIds;

/**
 * Divider line that ItemsBuilder puts between two rows of one group.
 */
public class GroupStartItem extends ListItem {
    public GroupStartItem() {
        super(null, null);
    }

    @Override
    protected View initView(View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.layout_item_list_divider, null);
        }
        return view;
    }
}
