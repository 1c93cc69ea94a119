/*
 * Abstract settings-style row that shows an optional leading icon, a name, a value, and either a
 * trailing icon or a right spacer. initView inflates the layout from getLayoutId when no view is
 * passed in, then fills it from beginIcon, getShownName and getValue, which subclasses can
 * override.
 */
package app.label.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.view.ButtonUtils;
import com.syrovia.view.ios.IOSImageView;
import com.syrovia.view.ios.IOSTextView;
import com.syrovia.view.menu.ItemBase;

import app.resid.IdRes;
import app.resid.LayoutRes;

public abstract class ListValueItem extends ItemBase {
    /**
     * Public and mutable; it is read through getValue each time the view is built.
     */
    public Object value;
    private boolean useEndIcon;

    protected ListValueItem(Object beginIcon, Object name, Object value, boolean useEndIcon) {
        super(beginIcon, name);

        this.value = value;
        this.useEndIcon = useEndIcon;
    }

    protected int getLayoutId() {
        return LayoutRes.layout_item_language_value;
    }

    protected Object getValue() {
        return value;
    }

    @Override
    protected View initView(View view, ViewGroup group) {
        if (view == null) {
            view = LayoutInflater.from(group.getContext()).inflate(getLayoutId(), null);
        }

        IOSImageView ivLeft = view.findViewById(IdRes.listitem_icon_begin);
        View valueRight = view.findViewById(IdRes.padding_value_right);
        IOSTextView tvName = view.findViewById(IdRes.listitem_name);
        IOSTextView tvValue = view.findViewById(IdRes.listitem_value);
        IOSImageView ivRight = view.findViewById(IdRes.listitem_icon_end);

        // The leading icon is hidden when setImage reports that nothing was set.
        if (ButtonUtils.setImage(ivLeft, beginIcon)) {
            ivLeft.setVisibility(View.VISIBLE);
        } else {
            ivLeft.setVisibility(View.GONE);
        }

        ButtonUtils.setText(tvName, getShownName());
        ButtonUtils.setText(tvValue, getValue());

        // The trailing icon and the right spacer exclude each other: one is shown and the other is
        // gone.
        if (useEndIcon) {
            ivRight.setVisibility(View.VISIBLE);
            valueRight.setVisibility(View.GONE);
        } else {
            ivRight.setVisibility(View.GONE);
            valueRight.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
