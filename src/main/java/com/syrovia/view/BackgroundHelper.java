/*
 * Wraps one drawable and forwards bounds, alpha and color filter to it, drawing it through an
 * optional clip path set by setClipPath; with no wrapped drawable, nothing is drawn.
 */
package com.syrovia.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a background drawable clipped to a path; with no path it draws it whole.
 */
public class BackgroundHelper extends Drawable {

    private final Drawable background;

    private Path clipPath;

    public BackgroundHelper(Drawable background) {
        this.background = background;
    }

    public void setClipPath(Path clipPath) {
        this.clipPath = clipPath;
        // Asks the attached callback to redraw, so the new path takes effect.
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Keeps the wrapped drawable on the same rectangle, because it draws within its own
        // bounds, not this wrapper's.
        if (background != null) background.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        if (background == null) return;
        if (clipPath == null) {
            background.draw(canvas);
            return;
        }
        // The save/restore pair keeps the clip to this drawing only, so later drawing on the
        // shared canvas is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        background.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        if (background != null) background.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (background != null) background.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the wrapped drawable is, since the clip can leave parts
        // of the bounds uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
