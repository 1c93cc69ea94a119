/*
 * Text view that shrinks its text size until one line's height fits the inner height. Whenever the
 * height or the text changes, fitText starts again from the initial size, steps down 1 px at a
 * time on a copy of the paint, and applies the result in pixels.
 */
package com.syrovia.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.syrovia.common.UnitUtils;

public class FitHeightTextView extends AppCompatTextView {
    private Paint paint;  //画笔

    // The text shrinks from the size it is given, never below 1 px, as auto-sized text does.
    private float maxTextSize = getTextSize(); //最大字号
    private float minTextSize = 1; //最小字号

    protected FitHeightTextView() {
        super(null);
    }

    public FitHeightTextView(Context context) {
        super(context);
    }

    public FitHeightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //设置文本高度最佳尺寸
    private void fitText(String text, int heightNew) {
        // A zero height, as during construction before the first layout, skips fitting.
        if (heightNew > 0) {
            int heightFiltered = heightNew - getPaddingTop() - getPaddingBottom();
            float size = maxTextSize;
            paint = new Paint(getPaint());
            paint.setTextSize(size);
            while (true) {
                // Line height is descent minus ascent; for example, with an inner height of 40 and
                // a 48 px start, the size drops until that height is at most 40 or the minimum is
                // reached.
                if (paint.descent() - paint.ascent() > heightFiltered) {
                    size -= 1;
                    if (size <= minTextSize) {
                        size = minTextSize;
                        break;
                    }
                    paint.setTextSize(size);
                } else {
                    break;
                }
            }
            // The chosen size is applied in pixels, the unit it was measured in.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    //高度变更，重新计算字号
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (h != oldh) {
            fitText(getText().toString(), h);
        }
    }

    //内容更改，重新计算字号
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        fitText(text.toString(), getHeight());
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }
}
