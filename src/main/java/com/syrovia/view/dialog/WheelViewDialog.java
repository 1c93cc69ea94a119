/*
 * Lets the user scroll a wheel of items and confirm a choice: WheelViewFragment reports each move
 * to onWheelChanged, which updates selectedIndex, and confirm passes that index to the listener.
 * Cancel runs the base behavior, so nothing is reported then.
 */
package com.syrovia.view.dialog;

import androidx.fragment.app.Fragment;

import com.syrovia.fragment.WheelViewFragment;
import com.syrovia.view.DzDialogFragment;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.StringRes;

import java.util.List;

/**
 * 用于显示WheelViewFragment的弹窗
 */
public class WheelViewDialog extends DzDialogFragment {
    private final String title;
    private final List items;
    private int selectedIndex;
    private final WheelSelectListener listener;
    public WheelViewDialog() {
        this(null, 0, null, null);
    }

    public WheelViewDialog(String title, int index, List items, WheelSelectListener listener) {
        this.title = title;
        this.selectedIndex = index;
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected Fragment getFragment() {
        // The wheel opens at selectedIndex, which after scrolling is the last reported position
        // rather than the constructor value.
        return new WheelViewFragment(selectedIndex, items, this::onWheelChanged);
    }

    private void onWheelChanged(int index) {
        selectedIndex = index;
    }

    @Override
    protected String getCancelButtonText() {
        return ResourceUtils.getString(StringRes.DzCommon_cancel);
    }

    @Override
    protected String getConfirmButtonText() {
        return ResourceUtils.getString(StringRes.DzCommon_confirm);
    }

    @Override
    protected float getWidthRatio() {
        return 0.95F;
    }

    @Override
    protected boolean shownTopLine() {
        return true;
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
    protected void onConfirmClick() {
        // Base confirm handling runs first; the index sent is the last one the wheel reported, or
        // the starting index if the wheel never moved.
        super.onConfirmClick();
        if (listener != null) {
            listener.onSelected(selectedIndex);
        }
    }

    public interface WheelSelectListener {
        void onSelected(int index);
    }
}
