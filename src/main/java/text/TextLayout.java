package text;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.FontControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays text out in a box (pixels): explicit line breaks, optional wrapping by character or word,
 * horizontal and vertical alignment. Text that does not fit is drawn smaller, down to the given
 * minimum text size (the paint's size is changed).
 */
public class TextLayout {
    private final List<String> lines = new ArrayList<>();
    private final float charSpacing;
    private final float lineSpacing;
    private final BaseControl.HorizontalAlignment hAlign;
    private final BaseControl.VerticalAlignment vAlign;
    private final float width;
    private final float height;
    private float lineHeight;
    private float ascent;

    /**
     * Alignments given as ordinals of HorizontalAlignment / VerticalAlignment.
     */
    public TextLayout(Paint paint, String text, float minTextSize, int charSpacing, int lineSpacing,
                      boolean autoReturn, int hAlign, int vAlign, float width, float height) {
        this(paint, text, minTextSize, (float) charSpacing, (float) lineSpacing,
                autoReturn ? FontControl.AutoReturnMode.Char : FontControl.AutoReturnMode.None,
                BaseControl.HorizontalAlignment.values()[Math.max(0, Math.min(hAlign, BaseControl.HorizontalAlignment.values().length - 1))],
                BaseControl.VerticalAlignment.values()[Math.max(0, Math.min(vAlign, BaseControl.VerticalAlignment.values().length - 1))],
                width, height);
    }

    public TextLayout(Paint paint, String text, float minTextSize, float charSpacing, float lineSpacing,
                      FontControl.AutoReturnMode autoReturn, BaseControl.HorizontalAlignment hAlign,
                      BaseControl.VerticalAlignment vAlign, float width, float height) {
        this.charSpacing = charSpacing;
        this.lineSpacing = lineSpacing;
        this.hAlign = hAlign;
        this.vAlign = vAlign;
        this.width = width;
        this.height = height;
        String s = text == null ? "" : text.replace("\r\n", "\n").replace("\\n", "\n");
        layout(paint, s, autoReturn);
        while (minTextSize > 0 && paint.getTextSize() > minTextSize
                && (getTextHeight() > height || getTextWidth(paint) > width)) {
            paint.setTextSize(Math.max(minTextSize, paint.getTextSize() * 0.9f));
            layout(paint, s, autoReturn);
        }
    }

    private void layout(Paint paint, String s, FontControl.AutoReturnMode autoReturn) {
        lines.clear();
        Paint.FontMetrics fm = paint.getFontMetrics();
        ascent = -fm.ascent;
        lineHeight = fm.descent - fm.ascent;
        for (String para : s.split("\n", -1)) {
            if (autoReturn == null || autoReturn == FontControl.AutoReturnMode.None || width <= 0) {
                lines.add(para);
            } else {
                wrap(paint, para, autoReturn == FontControl.AutoReturnMode.Word);
            }
        }
    }

    private float measure(Paint paint, String s) {
        return paint.measureText(s) + (s.length() > 1 ? charSpacing * (s.length() - 1) : 0);
    }

    private void wrap(Paint paint, String para, boolean byWord) {
        int start = 0;
        while (start < para.length()) {
            int end = start + 1;
            while (end < para.length() && measure(paint, para.substring(start, end + 1)) <= width) {
                end++;
            }
            if (byWord && end < para.length()) {
                int space = para.lastIndexOf(' ', end);
                if (space > start) {
                    end = space + 1;
                }
            }
            lines.add(para.substring(start, end));
            start = end;
        }
        if (para.length() == 0) {
            lines.add("");
        }
    }

    public int getLineCount() {
        return lines.size();
    }

    /** 排版后的总高度 */
    public float getTextHeight() {
        return lines.size() * lineHeight + Math.max(0, lines.size() - 1) * lineSpacing;
    }

    /** 排版后最宽一行的宽度 */
    public float getTextWidth(Paint paint) {
        float w = 0;
        for (String line : lines) {
            w = Math.max(w, measure(paint, line));
        }
        return w;
    }

    public void draw(Canvas canvas, Paint paint, float x, float y) {
        float total = getTextHeight();
        float top = y;
        if (vAlign == BaseControl.VerticalAlignment.Center) {
            top = y + (height - total) / 2f;
        } else if (vAlign == BaseControl.VerticalAlignment.Bottom) {
            top = y + height - total;
        }
        float step = lineHeight + lineSpacing;
        // Stretch spreads the lines over the box height.
        if ((vAlign == BaseControl.VerticalAlignment.Stretch || vAlign == BaseControl.VerticalAlignment.LaShen) && lines.size() > 1) {
            step = (height - lineHeight) / (lines.size() - 1);
        }
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            float baseline = top + i * step + ascent;
            float lw = measure(paint, line);
            if ((hAlign == BaseControl.HorizontalAlignment.Stretch || hAlign == BaseControl.HorizontalAlignment.LaShen) && line.length() > 1) {
                // Stretch spreads the characters over the box width.
                float cw = paint.measureText(line);
                float gap = (width - cw) / (line.length() - 1);
                float cx = x;
                for (int c = 0; c < line.length(); c++) {
                    String ch = line.substring(c, c + 1);
                    canvas.drawText(ch, cx, baseline, paint);
                    cx += paint.measureText(ch) + gap;
                }
                continue;
            }
            float left = x;
            if (hAlign == BaseControl.HorizontalAlignment.Center) {
                left = x + (width - lw) / 2f;
            } else if (hAlign == BaseControl.HorizontalAlignment.Right) {
                left = x + width - lw;
            }
            if (charSpacing == 0) {
                canvas.drawText(line, left, baseline, paint);
            } else {
                float cx = left;
                for (int c = 0; c < line.length(); c++) {
                    String ch = line.substring(c, c + 1);
                    canvas.drawText(ch, cx, baseline, paint);
                    cx += paint.measureText(ch) + charSpacing;
                }
            }
        }
    }
}
