/*
 * Shows a row or column of image segments, one ImageView child per drawable resource id, each
 * colored by whether its index is selected or not supported. Callers set the image ids, the
 * selected and not-supported index lists, colors, margins and padding, then call updateViews.
 * updateViews adds or removes children to match the id count and repaints every child from the
 * current state. A click on a supported child is only reported to the OnChangedListener; the view
 * does not change its own selection, so the listener's owner updates the selected list and calls
 * updateViews again.
 */
package com.syrovia.view.ios;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrovia.common.DisplayUtils;
import com.syrovia.view.ColorRes;
import com.syrovia.view.DimenResources;
import com.syrovia.view.StyleableResources;

import listener.OnChangedListener;

import java.util.ArrayList;
import java.util.List;

public class IOSSeparateImageView extends LinearLayout implements View.OnClickListener {
	protected OnChangedListener onChangedListener;
	/**
	 * 每个段落的背景颜色
	 */
	protected int backgroundNormal;
	/**
	 * createBackground and getForegroundTint choose the selected and not-supported colors per
	 * index. A not-supported index takes its not-supported color even when it is also in the
	 * selected list.
	 */
	protected int backgroundSelected;
	protected int backgroundNotSupport;
	
	protected int foregroundNormal;
	protected int foregroundSelected;
	protected int foregroundNotSupport;
	
	/**
	 * Margins are copied into a child's layout params only when createImageView builds it.
	 * setMargins must therefore come before the updateViews call that adds the children; children
	 * that already exist keep their old margins.
	 */
	protected int marginLeft;
	protected int marginRight;
	protected int marginTop;
	protected int marginBottom;
	
	/**
	 * Padding on all four sides of each image. initAttributes sets it from the screen density, and
	 * like the margins it reaches only newly created children.
	 */
	protected int imagePadding;
	/**
	 * When false, updateViews sets no tint list, so each drawable keeps its own colors.
	 */
	protected boolean supportedTintColor;
	/**
	 * Drawable resource ids, one per segment. The size of this list decides how many children
	 * updateViews keeps.
	 */
	private List imageIds = new ArrayList();
	protected int selectedType = 0;
	/**
	 * Indexes that ignore clicks and use the not-supported colors. Membership is tested with
	 * contains on a boxed Integer, so entries must be Integer values to match.
	 */
	protected List notSupportIndexList = new ArrayList();
	/**
	 * Indexes drawn with the selected colors; more than one index may be selected at the same
	 * time.
	 */
	protected List<Integer> selectedIndexList = new ArrayList<>();

	/**
	 * 设置是否开启图标可以跟随前景色更改
	 * @param supportedTintColor true：图标跟随前景色更改；false：默认，图标不会跟随前景色更改
	 */
	public void setSupportedTintColor(boolean supportedTintColor) {
		this.supportedTintColor = supportedTintColor;
	}

	/**
	 * Passes a default style of 0 to the three-argument constructor, which reads the XML
	 * attributes.
	 */
	public IOSSeparateImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IOSSeparateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}
	
	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		@SuppressWarnings("ResourceType")
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.IOSSeparateImageView);

		Resources r = getResources();
		// Each color falls back to a library color resource when its XML attribute is absent.
		int defaultColor = r.getColor(ColorRes.iOS_separateForegroundNormal);
		foregroundNormal = a.getColor(StyleableResources.IOSSeparateImageView_siv_foregroundNormal, defaultColor);

		defaultColor = r.getColor(ColorRes.iOS_separateBackgroundNormal);
		backgroundNormal = a.getColor(StyleableResources.IOSSeparateImageView_siv_backgroundNormal, defaultColor);

		defaultColor = r.getColor(ColorRes.iOS_separateForegroundSelected);
		foregroundSelected = a.getColor(StyleableResources.IOSSeparateImageView_siv_foregroundSelected, defaultColor);

		defaultColor = r.getColor(ColorRes.iOS_separateBackgroundSelected);
		backgroundSelected = a.getColor(StyleableResources.IOSSeparateImageView_siv_backgroundSelected, defaultColor);

		defaultColor = r.getColor(ColorRes.MY_HIG_BACKGROUND_COLOR);
		backgroundNotSupport = a.getColor(StyleableResources.IOSSeparateImageView_siv_backgroundNotSupport, defaultColor);
		// The not-supported foreground shares its default with the normal foreground. Unsupported
		// icons therefore look different only when this attribute is set or a setter is called.
		defaultColor = r.getColor(ColorRes.iOS_separateForegroundNormal);
		foregroundNotSupport = a.getColor(StyleableResources.IOSSeparateImageView_siv_foregroundNotSupport, defaultColor);

		// Four density-independent pixels; at density 2.0 this gives 8 px.
		imagePadding = (int) (DisplayUtils.getDensity(context) * 4);

		// Returns the TypedArray to the pool once every read is done; it must not be used after
		// this.
		a.recycle();
	}

	private boolean isIndexSelected(int index) {
		return selectedIndexList.contains(index);
	}

	private boolean isIndexSupported(int index) {
		return !notSupportIndexList.contains(index);
	}

	/**
	 * The selected colour applies only to a supported index that is also selected. A not-supported
	 * index gets foregroundNotSupport, and every other case gets foregroundNormal.
	 */
	private ColorStateList getForegroundTint(int index) {
		if (isIndexSupported(index)) {
			if (isIndexSelected(index)) {
				return ColorStateList.valueOf(foregroundSelected);
			} else {
				return ColorStateList.valueOf(foregroundNormal);
			}
		} else {
			return ColorStateList.valueOf(foregroundNotSupport);
		}
	}

	/**
	 * Builds one segment child. A size of 0 with weight 1 along the current orientation, plus
	 * match-parent on the cross axis, makes all segments split the length evenly.
	 */
	private ImageView createImageView() {
		ImageView imageView = new ImageView(getContext());

		LinearLayout.LayoutParams layoutParams;
		if (getOrientation() == LinearLayout.VERTICAL) {
			layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					0, 1);
		} else {
			layoutParams = new LayoutParams(
					0,
					LayoutParams.MATCH_PARENT, 1);
		}
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		imageView.setLayoutParams(layoutParams);
		imageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
		// Starts unselected, because selection is drawn through background and tint colors rather
		// than the view's selected state.
		imageView.setSelected(false);
		// The container handles every child's click and finds the segment from the child's
		// position.
		imageView.setOnClickListener(this);
		imageView.setVisibility(View.VISIBLE);
		return imageView;
	}

	/**
	 * Builds a new rounded rectangle on each call, so updateViews picks up color changes. The
	 * eight radii are the x and y radius of each of the four corners.
	 */
	private Drawable createBackground(int index) {
		float cornerRadius = getResources().getDimensionPixelSize(DimenResources.iOS_segment_corner_radius);
		float[] outerRadii = new float[] {cornerRadius, cornerRadius,
				cornerRadius, cornerRadius, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius};
		RoundRectShape rr = new RoundRectShape(outerRadii, null, null);
		ShapeDrawable shapeDrawable = new ShapeDrawable(rr);
		// Not-supported is checked first, so it wins over selection.
		if (isIndexSupported(index)) {
			if(isIndexSelected(index))
			{
				shapeDrawable.getPaint().setColor(backgroundSelected);
			}
			else
			{
				shapeDrawable.getPaint().setColor(backgroundNormal);
			}
		} else {
			shapeDrawable.getPaint().setColor(backgroundNotSupport);
		}
		return shapeDrawable;
	}

	private int getSepatateCount() {
		return imageIds.size();
	}

	public void setMargins(int left, int top, int right, int bottom) {
		marginLeft = left;
		marginTop = top;
		marginRight = right;
		marginBottom = bottom;
	}

	/**
	 * Returns the list itself, not a copy, so callers can edit it in place and then call
	 * updateViews.
	 */
	public List<Integer> getSelectedIndexList() {
		return selectedIndexList;
	}

	/**
	 * Brings the children in line with imageIds, then repaints each one. Example: with 5 children
	 * and 2 ids, the removal loop runs for i = 5, 4 and 3 and removes children 4, 3 and 2, always
	 * from the end. With 3 children and 5 ids, two new children are appended for indexes 3 and 4.
	 */
	public void updateViews() {
		int count = getSepatateCount();
		int cc = getChildCount();
		if (count != cc) {
			for (int i = cc ; i < count; i++) {
				addView(createImageView());
			}
			for (int i = cc ; i > count; i--) {
				removeView(getChildAt(i - 1));
			}
		}
		for (int i = 0; i < count; i++) {
			// The cast assumes every child was made by createImageView.
			ImageView child = (ImageView) getChildAt(i);
			child.setImageResource((Integer) imageIds.get(i));
			child.setBackground(createBackground(i));
			if (supportedTintColor) {
				child.setImageTintList(getForegroundTint(i));
			}
		}
		// Clears the container's own background so that only the rounded segment backgrounds show.
		setBackground(null);
	}

	@Override
	public void onClick(View v) {
		// indexOfChild gives the segment position, which matches the imageIds index because
		// children are kept in list order.
		int index = indexOfChild(v);
		if (!isIndexSupported(index)) {
			return;
		}
		if (onChangedListener != null) {
			// Only reports the click; selectedIndexList is left unchanged here.
			onChangedListener.onChanged(this, 0, index, IOSStyleView.OnChangeType.UIClick);
		}
	}

	/**
	 * A null or empty list is ignored and the previous list stays. A new list takes effect at the
	 * next updateViews.
	 */
	public void setNotSupportIndexList(List<Integer> notSupportIndexList) {
		if (notSupportIndexList != null && notSupportIndexList.size() > 0) {
			this.notSupportIndexList = notSupportIndexList;
		}
	}

	public void setOnChangedListener(OnChangedListener onChangedListener) {
		this.onChangedListener = onChangedListener;
	}

	/**
	 * Null is ignored, but an empty list is accepted and clears the selection at the next
	 * updateViews. The list is kept by reference.
	 */
	public void setSelectedIndexList(List<Integer> selectedIndexList) {
		if (selectedIndexList != null) {
			this.selectedIndexList = selectedIndexList;
		}
	}

	public void setSelectedType(int selectedType) {
		this.selectedType = selectedType;
	}

	/**
	 * The argument is stored and later passed straight to Paint.setColor, so it acts as a color
	 * value.
	 */
	public void setSeparateBackgroundNormal(int colorResId) {
		backgroundNormal = colorResId;
	}

	public void setSeparateBackgroundNotSupported(int colorResId) {
		backgroundNotSupport = colorResId;
	}

	public void setSeparateBackgroundSelected(int colorResId) {
		backgroundSelected = colorResId;
	}

	/**
	 * Writes the same field as setSeparateBackgroundNotSupported.
	 */
	public void setSeparateBackgroundUnSupport(int colorResId) {
		backgroundNotSupport = colorResId;
	}

	public void setSeparateForegroundNormal(int colorResId) {
		foregroundNormal = colorResId;
	}

	public void setSeparateForegroundNotSupported(int colorResId) {
		foregroundNotSupport = colorResId;
	}

	public void setSeparateForegroundSelected(int colorResId) {
		foregroundSelected = colorResId;
	}

	/**
	 * Null or empty lists are ignored, so this setter cannot bring the segment count to zero.
	 */
	public void setSeparateImageId(List<Integer> iamgeIds) {
		if (iamgeIds != null && iamgeIds.size() > 0) {
			this.imageIds = iamgeIds;
		}
	}

	public void setSeparateImagePadding(int imagePadding) {
		this.imagePadding = imagePadding;
	}
}
