/*
 * An AppCompatTextView with no behaviour of its own; its three constructors pass their arguments
 * straight to the superclass, so it inflates from layouts like its base.
 */
package com.syrovia.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Base text view of the app's text views.
 */
public class DzTextView extends AppCompatTextView {

    public DzTextView(Context context) {
        super(context);
    }

    public DzTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
