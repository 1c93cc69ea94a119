/*
 * Gives every RecyclerView item the same fixed gap below it.
 */
package com.syrovia.weida_label.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space in pixels below every item.
 */
public class BottomSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public BottomSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The other edges of outRect stay as passed in, and the last item gets the gap too.
        outRect.bottom = spacing;
    }
}
