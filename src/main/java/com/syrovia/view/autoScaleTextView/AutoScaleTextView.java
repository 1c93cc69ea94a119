/*
 * Draws its own text rather than using TextView's drawing: onDraw trims the text, takes the padded
 * content box and hands both, with a fresh Paint, to TextLayout, which draws at the padding
 * offset. Minimum size, wrapping, both alignments and color come from XML once at construction,
 * and setTextColor changes only the color this view paints with.
 */
package com.syrovia.view.autoScaleTextView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.syrovia.common.ColorResIds;
import com.syrovia.common.DzApplication;
import com.syrovia.common.DzConfig;
import com.syrovia.common.StyleableAttrs;

import text.TextLayout;

/**
 * 自动缩放文本控件
 */
public class AutoScaleTextView extends AppCompatTextView {

    /** 最小字体大小 */
    private float minTextSize = 10F;
    /** 是否自动换行 */
    private boolean autoReturn = true;
    /** 水平方向对齐 */
    private int horAlignment = 0;
    /** 垂直方向对齐 */
    private int verAlignment = 1;
    /** 字体颜色 */
    private int textColor = DzConfig.getColor(ColorResIds.foreground_on_light);

    /** 测量得到的宽度 */
    private int measuredWidth;

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the field initializers, so their values act as defaults; each getter below
        // keeps the current value when the XML omits that attribute.
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.AutoScaleTextView);
        minTextSize = typedArray.getDimension(StyleableAttrs.AutoScaleTextView_minTextSize_autoScale, minTextSize);
        autoReturn = typedArray.getBoolean(StyleableAttrs.AutoScaleTextView_autoReturn_autoScale, autoReturn);
        horAlignment = typedArray.getInteger(StyleableAttrs.AutoScaleTextView_horAlignment_autoScale, horAlignment);
        verAlignment = typedArray.getInteger(StyleableAttrs.AutoScaleTextView_verAlignment_autoScale, verAlignment);
        textColor = typedArray.getColor(StyleableAttrs.AutoScaleTextView_textColor_autoScale, textColor);

        // The array must not be read after recycle.
        typedArray.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Allocated on every draw, hence the lint suppression; size and typeface follow TextView,
        // while the color follows textColor.
        Paint paint = new Paint();
        paint.setColor(textColor);
        paint.setTextSize(getTextSize());
        paint.setTypeface(getTypeface());

        // A text of only spaces becomes an empty string.
        String content = getText().toString().trim();

        // Uses the final laid-out width from getWidth(). For example, a width of 300
        // with padding 10 and 10 gives 280.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Padded the same way as width: a height of 100 with padding 8 top and 12 bottom gives 80.
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        TextLayout drawHelper = new TextLayout(paint, content, minTextSize, 0,
                0, autoReturn, horAlignment, verAlignment, width, height);

        paint.setTextLocale(DzApplication.getLocale());
        drawHelper.draw(canvas, paint, getPaddingLeft(), getPaddingTop());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keeps only the size part of the width spec, which can differ from the getWidth() used
        // when drawing.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    public void setTextColor(int color) {
        // super is not called, so TextView's own color stays as it was; invalidate reruns onDraw
        // with the new color.
        textColor = color;
        invalidate();
    }
}
