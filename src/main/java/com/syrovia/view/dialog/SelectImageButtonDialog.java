/*
 * Shows a SelectImageButtonFragment built from the two lists under a titled top line, using the
 * wide 0.95 ratio and style 1. Picking a button closes the dialog and nothing else.
 */
package com.syrovia.view.dialog;

import androidx.fragment.app.Fragment;

import com.syrovia.fragment.SelectImageButtonFragment;
import com.syrovia.view.DzDialogFragment;

import java.util.List;

/**
 * 用于显示SelectImageButtonFragment的弹窗
 */
public class SelectImageButtonDialog extends DzDialogFragment {
    private List items;
    private List extraItems;
    private String title;

    /**
     * Leaves the title and both lists null.
     */
    public SelectImageButtonDialog() {
    }

    /**
     * items are the button images and extraItems their labels, paired by index.
     */
    public SelectImageButtonDialog(String title, List items, List extraItems) {
        this.title = title;
        this.items = items;
        this.extraItems = extraItems;
    }

    @Override
    protected Fragment getFragment() {
        return new SelectImageButtonFragment(items, extraItems, this::onItemSelected);
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected int dialogStyle() {
        return 1;
    }

    @Override
    protected float getWidthRatio() {
        return 0.95F;
    }

    @Override
    protected boolean shownTopLine() {
        return true;
    }

    /**
     * The index is ignored; no listener is held to receive it.
     */
    private void onItemSelected(int i) {
        dismiss();
    }
}
