package com.syrovia.view.menu;

import com.syrovia.view.LayoutIds;

import java.util.List;

/**
 * Value list row that uses the separate-value layout.
 */
public abstract class SeparateValueItem extends ValueListItem {
    public SeparateValueItem(Object i, int defaultSelection, Object itemName) {
        this(i, defaultSelection, itemName, null);
    }

    public SeparateValueItem(Object i, int defaultSelection, Object itemName, List notSupportedIndexes) {
        super(null, i, defaultSelection, itemName, notSupportedIndexes);
    }

    @Override
    protected int getContentLayout() {
        return LayoutIds.layout_item_separatevalue;
    }

    /**
     * Always null, whatever selection is made.
     */
    @Override
    protected Object getValue() {
        return null;
    }
}
