/*
 * LinearLayout whose Checkable methods all pass through to the descendant with id iv_checkable,
 * looked up again on every call. If that view is missing or is not Checkable, isChecked returns
 * false and setChecked and toggle do nothing.
 */
package com.syrovia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * 可选中LinearLayout。
 *
 * 可以直接使用DzCheckableLayout定义布局，也可以继承DzCheckableLayout来实现可选中的布局。<br>
 * 选中状态由子控件 iv_checkable 决定。
 */
@SuppressLint("NewApi")
public class DzCheckableLayout extends LinearLayout implements Checkable {

    public DzCheckableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DzCheckableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected Checkable getCheckable() {
        // A descendant with that id that is not Checkable makes the cast throw; the exception is
        // caught and null returned, just as when no view is found.
        try {
            return (Checkable) findViewById(R.id.iv_checkable);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public boolean isChecked() {
        Checkable checkable = getCheckable();
        if (checkable != null) {
            return checkable.isChecked();
        }
        return false;
    }

    @Override
    public void setChecked(boolean checked) {
        Checkable checkable = getCheckable();
        if (checkable != null) {
            checkable.setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        Checkable checkable = getCheckable();
        if (checkable != null) {
            checkable.toggle();
        }
    }

}
