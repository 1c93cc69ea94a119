package com.syrovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * An indeterminate progress indicator shown while work is under way.
 */
public class BusyView extends ProgressBar {

    public BusyView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public BusyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
