/*
 * Records finger drawing as a list of stroked paths with undo and redo, and can copy itself into a
 * bitmap. Touch events drive a begin, extend and end cycle that builds currentStroke and then
 * moves it into strokes. Undo and redo move the last stroke between strokes and undoneStrokes, and
 * each newly finished stroke empties the redo list.
 */
package com.syrovia.viewcontroller.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class SignatureView extends View {
    private List<Stroke> strokes;
    private List<Stroke> undoneStrokes;
    private Stroke currentStroke;
    private float lastX, lastY;
    /**
     * Read only when a stroke is created, so a width passed to setPaintWidth applies to later
     * strokes and not to ones already drawn.
     */
    private int strokeWidth;

    public SignatureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static class Stroke {
        public Paint paint;
        public Path path;

        /**
         * Hands dst the same Path and Paint objects instead of duplicating them.
         */
        public void copyTo(Stroke dst) {
            dst.path = path;
            dst.paint = paint;
        }
    }

    private void commitStroke() {
        if (strokes == null) {
            strokes = new ArrayList<>();
        }
        Stroke s = new Stroke();
        currentStroke.copyTo(s);
        // After this, onDraw paints the stroke only from the committed list.
        currentStroke = null;
        strokes.add(s);
        // A new stroke drops any redo history.
        if (undoneStrokes != null) {
            undoneStrokes.clear();
        }
    }

    private void createStroke() {
        currentStroke = new Stroke();
        currentStroke.path = new Path();
        currentStroke.paint = new Paint();
        currentStroke.paint.setColor(Color.BLACK);
        currentStroke.paint.setStyle(Paint.Style.STROKE);
        currentStroke.paint.setStrokeWidth(strokeWidth);
        currentStroke.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void beginStroke(float x, float y) {
        createStroke();
        currentStroke.path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void extendStroke(float x, float y) {
        float offsetX = Math.abs(x - lastX);
        float offsetY = Math.abs(y - lastY);

        // If the move is under 4 pixels on both axes, it is dropped without updating lastX/lastY,
        // so small jitter adds up until it passes the threshold. Each accepted point adds a curve
        // whose control point is the previous point and whose end is the midpoint. Going from
        // (10,10) to (20,10), the curve ends at (15,10).
        if (offsetX >= 4 || offsetY >= 4) {
            currentStroke.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private void endStroke() {
        // Joins the last midpoint to the last accepted point, which the curves otherwise stop
        // short of.
        currentStroke.path.lineTo(lastX, lastY);
        commitStroke();
    }

    public void redo() {
        if (undoneStrokes == null || undoneStrokes.isEmpty()) return;
        Stroke s = undoneStrokes.get(undoneStrokes.size() - 1);
        undoneStrokes.remove(s);
        strokes.add(s);

        invalidate();
    }

    public void undo() {
        if (strokes == null || strokes.isEmpty()) return;
        if (undoneStrokes == null) {
            undoneStrokes = new ArrayList<>();
        }
        Stroke s = strokes.get(strokes.size() - 1);
        strokes.remove(s);
        undoneStrokes.add(s);

        invalidate();
    }

    public Bitmap getBitmap() {
        // The cache flag is saved and restored, so taking a snapshot leaves the view's caching
        // setting as it was.
        boolean drawingCacheEnabled = this.isDrawingCacheEnabled();
        this.setDrawingCacheEnabled(true);
        this.buildDrawingCache();
        Bitmap bmp = Bitmap.createBitmap(this.getDrawingCache());
        this.setDrawingCacheEnabled(drawingCacheEnabled);
        return bmp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke in progress is drawn first, underneath the committed strokes.
        if (currentStroke != null) {
            canvas.drawPath(currentStroke.path, currentStroke.paint);
        }
        if (strokes != null) {
            for (int i = 0; i < strokes.size(); ++i) {
                Stroke s = strokes.get(i);
                canvas.drawPath(s.path, s.paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beginStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                extendStroke(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                endStroke();
                invalidate();
                break;
        }
        // Returning true for every event keeps the view receiving the MOVE and UP events that
        // follow a DOWN.
        return true;
    }

    public void setPaintWidth(int width) {
        strokeWidth = width;
    }
}
