/*
 * Row with a name label and an IOSSeparateView whose options, unsupported indexes and selected
 * index come from this item. initView binds these and, once the row is laid out, narrows an
 * over-wide label. The change listener is set only while the row is attached, and changes reach
 * the subclass through onSeparatorChanged. setState updates the selection and the value text when
 * the row is shown; otherwise the next bind applies it. Subclasses give the layout, the value and
 * the change handling.
 */
package com.syrovia.view.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovia.view.ButtonUtils;
import com.syrovia.view.IdRes;
import com.syrovia.view.autoScaleTextView.AutoScaleTextView;
import com.syrovia.view.ios.IOSSeparateView;
import com.syrovia.view.ios.IOSStyleView.OnChangeType;

import java.util.List;

public abstract class ValueListItem extends ItemBase {
    public Object separator;
    /**
     * Index passed to setSelectedIndex on every bind.
     */
    public int    state;
    public List   notSupportedIndexes;

    // Keeps the name label at no more than 40% of the row width.
    private static void limitNameWidth(View view, AutoScaleTextView nameView) {
        View parent = view.findViewById(IdRes.list_item);
        if (parent == null) {
            return;
        }
        // Both widths are measured sizes, so this runs after layout. Example: row 500 px, label
        // 260 px gives a limit of 200 and the label is set to 200; a 150 px label stays. The width
        // is only ever reduced here.
        int parentWidth = parent.getWidth();
        float textWidth = nameView.getWidth();
        float limitWidth = parentWidth * 0.4f;
        if (textWidth > limitWidth) {
            ViewGroup.LayoutParams lp = nameView.getLayoutParams();
            lp.width = (int) limitWidth;
            nameView.setLayoutParams(lp);
        }
    }

    public ValueListItem(Object beginIcon, Object itemName, int state, Object separator, List notSupportedIndexes) {
        super(beginIcon, itemName);
        this.state = state;
        this.separator = separator;
        this.notSupportedIndexes = notSupportedIndexes;
    }

    public int getTextColor() {
        // -1 means keep the colour from the layout.
        return -1;
    }

    public int getState() {
        return this.state;
    }

    @Override
    protected void onAttachedToWindow(View v) {
        // super runs first because getSeparateView looks through mView, which super sets.
        super.onAttachedToWindow(v);
        IOSSeparateView sv = getSeparateView();
        if (sv != null) {
            sv.setOnChangedListener((view, lastIndex, state, type) -> dispatchSeparatorChanged(view, lastIndex, state, type));
        }
    }

    @Override
    protected void onDetachedFromWindow(View v) {
        // The listener is cleared before super clears mView; afterwards getSeparateView would
        // return null and the old listener could not be removed.
        IOSSeparateView sv = getSeparateView();
        if (sv != null) {
            sv.setOnChangedListener(null);
        }
        super.onDetachedFromWindow(v);
    }

    protected IOSSeparateView getSeparateView() {
        return (IOSSeparateView) getChild(IdRes.listitem_separate);
    }

    private void dispatchSeparatorChanged(View view, int lastIndex, int state, OnChangeType changeType) {
        // Drops callbacks arriving after the row was detached.
        if (getView() != null) {
            onSeparatorChanged(view, lastIndex, state, changeType);
        }
    }

    protected abstract Object getValue();

    protected abstract void onSeparatorChanged(View view, int lastIndex, int state, OnChangeType changeType);


    @Override
    protected View initView(View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(getContentLayout(), null);
        }
        AutoScaleTextView nameView = view.findViewById(IdRes.listitem_name);
        if (getTextColor() != -1) {
            nameView.setTextColor(getTextColor());
        }

        IOSSeparateView separateView = view.findViewById(IdRes.listitem_separate);
        if (nameView == null) {
            return null;
        }
        ButtonUtils.setText(nameView, getShownName());
        separateView.setNotSupportedIndexList(this.notSupportedIndexes);
        separateView.setSeparates(this.separator);
        separateView.setSelectedIndex(this.state);

        // view is reassigned above, so a lambda cannot capture it; this final copy is captured
        // instead.
        View rootView = view;
        // Posting waits for the layout pass, so the widths read in limitNameWidth are real.
        separateView.post(() -> limitNameWidth(rootView, nameView));
        return view;
    }

    protected abstract int getContentLayout();

    public void setState(int state) {
        if (this.state != state) {
            this.state = state;

            IOSSeparateView v = getSeparateView();
            // Null while detached; the new state is then applied by the next initView.
            if (v != null) {
                v.setSelectedIndex(state);

                TextView value = (TextView) getChild(IdRes.listitem_value);
                if (value != null) {
                    // The boolean result of setText picks VISIBLE or GONE for the value label.
                    value.setVisibility(ButtonUtils.setText(value, getValue()) ? View.VISIBLE : View.GONE);
                }
            }
        }
    }
}
