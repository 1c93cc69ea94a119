package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.view.ButtonUtils;
import com.syrovia.view.IdRes;
import com.syrovia.view.LayoutIds;
import com.syrovia.view.ios.IOSStepperView;
import com.syrovia.view.ios.IOSStyleView;

/**
 * Row with a name, a value text and a prev/next stepper over [minValue, maxValue]. A stepper tap
 * reports the old and the stepped value through onValueChanged; the row keeps showing value
 * until a subclass sets a new one. With valueClickable the value text reports taps through
 * onValueClick.
 */
public abstract class SliderItem extends ItemBase {
    public int value;
    public int minValue;
    public int maxValue;
    private final boolean valueClickable;

    public SliderItem(Object itemName, int value, int minValue, int maxValue) {
        this(null, itemName, value, minValue, maxValue, true);
    }

    public SliderItem(Object beginIcon, Object itemName, int value, int minValue, int maxValue) {
        this(beginIcon, itemName, value, minValue, maxValue, true);
    }

    public SliderItem(Object beginIcon, Object itemName, int value, int minValue, int maxValue, boolean valueClickable) {
        super(beginIcon, itemName);
        this.value = value;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.valueClickable = valueClickable;
    }

    @Override
    protected boolean isClickable() {
        return false;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        bindValue();
    }

    public void setProgress(int progress) {
        setValue(progress);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        bindValue();
    }

    // The shown text: the hook names below are tried in turn, the last one shows the bare value.
    protected Object formatValue() {
        return getShownValue();
    }

    protected Object getShownValue() {
        return getValueText();
    }

    protected Object getValueText() {
        return getProgressText();
    }

    protected Object getProgressText() {
        return String.valueOf(value);
    }

    // A stepper change: by default the stepped value is taken as it is.
    protected void onValueChanged(View view, int oldValue, int newValue) {
        onProgressChanged(view, oldValue, newValue);
    }

    protected void onProgressChanged(View view, int oldValue, int newValue) {
        onSeekChanged(view, oldValue, newValue);
    }

    protected void onSeekChanged(View view, int oldValue, int newValue) {
        setValue(newValue);
    }

    protected void onValueClick(View view) {
        onSliderClick(view);
    }

    protected void onSliderClick(View view) {
    }

    private void onStepperChanged(View view, int oldValue, int newValue, IOSStyleView.OnChangeType type) {
        onValueChanged(view, oldValue, newValue);
        // The stepper shows the row's value again, whatever the hook did with the step.
        bindValue();
    }

    private void bindValue() {
        IOSStepperView stepper = (IOSStepperView) getChild(IdRes.listitem_stepper);
        if (stepper != null) {
            stepper.setMinValue(minValue);
            stepper.setMaxValue(maxValue);
            stepper.setValue(value);
        }
        TextView valueView = (TextView) getChild(IdRes.listitem_value);
        if (valueView != null) {
            ButtonUtils.setText(valueView, formatValue());
        }
    }

    @Override
    protected View initView(View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.layout_item_slider_ios, null);
        }
        TextView nameView = view.findViewById(IdRes.listitem_name);
        if (nameView == null) {
            return null;
        }
        ImageView iconView = view.findViewById(IdRes.listitem_icon_begin);
        iconView.setVisibility(ButtonUtils.setImage(iconView, beginIcon) ? View.VISIBLE : View.GONE);
        ButtonUtils.setText(nameView, getShownName());
        TextView valueView = view.findViewById(IdRes.listitem_value);
        ButtonUtils.setText(valueView, formatValue());
        valueView.setOnClickListener(valueClickable ? this::onValueClick : null);
        valueView.setClickable(valueClickable);
        IOSStepperView stepper = view.findViewById(IdRes.listitem_stepper);
        stepper.setMinValue(minValue);
        stepper.setMaxValue(maxValue);
        stepper.setValue(value);
        stepper.setOpeProgressListener(opeProgressListener);
        stepper.setOnChangedListener(this::onStepperChanged);
        return view;
    }
}
