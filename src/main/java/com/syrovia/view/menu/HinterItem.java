/*
 * Renders a hint-text row from the hinter layout, with no separator, styling or mode. It captures
 * the layout's vertical padding once into static fields shared by every HinterItem. On each bind
 * it either collapses the row for the placeholder name or restores that padding and shows the
 * text.
 */
package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.view.ButtonUtils;
import com.syrovia.view.IdRes;
import com.syrovia.view.LayoutIds;

public class HinterItem extends ListItem {
    protected static int paddingTop = -1;

    protected static int paddingBottom = -1;

    @Override
    protected View initView(View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.layout_item_list_hinter_ios, null);
            if (paddingTop < 0) {
                paddingTop = view.getPaddingTop();
                paddingBottom = view.getPaddingBottom();
            }
        }
        TextView hintTextView = view.findViewById(IdRes.ioslv_header_hint);
        // Compared by reference, so only ItemsBuilder.PLACEHOLDER itself gets hidden text and zero
        // vertical padding.
        if (itemName == ItemsBuilder.PLACEHOLDER) {
            hintTextView.setVisibility(View.GONE);
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), 0);
        } else {
            view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), paddingBottom);
            hintTextView.setVisibility(ButtonUtils.setText(hintTextView, getShownName()) ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    public HinterItem(Object headerTitle) {
        super(null, headerTitle);
    }

}
