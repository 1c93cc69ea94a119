/*
 * Builds a two-button stepper on IOSSegmentView: segment 0 steps the integer value down and
 * segment 1 steps it up. Each button's enabled state gates stepping, and updateButtons recomputes
 * both states from value, minValue and maxValue after every change. performPrev and performNext
 * move the value by one and report the old and new value to the OnChangedListener. The range
 * setters and setValue change the value without reporting it.
 */
package com.syrovia.view.ios;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.syrovia.view.ButtonUtils;
import com.syrovia.view.DrawableIds;
import com.syrovia.view.StyleableResources;
import com.syrovia.view.RepeatClickHelper;

public class IOSStepperView extends IOSSegmentView {
	protected int minValue = Integer.MIN_VALUE + 1;
	protected int maxValue = Integer.MAX_VALUE;
	protected int value = 0;
	
	public IOSStepperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}
	
	/**
	 * Replaces any segments from the base class with the two buttons. Their order fixes the
	 * indexes 0 and 1 that the enabled getters and setters use.
	 */
	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		clearSegments();

		IOSTextView prev = addSegment("");
		ButtonUtils.setIcon(prev, DrawableIds.icon_prev);
		// Shared by both buttons. Once a press has repeated at least once, onRepeat calls
		// onProgress(0); a release with a count of exactly 1 calls onProgress(1).
		RepeatClickHelper.OnRepeatListener listener = new RepeatClickHelper.OnRepeatListener() {
			@Override
			public void onRepeat(View v, long timesWhenLongClick) {
				if (timesWhenLongClick >= 1) {
					if (opeProgressListener != null) {
						opeProgressListener.onProgress(0);
					}
				}
			}

			@Override
			public void onRelease(View v, long timesWhenLongClick) {
				if (1 == timesWhenLongClick) {
					if (opeProgressListener != null) {
						opeProgressListener.onProgress(1);
					}
				}
			}
		};
		new RepeatClickHelper(new OnClickListener() {
			@Override
			public void onClick(View v) {
				performPrev(IOSStyleView.OnChangeType.UIPrev);
			}
		}, prev, listener);

		IOSTextView next = addSegment("");
		ButtonUtils.setIcon(next, DrawableIds.icon_next);
		new RepeatClickHelper(new OnClickListener() {
			@Override
			public void onClick(View v) {
				performNext(IOSStyleView.OnChangeType.UINext);
			}
		}, next, listener);

		@SuppressWarnings("ResourceType")
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.IOSStepperView);

		minValue = a.getInt(StyleableResources.IOSStepperView_stepperMinValue, minValue);
		maxValue = a.getInt(StyleableResources.IOSStepperView_stepperMaxValue, maxValue);
		// The midpoint is summed as a long so the int bounds cannot overflow. With the defaults,
		// (-2147483647 + 2147483647) / 2 = 0; with a min of 0 and a max of 2147483647 it gives
		// 1073741823.
		value = a.getInt(StyleableResources.IOSStepperView_stepperValue, (int) (((long) minValue + maxValue) / 2));
		a.recycle();

		// Sets the initial enabled states to match the value read from XML.
		updateButtons();
	}

	public int getMaxValue() {
		return maxValue;
	}

	public int getMinValue() {
		return minValue;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Empty, so selection requests from the segment base class leave both buttons unchanged.
	 */
	@Override
	protected void setSegmentSelected(int index, boolean selected) {
	}

	public void setNextEnabled(boolean enabled) {
		getSegmentView(1).setEnabled(enabled);
	}

	public void setPrevEnabled(boolean enabled) {
		getSegmentView(0).setEnabled(enabled);
	}

	public boolean isNextEnabled() {
		return getSegmentView(1).isEnabled();
	}

	public boolean isPrevEnabled() {
		return getSegmentView(0).isEnabled();
	}

	/**
	 * Steps only while the next button is enabled, so setNextEnabled(false) also blocks stepping
	 * below the maximum. The listener gets value - 1 as the old value.
	 */
	protected void performNext(IOSStyleView.OnChangeType onChangeType) {
		if (isNextEnabled()) {
			++value;

			updateButtons();

			if (onChangedListener != null) {
				onChangedListener.onChanged(this, value - 1, value, onChangeType);
			}
		}
	}

	protected void performPrev(IOSStyleView.OnChangeType onChangeType) {
		if (isPrevEnabled()) {
			--value;

			updateButtons();

			if (onChangedListener != null) {
				onChangedListener.onChanged(this, value + 1, value, onChangeType);
			}
		}
	}

	public void updateButtons() {
		setPrevEnabled(value > minValue);
		setNextEnabled(value < maxValue);
	}

	/**
	 * Lowering the maximum drags the minimum and the value down with it. Example: with min 0, max
	 * 10 and value 8, setMaxValue(5) leaves the value at 5 and disables next.
	 */
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		if (minValue > maxValue) {
			minValue = maxValue;
		}
		if (value > maxValue) {
			value = maxValue;

			updateButtons();
		} else {
			updateButtons();
		}
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
		if (maxValue < minValue) {
			maxValue = minValue;
		}
		if (value < minValue) {
			value = minValue;

			updateButtons();
		} else {
			updateButtons();
		}
	}

	/**
	 * Widens the range to include the new value instead of clamping it, and does not call the
	 * listener. Example: with max 10, setValue(20) raises max to 20 and disables next because the
	 * value equals max.
	 */
	public void setValue(int value) {
		if (minValue > value) {
			minValue = value;
		}
		if (maxValue < value) {
			maxValue = value;
		}

		if (this.value != value) {
			this.value = value;

			updateButtons();
		} else {
			updateButtons();
		}
	}
}
