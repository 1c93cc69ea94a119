package com.syrovia.view.menu;

import android.view.View;
import android.view.ViewGroup;

import com.syrovia.view.IdRes;

/**
 * Row with an optional icon, a name and a value text; the boolean shows the forward icon at the
 * end. The value can be changed later and the row redraws itself.
 */
public class ValueItem extends NameValueItem {
    public ValueItem(Object beginIcon, Object itemName, Object value, boolean showEndIcon) {
        super(beginIcon, itemName, value, showEndIcon ? View.VISIBLE : View.GONE);
    }

    /**
     * Text shown for the value; subclasses may format the value here.
     */
    protected Object getValueText() {
        return value;
    }

    @Override
    protected Object getValue() {
        return getValueText();
    }

    public void setValue(Object value) {
        if (this.value != value) {
            this.value = value;
            refreshView();
        }
    }

    public void setValueText(String value) {
        setValue(value);
    }

    public void setSummary(String summary) {
        setValue(summary);
    }

    public void setText(String text) {
        setValue(text);
    }

    /**
     * Called when the begin icon is tapped; by default it acts as a tap on the row.
     */
    public void onRemoveRequested(View view) {
        onClick(view);
    }

    @Override
    protected View initView(View view, ViewGroup parent) {
        view = super.initView(view, parent);
        if (view != null) {
            view.findViewById(IdRes.listitem_icon_begin).setOnClickListener(this::onRemoveRequested);
        }
        return view;
    }
}
