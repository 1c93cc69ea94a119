package com.syrovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame layout that reports its size changes, after its children are laid out.
 */
public class DzFrameLayout extends FrameLayout {

    public interface OnSizeChangedListener {
        void onSizeChanged(DzFrameLayout layout, int w, int h, int oldw, int oldh);
    }

    private OnSizeChangedListener onSizeChangedListener;

    public DzFrameLayout(Context context) {
        super(context);
    }

    public DzFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.onSizeChangedListener = listener;
    }

    private int[] changedSize;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        changedSize = new int[]{w, h, oldw, oldh};
    }

    /** The change is reported once the children are laid out too, as listeners read their sizes. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] size = changedSize;
        changedSize = null;
        if (size != null && onSizeChangedListener != null) onSizeChangedListener.onSizeChanged(this, size[0], size[1], size[2], size[3]);
    }
}
