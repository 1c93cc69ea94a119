/*
 * Text view that scrolls as a marquee when selected and, after each layout, can add padding so
 * compound drawables sit next to the text rather than at the view's edges. onLayout measures the
 * content's wrap-content size, compares it with the real size, and gives the spare space to the
 * padding on the drawable side chosen by the gravity. onTextChanged and setAdjustDrawablePadding
 * request a new layout, so this is redone when the text or the option changes.
 */
package com.syrovia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public class DzMarqueeView extends DzTextView {

    protected boolean adjustDrawablePadding = true;

    public DzMarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DzMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.DzMarqueeView);
        // The selected state drives TextView's marquee scrolling, so marqueeEnabled defaults to
        // scrolling on; the TypedArray is recycled once both attributes are read.
        setSelected(a.getBoolean(StyleableResources.DzMarqueeView_marqueeEnabled, true));
        adjustDrawablePadding = a.getBoolean(StyleableResources.DzMarqueeView_adjustDrawablePadding, true);
        a.recycle();
    }

    /**
     * 获取文本框内容和图标(Drawable)填充时的处理方式：
     * true 按包裹内容(wrap_content)模式处理调整<br />
     * false 按设定的模式处理调整
     *
     * @return boolean
     */
    public boolean getAdjustDrawablePadding() {
        return adjustDrawablePadding;
    }

    /**
     * 获取内容的包裹尺寸
     *
     * @return Point
     */
    @SuppressLint("NewApi")
    public Point getWrapContentSize() {
        // The current measured size and state are saved so the extra measure below leaves this
        // view's measured dimensions unchanged for the layout in progress.
        int measuredWidthAndState = getMeasuredWidthAndState();
        int measuredHeightAndState = getMeasuredHeightAndState();

        measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Point result = new Point(getMeasuredWidth(), getMeasuredHeight());

        setMeasuredDimension(measuredWidthAndState, measuredHeightAndState);
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        //处理内容和图标(Drawable)的填充问题
        if (adjustDrawablePadding && isPaddingOffsetRequired()) {
            try {
                //计算出上下左右的间距
                int padl = getCompoundPaddingLeft() - getPaddingLeft();
                int padr = getCompoundPaddingRight() - getPaddingRight();
                int padt = getCompoundPaddingTop() - getPaddingTop();
                int padb = getCompoundPaddingBottom() - getPaddingBottom();

                if (padl != 0 || padr != 0 || padt != 0 || padb != 0) {
                    //获取内容的包裹尺寸
                    Point wrapPos = getWrapContentSize();

                    //根据设置的水平(横向)布局方式调整图标或内容的左填充或右填充
                    int spaceX = getWidth() - wrapPos.x;
                    int addl, addr;
                    switch (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
                        // Left-aligned text with a right drawable gives the spare space to the
                        // right padding, pulling the drawable in next to the text; for example,
                        // width 300 and wrap width 200 add 100 to the right padding.
                        case Gravity.LEFT:
                            if (padr != 0) {
                                addr = spaceX;
                                addl = 0;
                            } else {
                                addr = addl = 0;
                            }
                            break;

                        case Gravity.RIGHT:
                            if (padl != 0) {
                                addl = spaceX;
                                addr = 0;
                            } else {
                                addr = addl = 0;
                            }
                            break;

                        // Centred or any other gravity with a drawable on either side splits the
                        // space, and the odd pixel goes left: spaceX 101 gives addr 50 and addl
                        // 51.
                        default:
                            if (padl != 0 || padr != 0) {
                                addr = spaceX / 2;
                                addl = spaceX - addr;
                            } else {
                                addr = addl = 0;
                            }
                            break;
                    }

                    //根据设置的垂直(纵向)布局方式调整图标或内容的顶填充或底填充
                    int spaceY = getHeight() - wrapPos.y;
                    int addt, addb;
                    switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
                        case Gravity.TOP:
                            if (padb != 0) {
                                addb = spaceY;
                                addt = 0;
                            } else {
                                addb = addt = 0;
                            }
                            break;

                        case Gravity.BOTTOM:
                            if (padt != 0) {
                                addt = spaceY;
                                addb = 0;
                            } else {
                                addb = addt = 0;
                            }
                            break;

                        default:
                            if (padt != 0 || padb != 0) {
                                addb = spaceY / 2;
                                addt = spaceY - addb;
                            } else {
                                addb = addt = 0;
                            }
                            break;
                    }

                    // setPadding is skipped when nothing changes, which avoids another layout
                    // pass.
                    if (addl != 0 || addt != 0 || addr != 0 || addb != 0) {
                        //更新四周的填充
                        setPadding(Math.max(0, addl + getPaddingLeft()), Math.max(0, addt + getPaddingTop()),
                                Math.max(0, addr + getPaddingRight()), Math.max(0, addb + getPaddingBottom()));
                    }
                }
            } catch (Exception e) {
                // Any failure while measuring or padding is only printed, leaving the layout as
                // the base class produced it.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // New text changes the wrap-content size, so the padding must be worked out again on the
        // next layout.
        if (adjustDrawablePadding && isPaddingOffsetRequired()) requestLayout();
    }

    /**
     * 设置文本框内容和图标(Drawable)填充时的处理方式：
     * true 按包裹内容(wrap_content)模式处理调整<br />
     * false 按设定的模式处理调整
     *
     * @param adjustDrawablePadding
     */
    public void setAdjustDrawablePadding(boolean adjustDrawablePadding) {
        if (this.adjustDrawablePadding != adjustDrawablePadding) {
            this.adjustDrawablePadding = adjustDrawablePadding;
            requestLayout();
        }
    }
}
