/*
 * RelativeLayout that wraps its current background in a BackgroundHelper. After each layout it
 * hands the helper a rounded rectangle with 10 dp corners around the child named by the customView
 * attribute. A hidden child gives an empty path; if the child is not found, the helper keeps its
 * last path.
 */
package com.syrovia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrovia.common.DisplayUtils;

public class DzCustomLayout extends RelativeLayout {
    private int customViewId;

    private Context context;
    private BackgroundHelper backgroundHelper;
    public DzCustomLayout(@NonNull Context context,@Nullable  AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int i) {
        // Runs in the constructor, so the helper exists before the first onLayout calls
        // updateClipPath.
        backgroundHelper = new BackgroundHelper(this.getBackground());
        setBackground(backgroundHelper);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DzCustomLayout);
        // Without the attribute the id is 0.
        customViewId = a.getResourceId(R.styleable.DzCustomLayout_customView, i);
        a.recycle();
    }

    private void updateClipPath() {
        Path clipPath = null;
        View customView = findViewById(customViewId);
        if (null != customView) {
            clipPath = new Path();
            // An invisible or gone child still sets a path, but an empty one.
            if (customView.getVisibility() == View.VISIBLE) {
                clipPath.addRoundRect(customView.getLeft(), customView.getTop(), customView.getRight(), customView.getBottom(), DisplayUtils.dpToPx(context, 10.0f), DisplayUtils.dpToPx(context, 10.0f), Path.Direction.CW);
            }
        }
        if (null != clipPath) {
            backgroundHelper.setClipPath(clipPath);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after super.onLayout so the child's bounds are already updated for this pass.
        updateClipPath();
    }
}
