package com.syrovia.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Makes a held-down view click again and again: after the long-press timeout the click runs
 * every 100 ms until the view is released. The listener hears each repeat and the release, with
 * the number of repeats so far.
 */
public class RepeatClickHelper {

    public interface OnRepeatListener {
        void onRepeat(View v, long timesWhenLongClick);

        void onRelease(View v, long timesWhenLongClick);
    }

    private static final long REPEAT_INTERVAL = 100;

    private final View.OnClickListener clickListener;
    private final View target;
    private final OnRepeatListener repeatListener;
    private long times = 0;

    private final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            times++;
            clickListener.onClick(target);
            if (repeatListener != null) repeatListener.onRepeat(target, times);
            target.postDelayed(this, REPEAT_INTERVAL);
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    public RepeatClickHelper(View.OnClickListener clickListener, View target, OnRepeatListener repeatListener) {
        this.clickListener = clickListener;
        this.target = target;
        this.repeatListener = repeatListener;
        target.setOnClickListener(clickListener);
        target.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    times = 0;
                    v.postDelayed(repeater, ViewConfiguration.getLongPressTimeout());
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.removeCallbacks(repeater);
                    if (times > 0) {
                        if (repeatListener != null) repeatListener.onRelease(v, times);
                        // The repeats were the clicks; the release makes no further one.
                        v.setPressed(false);
                        return true;
                    }
                    break;
            }
            return false;
        });
    }
}
