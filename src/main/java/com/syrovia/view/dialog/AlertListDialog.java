/*
 * Shows a selectable list inside the shared dialog frame: getFragment builds an AlertListFragment
 * over the items and starting index, and a pick closes the dialog before the caller's listener
 * gets the index. The title line appears only when a title is set.
 */
package com.syrovia.view.dialog;

import androidx.fragment.app.Fragment;

import com.syrovia.common.StringUtils;
import com.syrovia.fragment.AlertListFragment;
import com.syrovia.view.DzDialogFragment;

import java.util.List;

/**
 * 一个可以供选择的信息提示框
 */
public class AlertListDialog extends DzDialogFragment {

    private final List items;
    private final int selectedIndex;
    private final String title;

    private final AlertListFragment.AlertItemListener listener;
    public AlertListDialog() {
        // Leaves items, title and listener null and the index at 0.
        this(null, null, 0, null);
    }

    public AlertListDialog(String title, List items, int index, AlertListFragment.AlertItemListener listener) {
        this.title = title;
        this.items = items;
        this.selectedIndex = index;
        this.listener = listener;
    }

    @Override
    protected Fragment getFragment() {
        return new AlertListFragment(items, selectedIndex, this::onItemSelected);
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected boolean shownTopLine() {
        return !StringUtils.isEmpty(title);
    }

    @Override
    protected int dialogStyle() {
        return 1;
    }

    @Override
    protected float getWidthRatio() {
        return 0.95F;
    }

    /**
     * Dismiss is requested first, then the index is reported, and only if a listener was given.
     */
    private void onItemSelected(int index) {
        dismiss();
        if (listener != null) {
            listener.onItemClick(index);
        }
    }
}
