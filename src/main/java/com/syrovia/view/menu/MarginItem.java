/*
 * Renders a blank spacer row from the margin layout, with an explicit height when one is given to
 * the constructor.
 */
package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.common.DisplayUtils;
import com.syrovia.view.LayoutIds;

public class MarginItem extends ListItem {
    private int marginHeight;

    @Override
    protected View initView(View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.layout_item_list_margin_ios, null);
        }
        // With marginHeight 0 the layout params are left untouched, so a recycled view keeps its
        // earlier height. Otherwise the value goes through DisplayUtils.dpToPx and the row fills
        // the parent's width.
        if (marginHeight != 0) {
            int height = DisplayUtils.dpToPx(parent.getContext(), marginHeight);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        return view;
    }

    public MarginItem() {
        this(0);
    }

    public MarginItem(int marginHeight) {
        super(null, null);
        this.marginHeight = marginHeight;
    }
}
