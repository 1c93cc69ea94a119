/*
 * Label list row that inflates the template layout and keeps its LabelView in a holder stored as
 * the view tag. It then hands that LabelView to the inherited setLabelView and bindView each time
 * the row is built.
 */
package app.label.item;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.editor.label.view.LabelView;

import app.resid.IdRes;
import app.resid.LayoutRes;

/**
 * 标签列表项
 *
 */
public class LabelTemplateItem extends LabelListItem {

    public LabelTemplateItem(Activity activity, final String labelName) {
        super(activity, labelName);

    }

    @Override
    protected View initView(View convertView, ViewGroup parent) {
        LabelViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_all_label_templist, null);
            holder = new LabelViewHolder();
            holder.labelView = convertView.findViewById(IdRes.label_view_editor);
            // The tag lets a recycled row skip findViewById. Any convertView passed in must come
            // from this same layout, or the cast in the else branch fails.
            convertView.setTag(holder);
        } else {
            holder = (LabelViewHolder) convertView.getTag();
        }
        setLabelView(holder.labelView);
        bindView(convertView);
        return convertView;
    }

    /**
     * Holds only the LabelView, so the lookup runs once per inflated row instead of on every
     * rebind.
     */
    public class LabelViewHolder {
        private LabelView labelView;
    }
}
