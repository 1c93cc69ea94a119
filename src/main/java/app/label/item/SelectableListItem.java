/*
 * Selectable list row that shows a select or unselect icon, a name and a value. The selection
 * state, value and column are fixed when the item is built and are read each time initView draws
 * the row.
 */
package app.label.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.view.ButtonUtils;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
import com.syrovia.view.ios.IOSImageView;
import com.syrovia.view.menu.ItemBase;

import app.resid.DrawableIds;
import app.resid.IdRes;
import app.resid.LayoutRes;

public abstract class SelectableListItem extends ItemBase {
    public Object value;
    /**
     * Stored only to be returned by getColumn; initView does not use it.
     */
    private int column;
    private boolean selected;
    public SelectableListItem(Object beginIcon, Object middleText, Object value, int column, boolean selected) {
        super(beginIcon, middleText);
        this.value = value;
        this.column = column;
        this.selected = selected;
    }
    protected int getLayoutId() {
        return LayoutRes.layout_item_select_column;
    }
    public int getColumn() {
        return column;
    }
    protected Object getValue() {
        return value;
    }
    @Override
    protected View initView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), null);
        }
        IOSImageView iconImageView = convertView.findViewById(IdRes.listitem_icon_begin);
        AutoScaleTextView nameView = convertView.findViewById(IdRes.listitem_name);
        AutoScaleTextView valueView = convertView.findViewById(IdRes.listitem_value);
        // selected cannot change after construction, so a new item is needed to switch between the
        // two icons.
        if (selected)
            iconImageView.setImageResource(DrawableIds.item_select);
        else
            iconImageView.setImageResource(DrawableIds.item_unselect);
        ButtonUtils.setText(nameView, getShownName());
        // Reads through getValue rather than the public field, so a subclass can change what the
        // value column shows.
        ButtonUtils.setText(valueView, getValue());
        return convertView;
    }
}
