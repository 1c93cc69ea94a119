/*
 * Draws a vertical picker of text rows and turns touch drags into a change of the selected index.
 * currentItem is the settled selection and offset the pixel drag not yet committed; onDraw
 * combines the two to place each row. On release or cancel the offset is rounded to whole rows,
 * currentItem moves by that many, the offset is cleared and a change is reported. Every index
 * passes through normalize, so the cyclic flag decides between wrapping and clamping.
 */
package com.syrovia.view.wheelView.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syrovia.view.ResourceUtils;

import wheel.WheelViewAdapter;

/**
 * A picker wheel: the items lie in rows, the row between the two divider lines in the middle is
 * the selected one. Dragging turns the wheel; on release it settles on the nearest row and tells
 * the listener. A cyclic wheel wraps around at its ends.
 */
public class WheelView extends View {

    public enum DividerType {
        FILL
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * The view height is split into this many rows; the selected one is the middle row.
     */
    private static final int VISIBLE_ROWS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelViewAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int currentItem;
    /** Drag offset in pixels, positive when the wheel is pulled down. */
    private float offset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFD5D5D5);
        linePaint.setStrokeWidth(density);
    }

    public void setAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // A new adapter starts at its first item with no drag pending.
        currentItem = 0;
        offset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setCurrentItem(int index) {
        currentItem = normalize(index);
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** The index wrapped (cyclic) or clamped into the items; 0 without items. */
    private int normalize(int index) {
        int n = count();
        if (n == 0) return 0;
        // The double modulo keeps negative indices in range: -1 with 5 items gives ((-1 % 5) + 5)
        // % 5 = 4.
        if (cyclic) return ((index % n) + n) % n;
        // Without wrapping, 7 with 5 items gives 4 and -2 gives 0.
        return Math.max(0, Math.min(n - 1, index));
    }

    private float rowHeight() {
        // Before layout the height is 0, so rows are 0 high and onDraw draws no text.
        return (float) getHeight() / VISIBLE_ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        float rowHeight = rowHeight();
        float centerY = getHeight() / 2f;
        if (n > 0 && rowHeight > 0) {
            // Whole rows dragged so far: with 40px rows an offset of 90 gives shift 2 and rest 10,
            // so currentItem - 2 sits in the centre, 10px below it.
            int shift = Math.round(offset / rowHeight);
            float rest = offset - shift * rowHeight;
            int center = currentItem - shift;
            // One extra row above and below, seven in all for five visible, so rows sliding in at
            // the edges are drawn too.
            for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
                int index = center + i;
                // Without wrapping, slots before the first or after the last item stay blank.
                if (!cyclic && (index < 0 || index >= n)) continue;
                index = normalize(index);
                float y = centerY + i * rowHeight + rest;
                // 0 at the centre line and 1 at the top or bottom edge.
                float distance = Math.abs(y - centerY) / (getHeight() / 2f);
                // 0.5f / 5 * 2 is 0.2, half a row over half the height, so only text within the
                // middle row is dark.
                textPaint.setColor(distance < 0.5f / VISIBLE_ROWS * 2 ? 0xFF333333 : 0xFFA8A8A8);
                // Set after setColor, which also sets alpha; the fade keeps at least 20%: 255 at
                // the centre, 127 at distance 0.5, 51 at the edges.
                textPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance)));
                String text = ResourceUtils.getString(adapter.getItem(index));
                // Subtracting half of descent plus ascent centres the glyphs vertically on y,
                // since ascent is negative.
                canvas.drawText(text == null ? "" : text, getWidth() / 2f, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            }
        }
        // The dividers mark the edges of the middle row and are drawn even with no items.
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the touch is not consumed, so it passes on to the parent.
        if (count() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                if (!cyclic) {
                    // The wheel cannot be turned past its first or last item.
                    float rowHeight = rowHeight();
                    // With 10 items, currentItem 3 and 40px rows the offset stays between -240 and
                    // 120: six rows up to the last item, three rows down to the first.
                    offset = Math.max(-(count() - 1 - currentItem) * rowHeight, Math.min(currentItem * rowHeight, offset));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounding to the nearest row makes a drag under half a row snap back; an offset
                // of -70 with 40px rows gives shift -2 and selects currentItem + 2.
                int shift = rowHeight() > 0 ? Math.round(offset / rowHeight()) : 0;
                int selected = normalize(currentItem - shift);
                boolean changed = selected != currentItem;
                currentItem = selected;
                offset = 0;
                invalidate();
                // A release that moved less than half a row counts as a tap; a cancel never does.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && shift == 0) performClick();
                // Reported after the state is settled and only when the index changed, so a cyclic
                // drag that ends on the same item reports nothing.
                if (changed && listener != null) listener.onItemSelected(currentItem);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
