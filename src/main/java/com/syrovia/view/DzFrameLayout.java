package com.syrovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame layout that reports its size changes.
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

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onSizeChangedListener != null) onSizeChangedListener.onSizeChanged(this, w, h, oldw, oldh);
    }
}
