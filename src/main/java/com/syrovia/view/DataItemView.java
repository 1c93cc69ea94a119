/*
 * Draws one table row as a custom view: an optional select icon, an optional row-number cell, then
 * maxLine equal cells, and finally a divider along the bottom. Each cell shows either text, cut to
 * at most two lines, or a bitmap scaled to fit; both come from maps keyed by column index. Sizes
 * are worked out from the screen metrics read once in the constructor. setIsShownSelectImg should
 * be called before setLeftWidth, and setLeftWidth before setMaxLine, because each uses what the
 * one before it set. onMeasure sums the same widths that onDraw steps through, and the height is
 * always cellHeight.
 */
package com.syrovia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.syrovia.common.DzBitmap;
import com.syrovia.common.DzConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataItemView extends View {
    DisplayMetrics displayMetrics;

    float density;
    int screenWidth;
    int screenHeight;

    /**
     * Both maps are keyed by column index 0..maxLine-1; when a column is in both, the text is
     * drawn.
     */
    private Map contents;
    private Map bitmaps;

    private boolean shownRowIndex;
    private boolean shownSelectImg;

    // 显示的列数量
    private int maxLine;
    // 当前行数
    private int currRowIndex;

    /**
     * Upper bound for cellWidth; 0 means unset, and setMaxLine then replaces it with the screen
     * width.
     */
    private int leftWidth;


    /**
     * Stays 0 until setMaxLine runs, so until then every cell is empty and onMeasure adds nothing
     * for the columns.
     */
    private int cellWidth;
    // 行字段高度
    private int cellHeight;
    // 显示行号列的宽度
    private final int rowIndexWidth;

    // 文本大小
    private final int textSize;
    // 选择图标大小
    private final int selectImgSize;

    private final int horizontalPadding;

    // 是否被选中
    private boolean isSelect;
    // 背景色
    private int backgroundColor;
    // 前景色
    private int textColor;

    /**
     * 初始化
     */
    public DataItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        displayMetrics = this.getResources().getDisplayMetrics();
        density = displayMetrics.density;

        screenHeight = displayMetrics.heightPixels;  // 屏幕高度（px）
        screenWidth = displayMetrics.widthPixels;  // 屏幕宽度（px）

        this.leftWidth = 0;
        // Based on screen height; for example a 2000 px tall screen gives 134 px. The same value
        // is the default row height.
        this.rowIndexWidth = (int) (this.screenHeight * 0.067);
        this.cellWidth = 0;
        this.cellHeight = this.rowIndexWidth;


        // 13 dp and 48 dp turned into pixels; at density 3.0 that is 39 px and 144 px.
        this.textSize = (int) (13.0f * density);
        this.selectImgSize = (int) (48.0f * density);

        // 3.3% of screen width, so 35 px on a 1080 px wide screen. It is used only to inset the
        // select icon.
        this.horizontalPadding = (int) (this.screenWidth * 0.033);

        this.isSelect = false;

        // 实例化一个自定义样式
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable
                .DataItemView);
        this.shownRowIndex = array.getBoolean(R.styleable.DataItemView_shownRowIndex, false);
        this.shownSelectImg = array.getBoolean(R.styleable.DataItemView_shownSelectImg, false);
        array.recycle();

    }

    /**
     * 将内容分割到两行
     */
    private List splitText(String s, int w) {
        // The text is cut to w width units for the first line, and the rest is cut again for the
        // second; anything after that is dropped. With w = 11, "abcdefghijklmno" gives
        // "abcdefghijk" and "lmno". Returns null for empty input, or when not even the first
        // character fits.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        String s1 = ellipsize(s.toString(), w);
        if (!TextUtils.isEmpty(s1)) {
            List strings = new ArrayList<>();
            strings.add(s1);
            if (s1.length() < s.length()) {
                String s2 = s.substring(s1.length());
                strings.add(ellipsize(s2, w));
            }
            return strings;
        }
        return null;
    }

    /**
     * 简化指定字符串长度
     */
    public static String ellipsize(String s, int maxLength) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }

        // A width of zero or less means no limit, and the string comes back whole.
        if (maxLength <= 0) {
            return s;
        }

        // Width is counted in units: a char below 0x100 counts 1 and any other char counts 2.
        int length = 0;
        for (int i = 0; i < s.length(); ++i) {
            int charCode = s.charAt(i);
            ++length;
            if (charCode >= 0x100) {
                ++length;
            }
        }

        if (length <= maxLength) {
            return s;
        }

        // Keeps the longest prefix that fits, with no ellipsis added. For example, six chars at or
        // above 0x100 with maxLength 11 keep the first five (10 units), since the sixth would make
        // 12.
        String ellipsized = "";
        length = 0;
        int i = 0;
        while (i < s.length()) {
            char charCode = s.charAt(i);
            ++length;
            if (charCode >= 0x100) {
                ++length;
            }
            if (length > maxLength) {
                break;
            }
            ellipsized += charCode;
            ++i;
        }

        return ellipsized;
    }

    /**
     * Only flips the flag; the new icon shows on the next draw.
     */
    public void toggleSelect() {
        this.isSelect = !this.isSelect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With both maps empty nothing is drawn, not even the background or the divider.
        if ((this.contents == null || this.contents.size() == 0) &&
                (this.bitmaps == null || this.bitmaps.size() == 0)) {
            return;
        }
        // 16 dp start margin, the same amount onMeasure adds.
        int left = (int) (16.0f * density);

        Paint paint = new Paint();
        paint.setColor(this.backgroundColor);
        Rect backRect = new Rect(0, 0, this.getWidth(), this.getHeight());
        canvas.drawRect(backRect, paint);

        paint = new Paint();
        paint.setColor(this.textColor);
        paint.setTextSize(this.textSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(DzConfig.getColor(R.color.DZ_SYSTEM_LINE_COLOR));

        // top is negative and bottom positive, so centerY - (top + bottom) / 2 places the glyph
        // box in the middle of the rectangle.
        float baseLine =  fontMetrics.top;
        float baseLineEnd =  fontMetrics.bottom;
        if(this.shownSelectImg) {
            Bitmap bitmap;

            if (this.isSelect) {
                bitmap = DzBitmap.tint(
                        DzBitmap.decodeResource(R.drawable.button_data_select),
                        ResourceUtils.getColor(R.color.DZ_SYSTEM_ACTION_COLOR));
            } else {
                bitmap = DzBitmap.decodeResource(R.drawable.button_data_unselect);
            }

            // For example, with selectImgSize 144, cellHeight 134 and padding 35, the inner box is
            // 74 by 64. Because those differ, a 64 px square is centred instead: l = 40, t = 35, r
            // = 104, b = 99.
            int textWidth = this.selectImgSize - this.horizontalPadding;
            int textHeight = this.cellHeight - this.horizontalPadding;

            int sizeWidth = textWidth - this.horizontalPadding;
            int sizeHeight = textHeight - this.horizontalPadding;
            int l = this.horizontalPadding;
            int t = this.horizontalPadding;
            int r = textWidth;
            int b = textHeight;
            if(sizeWidth != sizeHeight) {

                int side = Math.min(sizeWidth, sizeHeight);
                 l = (this.selectImgSize - side) / 2;
                 t = (this.cellHeight - side) / 2;
                 r = this.selectImgSize - l;
                 b = this.cellHeight - t;
            }

            Rect dstBitmapRect = new Rect(l , t, r, b);

            if (bitmap != null) {
                Paint rectPaint = new Paint();
                rectPaint.setAntiAlias(true);
                rectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawBitmap(bitmap, null, dstBitmapRect, rectPaint);
            }

            // The icon column is counted even when no bitmap was decoded, so the following cells
            // stay aligned.
            left += this.selectImgSize;
        }

        // This cell is rowIndexWidth * 1.3 wide and inset 12 px. A currRowIndex of 0 or less shows
        // the index label string instead of a number.
        if (this.shownRowIndex) {
            String text = DzConfig.getString(R.string.DzCommon_str_index);
            if (this.currRowIndex > 0) {
                text = Integer.toString(this.currRowIndex);
            }

            Rect textRect = new Rect(left + 12, 12, (int)(left + this.rowIndexWidth * 1.3 - 12), this.cellHeight - 12);
            left = (int) (left + this.rowIndexWidth * 1.3);

            float xpos = textRect.centerX(); // 居中

            float ypos = (int) (textRect.centerY() - baseLine / 2.0f - baseLineEnd / 2.0f);

            // 居中绘制文本
            canvas.drawText(text, xpos, ypos, paint);
        }

        // A column with no entry in either map is left blank, but left still moves on by
        // cellWidth.
        for (int i = 0; i < this.maxLine; ++i) {
            if (this.contents != null && this.contents.containsKey(i)) {
                String text = (String) contents.get(i);
                // Each line is limited to 11 width units, whatever the actual cell width is.
                List texts = splitText(text, 11);
                if (texts != null) {
                    if(texts.size() == 1) {
                        Rect textRect = new Rect(left + 12, 12, left + this.cellWidth - 12, this.cellHeight - 12);
                        float ypos = (int) (textRect.centerY() - baseLine * 0.5 - baseLineEnd * 0.5);
                        canvas.drawText((String) texts.get(0), textRect.centerX(), ypos, paint);
                    } else {
                        Rect textRect = new Rect(left + 12,12, left + this.cellWidth - 12, this.cellHeight - 12);
                        // The two lines sit 0.66 text sizes above and below the centre line.
                        float ypos = (int) (textRect.centerY() - baseLine * 0.5 - baseLineEnd * 0.5 - textSize * 0.66);
                        canvas.drawText((String)texts.get(0), textRect.centerX(), ypos, paint);

                        ypos = (int) (textRect.centerY() - baseLine * 0.5 - baseLineEnd * 0.5 + textSize * 0.66);
                        canvas.drawText((String)texts.get(1), textRect.centerX(), ypos, paint);
                    }
                }
            } else if (this.bitmaps != null && this.bitmaps.containsKey(i)) {
                Bitmap bitmap = (Bitmap) this.bitmaps.get(i);
                if (bitmap == null) {
                    // Advances here because continue skips the shared advance at the end of the
                    // loop.
                    left += this.cellWidth;
                    continue;
                }


                int bw = bitmap.getWidth();
                int bh = bitmap.getHeight();

                int w = 0;
                int h = 0;
                // The target box is the cell minus 24 px across and 12 px down.
                int recW = this.cellWidth - 24;
                int recH = this.cellHeight - 12;
                // Integer division compares truncated ratios; bh or recH of zero would throw
                // ArithmeticException. Example: a 200x100 bitmap in a 300x134 cell gives recW 276
                // and recH 122. Both ratios are 2, so the else branch runs: h = 138 is too tall,
                // so w = 244 and h = 122. The bitmap is then centred with offsets 28 and 6.
                if ((bw / bh) < (recW / recH)) {
                    w = bw * recH / bh;
                    if (w > recW) {
                        h = bh * recW / bw;
                        w = recW;
                    } else {
                        h = recH;
                    }
                } else {
                    h = bh * recW / bw;
                    if (h > recH) {
                        w = bw * recH / bh;
                        h = recH;
                    } else {
                        w = recW;
                    }
                }

                int textWidth = (int) ((this.cellWidth - w) * 0.5);
                int textHeight = (int) ((this.cellHeight - h) * 0.5);

                Rect avatarRect = new Rect(left + textWidth, textHeight, left + this.cellWidth - textWidth, this.cellHeight - textHeight);
                // A null source rectangle draws the whole bitmap.
                Rect bitmapRect = null;
                Paint rectPaint = new Paint();
                rectPaint.setAntiAlias(true);
                rectPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawBitmap(bitmap, bitmapRect, avatarRect, rectPaint);
            }
            left += this.cellWidth;
        }

        //绘制分隔线
        canvas.drawLine(0,  (float) (this.getMeasuredHeight() - 0.5),  this.getMeasuredWidth(),
                (float) (this.getMeasuredHeight() - 0.5),
                linePaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        if (this.maxLine > 0) {
            // Adds up the same parts onDraw steps through: the margin, the icon, the row-number
            // cell and maxLine cells.
            int measureWidth = this.maxLine * this.cellWidth + (int) (16.0f * density);
            if (this.shownSelectImg) {
                measureWidth += this.selectImgSize;
            }
            if (this.shownRowIndex) {
                measureWidth += this.rowIndexWidth * 1.3;
            }

            // The width grows to fit the content when the spec allows less, so the row can be
            // wider than its parent.
            if (measureWidth >= width) {
                width = measureWidth;
            }
        }

        // The height comes from cellHeight alone and ignores the height spec.
        setMeasuredDimension(width, this.cellHeight);
    }

    private int measureWidth(int measureSpec) {
        return View.MeasureSpec.getSize(measureSpec);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Does not call super, so the view's own background is left alone; the color is only
        // painted in onDraw.
        this.backgroundColor = color;
    }

    public void setBitmaps(Map<Integer, Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void setCellHeight(int height) {
        this.cellHeight = height;
    }

    public void setContents(Map<Integer, String> contents) {
        this.contents = contents;
    }

    public void setCurrRowIndex(int currRowIndex) {
        this.currRowIndex = currRowIndex;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }


    public void setIsShownRowIndex(boolean shownRowIndex) {
        this.shownRowIndex = shownRowIndex;
    }

    public void setIsShownSelectImg(boolean shownSelectImg) {
        this.shownSelectImg = shownSelectImg;
    }

    /**
     * 设置右侧剩余宽度
     */
    public void setLeftWidth(int rightWidth) {
        // The icon width is taken off only if shownSelectImg is already set when this is called.
        if(this.shownSelectImg) {
            this.leftWidth = this.screenWidth - rightWidth - this.selectImgSize;
        } else {
            this.leftWidth = this.screenWidth - rightWidth ;
        }
    }

    /**
     * 设置最大列数 计算列宽
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;

        // Starts at a third of the screen width. If all columns fit in less than the screen, they
        // are widened to share the space left after the row-number cell, or after 32 dp when there
        // is none. Example: 1080 px, density 3, 2 columns, no row number: 356 * 2 < 1080, so
        // cellWidth = (1080 - 96) / 2 = 492. With 4 columns, 1424 does not fit and 356 stays.
        this.cellWidth = (int) (this.screenWidth * 0.33);

        if(this.leftWidth == 0) {
            this.leftWidth = this.screenWidth;
        }

        if (this.shownRowIndex) {
            if (this.cellWidth * maxLine + this.rowIndexWidth * 1.3 < this.screenWidth) {
                if (maxLine > 0) {
                    this.cellWidth = (int) ((this.screenWidth - this.rowIndexWidth * 1.3) / maxLine);
                } else {
                    this.cellWidth = 0;
                }
            }
        } else {
            if (this.cellWidth * maxLine < this.screenWidth) {
                if (maxLine > 0) {
                    this.cellWidth = (int)( (this.screenWidth - 32.0f * density) / maxLine);
                } else {
                    this.cellWidth = 0;
                }
            }
        }

        // Caps the result at leftWidth, which the default above makes the screen width.
        this.cellWidth = Math.min(this.leftWidth, this.cellWidth);
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }
}
