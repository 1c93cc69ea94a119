/*
 * Abstract list row showing a name plus an optional begin icon, required marker, value text, value
 * icon, check icon and end icon. Callers change the public fields, and initView copies them into
 * the views on every bind, so a recycled view reflects the item's current state. setValueColor is
 * the only setter here that asks for a refresh. The layout comes from getLayoutId2 and the shown
 * value from getValue, and subclasses can replace both.
 */
package com.syrovia.view.menu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovia.view.ButtonUtils;
import com.syrovia.view.ColorRes;
import com.syrovia.view.IdRes;
import com.syrovia.view.LayoutIds;
import com.syrovia.view.ResourceUtils;

public abstract class NameValueItem extends ItemBase {
    /**
     * The same row with the end icon hidden: these constructors pass View.GONE, while
     * NameValueItem's own constructors pass View.VISIBLE.
     */
    public static class NameValueItemDefault extends NameValueItem {
        public NameValueItemDefault(CharSequence name, CharSequence value) {
            this(null, name, value);
        }

        public NameValueItemDefault(Object tag, Object name, Object value) {
            super(tag, name, value, View.GONE);
        }
    }

    public int requiredVisibility = View.GONE;

    public int endIconVisibility;

    /**
     * The color fields hold resolved color values, not resource ids, because initView passes them
     * straight to setTextColor and setColorFilter.
     */
    public int nameColor = ResourceUtils.getColor(ColorRes.iOS_darkGary_color);

    public int valueColor = ResourceUtils.getColor(ColorRes.iOS_listValueColor);

    public Object value;

    public View.OnClickListener valueIconClickListener;

    public int checkTintColor = ResourceUtils.getColor(ColorRes.iOS_listValueColor);

    public View.OnClickListener checkClickListener;

    public Object valueIcon;

    private Drawable checkBackground;

    public NameValueItem(CharSequence name, CharSequence value) {
        this(null, name, value);
    }

    public NameValueItem(Object tag, Object name, Object value) {
        this(tag, name, value, View.VISIBLE);
    }

    public NameValueItem(Object tag, Object name, Object value, int endIconVisibility) {
        super(tag, name);
        this.value = value;
        this.endIconVisibility = endIconVisibility;
    }

    protected int getLayoutId2() {
        return LayoutIds.layout_item_namevalue_ios;
    }

    protected Object getValue() {
        return value;
    }

    public NameValueItem setValueColor(int valueColor) {
        // Only a changed color triggers refreshView. Returns this so calls can be chained.
        if (this.valueColor != valueColor) {
            this.valueColor = valueColor;
            refreshView();
        }
        return this;
    }

    @Override
    protected View initView(View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId2(), null);
        }
        final ImageView chekView = view.findViewById(IdRes.listitem_icon_check);
        ImageView imageView = view.findViewById(IdRes.listitem_icon_begin);
        TextView nameTextView = view.findViewById(IdRes.listitem_name);
        TextView requiredTextView = view.findViewById(IdRes.listitem_required);
        TextView valueTextView = view.findViewById(IdRes.listitem_value);
        ImageView valueImageView = view.findViewById(IdRes.listitem_icon_value);
        ImageView endImageView = view.findViewById(IdRes.listitem_icon_end);
        // Null here means the layout from getLayoutId2 has no name view. The begin icon, value
        // text and end icon views are then used without checks, so the layout must contain them.
        if (nameTextView == null) {
            return null;
        }
        // The check icon is optional. Its tint and listener are set on every bind, so a null
        // checkClickListener clears a listener left by an earlier item.
        if (chekView != null) {
            if (checkBackground != null) {
                chekView.setBackground(checkBackground);
                chekView.setVisibility(View.VISIBLE);
            }
            chekView.setColorFilter(checkTintColor);
            chekView.setOnClickListener(checkClickListener);
        }
        imageView.setVisibility(ButtonUtils.setImage(imageView, beginIcon) ? View.VISIBLE : View.GONE);
        ButtonUtils.setText(nameTextView, getShownName());
        nameTextView.setTextColor(nameColor);
        // 给Name文本设置最大显示宽度
        int maxTextWidth;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) parent.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // This test reads the value field, not getValue. Example: on a 1080 px wide display the
        // name may use 1080 px when there is no value and no value icon, otherwise 864 px.
        if (value == null && valueIcon == null) {
            maxTextWidth = dm.widthPixels;
        } else {
            maxTextWidth = (int) (dm.widthPixels * 0.8D);
        }
        nameTextView.setMaxWidth(maxTextWidth);
        // 是否显示必填标志
        if (requiredTextView != null) {
            requiredTextView.setVisibility(requiredVisibility);
        }
        // 是否显示属性值文本
        if (ButtonUtils.setText(valueTextView, getValue())) {
            valueTextView.setVisibility(View.VISIBLE);
            if (endIconVisibility == View.VISIBLE) {
                // Value text clicks go to this item's own click handling, which it has as a
                // View.OnClickListener through its superclass.
                valueTextView.setOnClickListener(this);
            } else {
                valueTextView.setOnClickListener(null);
                // setOnClickListener makes a view clickable even when the listener is null, so
                // clickability is switched off separately.
                valueTextView.setClickable(false);
            }
        } else {
            valueTextView.setVisibility(View.GONE);
        }
        valueTextView.setTextColor(valueColor);
        // 是否显示属性值图标
        if (valueImageView != null) {
            valueImageView.setVisibility(ButtonUtils.setImage(valueImageView, valueIcon) ? View.VISIBLE : View.GONE);
            // Set on every bind, so a null listener clears a previous item's listener.
            valueImageView.setOnClickListener(valueIconClickListener);
        }
        // 是否显示更多图标
        endImageView.setVisibility(endIconVisibility);
        return view;
    }
}
