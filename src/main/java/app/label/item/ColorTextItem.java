/*
 * List row that shows one text resource in a chosen color. It reuses the recycled view when one is
 * passed in and inflates the row layout only otherwise.
 */
package app.label.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.ItemBase;

import app.resid.IdRes;
import app.resid.LayoutRes;

public abstract class ColorTextItem extends ItemBase {
    private int textResId;
    private int colorResId;
    public ColorTextItem(int textResId, int colorResId) {
        super(null, null);
        this.textResId = textResId;
        this.colorResId = colorResId;
    }
    /**
     * A subclass may return another layout, but initView still looks up IdRes.text_btn in it, so
     * that layout must hold a TextView with this id.
     */
    protected int getLayoutId() {
        return LayoutRes.layout_set_layout;
    }
    @Override
    protected View initView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), null);
        }
        TextView textView = convertView.findViewById(IdRes.text_btn);
        textView.setText(textResId);
        textView.setTextColor(ResourceUtils.getColor(colorResId));
        return convertView;
    }
}
