package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.view.ButtonUtils;
import com.syrovia.view.IdRes;
import com.syrovia.view.LayoutIds;
import com.syrovia.view.ios.IOSStyleView;

/**
 * Row with a name and an on/off switch. A flip by the user stores the state and reports it
 * through onCheckChanged; setChecked changes the state without reporting.
 */
public abstract class SwitchItem extends ToggleItem {
    public SwitchItem(Object itemName, boolean checked) {
        this(null, itemName, checked);
    }

    public SwitchItem(Object beginIcon, Object itemName, boolean checked) {
        super(beginIcon, itemName);
        this.toggled = checked;
    }

    public void setChecked(boolean checked) {
        setToggled(checked);
        CompoundButton switchView = (CompoundButton) getChild(IdRes.listitem_switch);
        if (switchView != null) {
            switchView.setChecked(checked);
        }
    }

    // The change is passed down these hook names in turn; subclasses override one of them.
    protected void onCheckChanged(View view, boolean checked, IOSStyleView.OnChangeType type) {
        onCheckedChange(view, checked, type);
    }

    protected void onCheckedChange(View view, boolean checked, IOSStyleView.OnChangeType type) {
        onCheckedChanged(view, checked, type);
    }

    protected void onCheckedChanged(View view, boolean checked, IOSStyleView.OnChangeType type) {
        onSwitchChanged(view, checked, type);
    }

    protected void onSwitchChanged(View view, boolean checked, IOSStyleView.OnChangeType type) {
    }

    private void onSwitchFlipped(CompoundButton view, boolean checked) {
        // setChecked stores the state first, so its own flip is not reported.
        if (checked != toggled) {
            setToggled(checked);
            onCheckChanged(view, checked, IOSStyleView.OnChangeType.UIClick);
        }
    }

    @Override
    protected View initView(View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.layout_item_switch_ios, null);
        }
        TextView nameView = view.findViewById(IdRes.listitem_name);
        if (nameView == null) {
            return null;
        }
        ImageView iconView = view.findViewById(IdRes.listitem_icon_begin);
        iconView.setVisibility(ButtonUtils.setImage(iconView, beginIcon) ? View.VISIBLE : View.GONE);
        ButtonUtils.setText(nameView, getShownName());
        CompoundButton switchView = view.findViewById(IdRes.listitem_switch);
        // A recycled view may still report to another row, so the listener is set after the state.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(toggled);
        switchView.setOnCheckedChangeListener(this::onSwitchFlipped);
        return view;
    }
}
