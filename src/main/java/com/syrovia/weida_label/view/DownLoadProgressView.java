/*
 * Draws a circular progress indicator. setProgress clamps a percentage and requests a redraw, and
 * onDraw paints a track ring with a sweep in a second color over it.
 */
package com.syrovia.weida_label.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download progress ring: a grey circle with the done part (0..100) drawn over it.
 */
public class DownLoadProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public DownLoadProgressView(Context context) {
        this(context, null);
    }

    public DownLoadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        // Clamps instead of rejecting: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 2 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(stroke);
        // A stroke straddles its path, so insetting the oval by the stroke width keeps the ring
        // from being clipped.
        oval.set(getPaddingLeft() + stroke, getPaddingTop() + stroke, getWidth() - getPaddingRight() - stroke, getHeight() - getPaddingBottom() - stroke);
        paint.setColor(0xFFE0E0E0);
        canvas.drawOval(oval, paint);
        paint.setColor(0xFF1E88E5);
        // Sweeps clockwise from the top; progress 25 gives 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
