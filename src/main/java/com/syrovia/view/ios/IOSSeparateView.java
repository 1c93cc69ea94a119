/*
 * Shows a segmented control of text items, one IOSTextView child per entry in separateContents,
 * with at most one selected index. The content setters rebuild separateContents and call
 * updateViews. updateViews adds or removes children at the end, sets each child's text and a new
 * background, and drops a selection that no longer fits. Selection is shown through each child's
 * selected state, which switches its state-list background and lighting color. setSelectedIndex
 * moves the selection; a click only reports the old and clicked index to the OnChangedListener, so
 * the listener's owner calls setSelectedIndex.
 */
package com.syrovia.view.ios;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.TextViewCompat;

import com.syrovia.common.CommonDimens;
import com.syrovia.common.StringUtils;
import com.syrovia.common.ValueHolder;
import com.syrovia.view.ColorRes;
import com.syrovia.view.DimenResources;
import com.syrovia.view.StyleableResources;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.OpeProgressListener;

import listener.OnChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示段落文字的段落控件
 */
public class IOSSeparateView extends LinearLayout implements View.OnClickListener {
	protected OnChangedListener onChangedListener;

	protected OpeProgressListener opeProgressListener;

	/**
	 * When true, updateViews and setOrientation clear the container background. setBackgroundColor
	 * turns it off so that a chosen color survives those calls.
	 */
	protected boolean useDefaultBackground;
	/**前景色*/
	protected int foregroundNormal;
	protected int foregroundSelected;
	protected int backgroundSelected;
	protected int backgroundNormal;

	/**
	 * Background color for items whose index is in notSupportedIndexList.
	 */
	protected int notSupportedColor;
	/**
	 * 当前选择的段落号
	 */
	protected int selectedIndex;

	/**
	 * 分割符的宽度
	 */
	protected int separatorWidth;
	/**
	 * 段落文字的大小
	 */
	protected int separateTextSize;

	/**
	 * Items stored as CharSequence in display order; entry i here is shown by child i.
	 */
	protected final ArrayList separateContents = new ArrayList();

	/**
	 * Raw list of Integer indexes. It may be null, which isNotSupported treats as empty.
	 */
	protected List notSupportedIndexList;

	/**
	 * Height given to every item, also used to derive each item's vertical padding.
	 */
	private int itemHeight;

	public IOSSeparateView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Both values are set before initAttributes because it calls setSeparates. setSeparates
		// runs updateViews, which reads them through createSeparateView and the selection check.
		notSupportedIndexList = new ArrayList();
		selectedIndex = -1;

		initAttributes(context, attrs, 0);
	}

	@SuppressLint("ResourceType")
	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.IOSSeparateView);
		Resources r = getResources();
		int defaultDimension = r.getDimensionPixelSize(DimenResources.iOS_segment_seperator_width);
		this.separatorWidth = a.getDimensionPixelSize(StyleableResources.IOSSeparateView_separatorWidth, defaultDimension);

		defaultDimension = r.getDimensionPixelSize(DimenResources.iOS_segment_text_size);
		this.separateTextSize = a.getDimensionPixelSize(StyleableResources.IOSSeparateView_separateTextSize, defaultDimension);

		int defaultColor = r.getColor(ColorRes.iOS_separateForegroundNormal);
		this.foregroundNormal = a.getColor(StyleableResources.IOSSeparateView_separateForegroundNormal, defaultColor);

		defaultColor = r.getColor(ColorRes.iOS_separateBackgroundNormal);
		this.backgroundNormal = a.getColor(StyleableResources.IOSSeparateView_separateBackgroundNormal, defaultColor);

		defaultColor = r.getColor(ColorRes.iOS_separateForegroundSelected);
		this.foregroundSelected = a.getColor(StyleableResources.IOSSeparateView_separateForegroundSelected, defaultColor);

		defaultColor = r.getColor(ColorRes.iOS_separateBackgroundSelected);
		this.backgroundSelected = a.getColor(StyleableResources.IOSSeparateView_separateBackgroundSelected, defaultColor);

		defaultColor = r.getColor(ColorRes.MY_HIG_BACKGROUND_COLOR);
		this.notSupportedColor = a.getColor(StyleableResources.IOSSeparateView_separateNotSupport, defaultColor);


		itemHeight = (int) ResourceUtils.getDimension(CommonDimens.sw_dp_48);

		// A layout that gives no left padding gets the border width as padding on all four sides.
		if (getPaddingLeft() <= 0) {
			int border_width = r.getDimensionPixelSize(DimenResources.iOS_segment_border_width);
			setPadding(border_width, border_width, border_width, border_width);
		}

		if (getBackground() == null) {
			setBackground(null);
		}

		// The XML content list goes through the String overload, so an absent attribute (null)
		// gives no items.
		String _defaultRadios = a.getString(StyleableResources.IOSSeparateView_separateContentList);
		setSeparates(_defaultRadios);

		a.recycle();
	}

	private boolean isNotSupported(int index)
	{
		// Uses contains with a boxed Integer, so the list's elements must be Integers to match.
		return notSupportedIndexList != null && notSupportedIndexList.contains(index);
	}
	
	/**
	 * 清除所有的段落
	 */
	public void clearSeparates() {
		separateContents.clear();

		updateViews();
	}

	/**
	 * Returns null for an index outside the current children instead of throwing.
	 */
	public IOSTextView getSeparateView(int index) {
		if (index < 0 || index >= getChildCount()) {
			return null;
		}

		return (IOSTextView) getChildAt(index);
	}

	/**
	 * Builds the item for a given position. A weight of 1 with zero size along the orientation
	 * splits the length evenly. Every item after the first gets separatorWidth as its leading
	 * margin, so n items leave n - 1 gaps.
	 */
	protected IOSTextView createSeparateView(int index) {
		IOSTextView item = new IOSTextView(getContext());

		if (getOrientation() == VERTICAL) {
			LinearLayout.LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					0, 1);
			layoutParams.gravity = Gravity.CENTER;

			// Forms the margin between adjacent items
			if (index > 0) {
				layoutParams.topMargin = separatorWidth;
			}

			item.setLayoutParams(layoutParams);
		}
		else {
			LinearLayout.LayoutParams layoutParams = new LayoutParams(
					0,
					LayoutParams.MATCH_PARENT, 1);
			layoutParams.gravity = Gravity.CENTER;

			// Forms the margin between adjacent items
			if (index > 0) {
				layoutParams.leftMargin = separatorWidth;
			}

			item.setLayoutParams(layoutParams);
		}

		item.setHeight(itemHeight);

		// Example: an itemHeight of 96 px and a text size of 32 px give (96 - 32) / 4 = 16 px of
		// padding at top and bottom.
		int padding = (itemHeight - this.separateTextSize) / 4;
		item.setPadding(1, padding, 1, padding);
		// The foreground colors are passed on as lighting colors. setForegroundNormal and
		// setForegroundSelected later update those colors on existing items without rebuilding
		// them.
		item.setTextColor(Color.WHITE);
		item.setLightingColorNormal(foregroundNormal);
		item.setLightingColorPressed(0);
		item.setLightingColorSelected(foregroundSelected);

		item.setGravity(Gravity.CENTER); // centre the text
		item.setSelected(false);
		// Support is checked only here, when the item is created. updateViews reuses existing
		// items, so a later setNotSupportedIndexList changes their background but not whether they
		// take clicks.
		if (!isNotSupported(index)) {
			item.setOnClickListener(this);
		}
		item.setSingleLine(false);

		// With a positive size on API 27 and up, the text shrinks uniformly from separateTextSize
		// down to 1 px to fit. Otherwise separateTextSize is used as a fixed pixel size.
		if (this.separateTextSize > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			TextViewCompat.setAutoSizeTextTypeWithDefaults(item,IOSTextView.AUTO_SIZE_TEXT_TYPE_UNIFORM);
			TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(item, 1, this.separateTextSize, item.getAutoSizeStepGranularity(), TypedValue.COMPLEX_UNIT_PX);
		} else {
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.separateTextSize);
		}

		item.setVisibility(View.VISIBLE);

		return item;
	}

	/**
	 * Not-supported items get a plain rounded color. All other items get a state list with the
	 * selected entry first, because the first matching state set wins and the empty set matches
	 * any state.
	 */
	protected android.graphics.drawable.Drawable createBackground(int idx) {
		float cornerRadius = getResources().getDimensionPixelSize(DimenResources.iOS_segment_corner_radius);
		float[] outerRadii = new float[] {cornerRadius, cornerRadius,
				cornerRadius, cornerRadius, cornerRadius, cornerRadius,
				cornerRadius, cornerRadius};
		RoundRectShape rr = new RoundRectShape(outerRadii, null, null);
		if (isNotSupported(idx))
		{
			ShapeDrawable shapeDrawable = new ShapeDrawable(rr);
			shapeDrawable.getPaint().setColor(notSupportedColor);
			return shapeDrawable;
		}
		
		ShapeDrawable sb = new ShapeDrawable(rr);
		sb.getPaint().setColor(backgroundSelected);
		ShapeDrawable sbn = new ShapeDrawable(rr);
		sbn.getPaint().setColor(backgroundNormal);

		StateListDrawable sl = new StateListDrawable();
		sl.addState(SELECTED_STATE_SET, sb);
		sl.addState(EMPTY_STATE_SET, sbn);

		return sl;
	}
	
	/**
	 * Ignores an index at or past the count. Any negative index clears the selection and is stored
	 * as -1; asking for the current index does nothing. Example: with 2 selected,
	 * setSelectedIndex(-5) deselects child 2 and sets selectedIndex to -1 without touching the
	 * other children.
	 */
	public void setSelectedIndex(int index) {
		if (index >= getSeparateCount())
			return;
		if (index < 0) {
			if (selectedIndex < 0)
				return;
			index = -1;
		} else if (selectedIndex == index) {
			return;
		}

		if (selectedIndex >= 0) {
			setChildSelected(selectedIndex, false);
		}

		this.selectedIndex = index;

		if (selectedIndex >= 0) {
			setChildSelected(selectedIndex, true);
		}
	}

	public int getBackgroundNormal() {
		return backgroundNormal;
	}

	public int getBackgroundSelected() {
		return backgroundSelected;
	}

	public int getForegroundNormal() {
		return foregroundNormal;
	}

	public int getForegroundSelected() {
		return foregroundSelected;
	}

	/**
	 * 返回选择的内容
	 */
	public CharSequence getSelectedContent() {
		// Returns null when nothing is selected; otherwise it returns the stored CharSequence, not
		// the child's current text.
		if (selectedIndex < 0) {
			return null;
		}

		return (CharSequence)separateContents.get(selectedIndex);
	}

	/**
	 * 返回选择的段落号
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * 获取段落的数量
	 */
	public int getSeparateCount() {
		return separateContents.size();
	}

	public int getSeparateTextSize() {
		return separateTextSize;
	}

	/**
	 * 获取分隔符的宽度
	 */
	public int getSeperatorWidth() {
		return separatorWidth;
	}

	/**
	 * Bounds are checked against separateContents, so a stale index such as -1 is ignored.
	 */
	protected void setChildSelected(int index, boolean selected) {
		if (index < 0 || index >= getSeparateCount())
			return;

		getChildAt(index).setSelected(selected);
	}

	/**
	 * Reuses existing children and only adds or removes at the end. Children therefore keep the
	 * click listeners and margins they were given at creation.
	 */
	protected void updateViews() {
		// 更新段落的数目
		int n1 = getSeparateCount();
		int n2 = getChildCount();
		if (n1 != n2) {
			for (int i = n2; i < n1; i++) {
				addView(createSeparateView(i));
			}

			for (int i = n2; i > n1; i--) {
				removeView(getChildAt(i - 1));
			}
		}

		// 更新段落的内容
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n1; i++) {
			IOSTextView tv = (IOSTextView) getChildAt(i);
			CharSequence content = (CharSequence)separateContents.get(i);
			sb.setLength(0);
			// The content is copied into a String through the builder, so any styling spans in the
			// CharSequence do not reach the item.
			sb.append(content);
			tv.setText(sb.toString());

			// A fresh background for each item picks up the current background colors and support
			// list.
			tv.setBackgroundDrawable(createBackground(i));
		}

		// After the list shrinks, a selection past the end is cleared. The child it pointed at has
		// already been removed, so setChildSelected skips it through its bounds check.
		if (selectedIndex >= getSeparateCount()) {
			setSelectedIndex(-1);
		}

		if (useDefaultBackground) {
			setBackground(null);
		}
	}

	@Override
	public void onClick(View v) {
		// indexOfChild maps the view to its position, which matches separateContents because items
		// stay in list order.
		int index = indexOfChild(v);
		CharSequence content = (CharSequence)separateContents.get(index);
		int oldIndex = selectedIndex;
		if (onChangedListener != null) {
			// selectedIndex is not changed here; the listener gets the current and the clicked
			// index and may call setSelectedIndex.
			onChangedListener.onChanged(this, oldIndex, index, IOSStyleView.OnChangeType.UIClick);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setBackground(android.graphics.drawable.Drawable background) {
		// Every background change, including the null ones from this class, goes through the
		// deprecated setBackgroundDrawable.
		setBackgroundDrawable(background);
	}

	@Override
	public void setBackgroundColor(int color) {
		useDefaultBackground = false;
		super.setBackgroundColor(color);
	}

	/**
	 * Rebuilds the item backgrounds through updateViews only when the color actually changes.
	 */
	public void setBackgroundNormal(int color) {
		if (this.backgroundNormal != color) {
			this.backgroundNormal = color;
			updateViews();
		}
	}

	public void setBackgroundSelected(int color) {
		if (this.backgroundSelected != color) {
			this.backgroundSelected = color;
			updateViews();
		}
	}

	/**
	 * The border width is applied as equal padding on all four sides.
	 */
	public void setBorderWidth(int borderWidth) {
		setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
	}

	/**
	 * Pushes the new color to existing items directly, without calling updateViews.
	 */
	public void setForegroundNormal(int color) {
		if (this.foregroundNormal != color) {
			this.foregroundNormal = color;
			int n = getChildCount();
			for (int i = 0; i < n; i++) {
				IOSTextView tv = (IOSTextView) getChildAt(i);
				tv.setLightingColorNormal(color);
			}
		}
	}

	public void setForegroundSelected(int color) {
		if (this.foregroundSelected != color) {
			this.foregroundSelected = color;
			int n = getChildCount();
			for (int i = 0; i < n; i++) {
				IOSTextView tv = (IOSTextView) getChildAt(i);
				tv.setLightingColorSelected(color);
			}
		}
	}

	/**
	 * Stores the list without refreshing; backgrounds follow at the next updateViews. A null list
	 * is allowed.
	 */
	public void setNotSupportedIndexList(List<Integer> list)
	{
		notSupportedIndexList = list;
	}

	/**
	 * 设置事件处理者
	 */
	public void setOnChangedListener(OnChangedListener lis) {
		onChangedListener = lis;
	}

	public void setOpeProgressListener(OpeProgressListener listener) {
		opeProgressListener = listener;
	}

	@Override
	public void setOrientation(int orientation) {
		// updateViews only appends or removes items, so existing items keep the layout params
		// built for the previous orientation.
		super.setOrientation(orientation);

		// LinearLayout's constructor sets an orientation from the layout before this class's fields exist.
		if (separateContents != null) updateViews();

		if (useDefaultBackground) {
			setBackground(null);
		}

		invalidate();
	}

	/**
	 * 设置段落的数量
	 */
	public void setSeparateCount(int count) {
		// Zero or a negative count clears all items. Otherwise items are trimmed from the end or
		// padded with empty strings. Example: with 3 items, a count of 5 appends two "" entries,
		// and a count of 1 removes indexes 2 and 1.
		if (count <= 0) {
			clearSeparates();
		} else if (getSeparateCount() != count) {
			// 删除末尾的段落
			while (getSeparateCount() > count) {
				separateContents.remove(getSeparateCount() - 1);
			}

			while (getSeparateCount() < count) {
				separateContents.add("");
			}

			updateViews();
		}
	}

	/**
	 * 设置段落文字的大小
	 */
	public void setSeparateTextSize(int separateTextSize) {
		if (this.separateTextSize != separateTextSize) {
			this.separateTextSize = separateTextSize;
			// Items take the text size when they are created, so all of them are created again.
			removeAllViews();
			updateViews();
			// Rebuilt items start unselected, so the stored selection is applied again; -1 is
			// ignored by the bounds check.
			setChildSelected(selectedIndex, true);
		}
	}

	/**
	 * 设置字符串为段落
	 */
	public void setSeparates(String content) {
		// Null or empty text gives an empty array, which clears all items.
		if (TextUtils.isEmpty(content)) {
			setSeparates(new CharSequence[0]);
		} else {
			setSeparates(StringUtils.split(content));
		}
	}

	/**
	 * 设置分隔符的宽度
	 */
	public void setSeperatorWidth(int separatorWidth) {
		if (this.separatorWidth != separatorWidth) {
			this.separatorWidth = separatorWidth;

			// 修改所有段落之间的间距
			int n = getChildCount();
			// Starts at 1 because the first item has no leading gap. setLayoutParams is called
			// again so that the new margin is laid out.
			for (int i = 1; i < n; i++) {
				View v = getChildAt(i);
				LayoutParams lp = (LayoutParams) v.getLayoutParams();
				if (getOrientation() == VERTICAL) {
					lp.topMargin = separatorWidth;
				} else {
					lp.leftMargin = separatorWidth;
				}
				v.setLayoutParams(lp);
			}
		}
	}

	/**
	 * 设置段落的内容
	 */
	public void setSeparates(CharSequence[] contents) {
		// Null entries are skipped, so later items move up: {"A", null, "B"} gives two items, A at
		// 0 and B at 1.
		separateContents.clear();

		// 设置新的段落
		if (contents != null) {
			for (CharSequence c : contents) {
				if (c == null) {
					continue;
				}
				separateContents.add(c);
			}
		}

		updateViews();
	}

	/**
	 * 设置段落的内容
	 */
	public void setSeparates(Iterable<?> contents) {
		separateContents.clear();

		// 设置新的段落
		if (contents != null) {
			for (Object c : contents) {
				if (c == null) {
					continue;
				}
				// Each element is stored as its toString text.
				separateContents.add(c.toString());
			}
		}

		updateViews();
	}

	/**
	 * 设置段落的内容
	 */
	@SuppressWarnings("rawtypes")
	public void setSeparates(Object contents) {
		// Dispatches on the runtime type. An Integer is read as a string resource id and a
		// ValueHolder through its value, and both are then split as text. Any other type clears
		// the items.
		if (contents instanceof String) {
			setSeparates((String) contents);
		} else if (contents instanceof Integer) {
			setSeparates(ResourceUtils.getString((Integer)contents));
		} else if (contents instanceof ValueHolder) {
			setSeparates(ResourceUtils.getString(((ValueHolder)contents).value));
		} else if (contents instanceof CharSequence[]) {
			setSeparates((CharSequence[])contents);
		} else if (contents instanceof Iterable) {
			setSeparates((Iterable)contents);
		} else {
			setSeparates("");
		}
	}
}
