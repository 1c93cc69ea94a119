/*
 * Adds a blank row whose height is set from the height field each time the view is bound.
 */
package app.label.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.view.menu.ItemBase;

import app.resid.IdRes;
import app.resid.LayoutRes;

public class SpaceMenuItem extends ItemBase {
    /**
     * In pixels, since it is assigned straight to LayoutParams.height; it is public so it can be
     * changed before the next bind.
     */
    public int height;

    public SpaceMenuItem(Object key, Object value, int height) {
        super(key, value);
        this.height = height;
    }

    /**
     * Overridable layout; it must contain a view with the id item_view.
     */
    protected int getEmptyLayoutId() {
        return LayoutRes.layout_empty_item;
    }

    @Override
    protected View initView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getEmptyLayoutId(), null);
        }
        View emptyView = convertView.findViewById(IdRes.item_view);
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        layoutParams.height = height;
        emptyView.setLayoutParams(layoutParams);
        return convertView;
    }
}
