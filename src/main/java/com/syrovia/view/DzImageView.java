/*
 * An AppCompatImageView with no behaviour of its own; its three constructors pass their arguments
 * straight to the superclass, so it inflates from layouts like its base.
 */
package com.syrovia.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Base image view of the app's image views.
 */
public class DzImageView extends AppCompatImageView {

    public DzImageView(Context context) {
        super(context);
    }

    public DzImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
