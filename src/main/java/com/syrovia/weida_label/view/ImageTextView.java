/*
 * Builds a vertical, centered pair of an image above a text label, both created in the
 * constructor. Its setters are forwarded to these two child views and accept either direct values
 * or resource ids.
 */
package com.syrovia.weida_label.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An image with a text below it, used as a button.
 */
public class ImageTextView extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        // Image and text both wrap their content; the center gravity set above centers them
        // horizontally.
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Puts a 4dp gap between image and text, converted to pixels and truncated.
        lp.topMargin = (int) (4 * getResources().getDisplayMetrics().density);
        addView(textView, lp);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    /**
     * Takes a drawable resource id.
     */
    public void setSrcID(int resId) {
        imageView.setImageResource(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Takes a string resource id, not the text itself.
     */
    public void setTextID(int resId) {
        textView.setText(resId);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
