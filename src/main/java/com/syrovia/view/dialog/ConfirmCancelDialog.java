/*
 * Wraps a ConfirmCancelFragment built from the items and extra items; choosing one closes the
 * dialog and forwards its index to the listener if one is set. The top line shows only with a
 * non-empty title, and the cancel text is returned as null.
 */
package com.syrovia.view.dialog;

import androidx.fragment.app.Fragment;

import com.syrovia.common.StringUtils;
import com.syrovia.fragment.AlertListFragment;
import com.syrovia.fragment.ConfirmCancelFragment;
import com.syrovia.view.DzDialogFragment;

import java.util.List;

/**
 * 用于显示ConfirmCancelFragment的弹窗
 */
public class ConfirmCancelDialog extends DzDialogFragment {

    private List items;

    private List extraItems;

    private String title;

    private AlertListFragment.AlertItemListener listener;

    @Override
    protected Fragment getFragment() {
        return new ConfirmCancelFragment(items, extraItems, this::onItemSelected);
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
    protected float getWidthRatio() {
        return 0.7F;
    }

    @Override
    protected String getCancelButtonText() {
        return null;
    }

    /**
     * Dismiss comes before the callback, as in the other list dialogs.
     */
    private void onItemSelected(int index) {
        dismiss();
        if (listener != null) {
            listener.onItemClick(index);
        }
    }
}
