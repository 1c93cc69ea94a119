/*
 * Maps a boolean onto a two-segment value row. The constructor turns the check into state 0 or 1,
 * initView turns options into display texts before the parent builds the segments, and a segment
 * change stores the new index and reports it to the subclass as a boolean.
 */
package com.syrovia.view.menu;

import android.view.View;
import android.view.ViewGroup;

import com.syrovia.view.LayoutIds;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ios.IOSStyleView.OnChangeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-way choice shown as segments: options[0] is off, options[1] is on. Entries may be string
 * resource ids or texts.
 */
public abstract class OptionItem extends ValueListItem {
    /**
     * Read again on each initView, so it must be set before the row's view is built; null gives an
     * empty segment list.
     */
    public Object[] options;

    public OptionItem(Object beginIcon, Object itemName, boolean checked) {
        // true becomes state 1 and false state 0, the same encoding isChecked reads back.
        super(beginIcon, itemName, checked ? 1 : 0, null, null);
    }

    public boolean isChecked() {
        return state == 1;
    }

    protected abstract void onCheckChanged(View view, boolean checked, OnChangeType changeType);

    @Override
    protected void onSeparatorChanged(View view, int lastIndex, int state, OnChangeType changeType) {
        setState(state);
        // Only index 1 counts as checked, so any other index the segments report arrives as false.
        onCheckChanged(view, state == 1, changeType);
    }

    @Override
    protected Object getValue() {
        return null;
    }

    @Override
    protected int getContentLayout() {
        return LayoutIds.layout_item_separatevalue;
    }

    @Override
    protected View initView(View view, ViewGroup parent) {
        List<CharSequence> texts = new ArrayList<>();
        if (options != null) {
            for (Object option : options) {
                texts.add(ResourceUtils.getString(option));
            }
        }
        // Set before super.initView so the parent builds its segments from the current options.
        separator = texts;
        return super.initView(view, parent);
    }
}
