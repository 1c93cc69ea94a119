/*
 * A list row with no icon or name that shows only the divider layout, inflating it once and
 * returning any view passed back for reuse unchanged.
 */
package app.label.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.view.menu.ItemBase;

import app.resid.LayoutRes;

public class DividerItem extends ItemBase {

    public DividerItem() {
        super(null, null);
    }

    @Override
    protected View initView(View v, ViewGroup parent) {
        if (v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_list_divider, null);
        }
        return v;
    }
}
