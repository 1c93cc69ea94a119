/*
 * Text view that shrinks its text size until the whole text fits the inner width on one line.
 * Whenever the width or the text changes, fitText starts again from the initial size, steps down 1
 * px at a time on a copy of the paint, and applies the result in pixels.
 */
package com.syrovia.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.syrovia.common.UnitUtils;

public class FitWidthTextView extends AppCompatTextView {
    private Paint paint; //画笔
    // The text shrinks from the size it is given, never below 1 px, as auto-sized text does.
    private float maxTextSize = getTextSize(); //最大字号
    private float minTextSize = 1; //最小字号

    protected FitWidthTextView() {
        super(null);
    }

    public FitWidthTextView(Context context) {
        super(context);
    }

    public FitWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //设置文本宽度最佳尺寸
    private void fitText(String text, int widthNew) {
        // A zero width, as before the first layout, skips fitting; the next size change fits the
        // text.
        if (widthNew > 0) {
            int widthFiltered = widthNew - getPaddingLeft() - getPaddingRight();
            float size = maxTextSize;
            paint = new Paint(getPaint());
            paint.setTextSize(size);
            while (true) {
                // The text fits when its measured width plus one font spacing is at most the inner
                // width; for example, 200 px of text with 20 px spacing needs 220 px, or the size
                // drops by 1 and is measured again.
                if (paint.measureText(text) + paint.getFontSpacing() > widthFiltered) {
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

    //宽度变更，重新计算字号
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            fitText(getText().toString(), w);
        }
    }

    //内容更改，重新计算字号
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        fitText(text.toString(), getWidth());
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }
}
