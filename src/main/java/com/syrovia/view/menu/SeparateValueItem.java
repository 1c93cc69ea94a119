/*
 * A ValueListItem row built on the separate-value layout. It passes null as the first superclass
 * argument, forwards segment changes to onValueChanged, and reports no value.
 */
package com.syrovia.view.menu;

import android.view.View;

import com.syrovia.view.LayoutIds;
import com.syrovia.view.ios.IOSStyleView.OnChangeType;

import java.util.List;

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
     * Passes a segment change on to onValueChanged, the hook some rows override instead.
     */
    @Override
    protected void onSeparatorChanged(View view, int lastIndex, int state, OnChangeType changeType) {
        onValueChanged(view, lastIndex, state, changeType);
    }

    /**
     * Empty by default, so segment changes do nothing unless a subclass overrides this.
     */
    protected void onValueChanged(View view, int oldValue, int newValue, OnChangeType changeType) {
    }

    @Override
    protected Object getValue() {
        // Always null, whatever segment is selected.
        return null;
    }
}
