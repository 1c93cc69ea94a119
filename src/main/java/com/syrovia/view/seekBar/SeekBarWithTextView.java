/*
 * Pairs a platform SeekBar with a value label in one horizontal row. The bar's progress runs from
 * 0 to maxValue - minValue and is shifted by minValue to give the value. Setters store their field
 * and call updateRange to bring the bar and the label in line, while a user's drag sets
 * currentValue from the progress and notifies the listener with the value and its share of the
 * range.
 */
package com.syrovia.view.seekBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A seek bar from a minimum to a maximum value with the current value (or its percentage of the
 * range) shown beside it. The listener hears the user's changes.
 */
public class SeekBarWithTextView extends LinearLayout {

    public interface OnValueChangeListener {
        /**
         * percentage is 0 to 100 of the range for a drag, and 0 when the range is empty.
         */
        void onValueChanged(int value, float percentage);
    }

    private final SeekBar seekBar;
    private final TextView valueView;
    private int minValue = 0;
    private int maxValue = 100;
    private int currentValue = 0;
    private boolean showPercentage = false;
    private OnValueChangeListener listener;

    public SeekBarWithTextView(Context context) {
        this(context, null);
    }

    public SeekBarWithTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        // Zero width with weight 1 lets the bar take all the width the label leaves.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueView = new TextView(context);
        valueView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // About 40dp, so the label does not change width as the number of digits changes.
        valueView.setMinWidth((int) (40 * getResources().getDisplayMetrics().density));
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Changes made by the setters keep the value they were given.
                if (!fromUser) return;
                // Progress is relative to minValue: with minValue 10, progress 25 gives the value
                // 35.
                currentValue = minValue + progress;
                updateText();
                if (listener != null) listener.onValueChanged(currentValue, getPercentage());
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        updateRange();
    }

    private float getPercentage() {
        // An empty or inverted range gives 0 instead of dividing by zero; min 0, max 200 and value
        // 50 give 25.
        return maxValue > minValue ? (currentValue - minValue) * 100f / (maxValue - minValue) : 0;
    }

    private void updateText() {
        // The percentage is rounded to a whole number, so 12.5 shows as 13%.
        valueView.setText(showPercentage ? Math.round(getPercentage()) + "%" : String.valueOf(currentValue));
    }

    private void updateRange() {
        // An inverted range (max below min) gives a bar of length 0 rather than a negative
        // maximum.
        seekBar.setMax(Math.max(0, maxValue - minValue));
        // The value is clamped for the thumb only: with min 0, max 100 and current 150 the thumb
        // sits at the end while the label still shows 150.
        seekBar.setProgress(Math.max(0, Math.min(maxValue, currentValue) - minValue));
        updateText();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        updateRange();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        updateRange();
    }

    /**
     * The listener is not called, since a setProgress from code arrives with fromUser false.
     */
    public void setCurrentValue(int value) {
        this.currentValue = value;
        updateRange();
    }

    public void setShowPercentage(boolean showPercentage) {
        this.showPercentage = showPercentage;
        // Only the label text changes; the bar and the stored value stay as they are.
        updateText();
    }

    /**
     * Shows or hides the value beside the bar.
     */
    public void setShownValue(boolean shown) {
        // GONE also gives the label's width to the bar, through its weight.
        valueView.setVisibility(shown ? VISIBLE : GONE);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }
}
