/*
 * Draws a switch as a rounded track in the checked or unchecked colour, with a white knob at the
 * right end when checked and at the left end when not. A click calls toggle, which flips the state
 * through setChecked. setChecked redraws and tells the listener only when the state really
 * changes, so code that sets the current value again causes no callback.
 */
package com.syrovia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * A drawn on/off switch: a rounded track in the checked or unchecked colour with a white knob;
 * a tap toggles it.
 */
public class SwitchButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int checkedColor = 0xFF4CD964;
    private int uncheckedColor = 0xFFE5E5E5;
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Toggling is wired to the click, so performClick toggles as well as a tap does.
        setOnClickListener(v -> toggle());
    }

    public void setColors(int checkedColor, int uncheckedColor) {
        this.checkedColor = checkedColor;
        this.uncheckedColor = uncheckedColor;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // A repeat value returns here, with no redraw and no listener call.
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
        // The listener runs after the field is updated, so isChecked inside the callback already
        // gives the new state.
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 30 dp, which resolveSize keeps unless the parent's spec fixes or caps it;
        // at density 2 that is 100 by 60 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the inner height makes the track ends semicircles. With a 100 by 60 inner area, the
        // radius is 30 and the knob centre sits 70 from the left padding when checked and 30 when
        // not. The knob radius is 25.5.
        float radius = h / 2;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setColor(checked ? checkedColor : uncheckedColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float cx = checked ? rect.right - radius : rect.left + radius;
        canvas.drawCircle(cx, rect.centerY(), radius * 0.85f, paint);
    }
}
