/*
 * Abstract list row with a name and a SeekBarWithTextView that runs from 0 to maxValue. initView
 * pushes the stored value and range into the bar and routes user changes to the subclass's
 * onValueChanged. setValue pushes changes made in code to a bar already on screen.
 */
package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.view.ButtonUtils;
import com.syrovia.view.IdRes;
import com.syrovia.view.LayoutIds;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
import com.syrovia.view.seekBar.SeekBarWithTextView;

public abstract class SeekBarItem extends ItemBase {
    public int maxValue;

    public int value;

    private final boolean showValue;

    public SeekBarItem(Object tag, Object name, int value, int maxValue, boolean showValue) {
        super(tag, name);
        this.value = value;
        this.maxValue = maxValue;
        this.showValue = showValue;
    }

    protected int getLayoutId3() {
        return LayoutIds.layout_item_seekbar;
    }

    protected SeekBarWithTextView getSeekBar() {
        return (SeekBarWithTextView) getChild(IdRes.listitem_seekbar);
    }

    /**
     * Updates the bar only when the value differs and getSeekBar finds one. It does not call
     * onValueChanged.
     */
    public void setValue(int value) {
        if (this.value != value) {
            this.value = value;
            SeekBarWithTextView view = getSeekBar();
            if (view != null) {
                view.setCurrentValue(this.value);
            }
        }
    }

    protected abstract void onValueChanged(int value);

    @Override
    protected View initView(View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId3(), null);
        }
        AutoScaleTextView nameTextView = view.findViewById(IdRes.listitem_name);
        if (nameTextView == null) {
            return null;
        }
        ButtonUtils.setText(nameTextView, getShownName());
        SeekBarWithTextView seekBar = view.findViewById(IdRes.listitem_seekbar);
        seekBar.setShownValue(this.showValue);
        seekBar.setCurrentValue(value);
        seekBar.setShowPercentage(false);
        seekBar.setMinValue(0);
        seekBar.setMaxValue(this.maxValue);
        seekBar.setOnValueChangeListener(this::handleValueChange);
        return view;
    }

    /**
     * The percentage is dropped and the value field is not updated, so a later bind shows the
     * stored value unless onValueChanged calls setValue.
     */
    private void handleValueChange(int value, float percentage) {
        onValueChanged(value);
    }
}
