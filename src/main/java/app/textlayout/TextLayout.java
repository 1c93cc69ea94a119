/*
 * Lays a string out as vertical columns of single characters and draws it on an Android Canvas.
 * layoutLines splits the text into per-column lists of positioned characters and stores them in
 * one static field. drawAligned calls it first, then reads that field to fit, align, space and
 * draw each character through drawCenteredText, adding underline and strikethrough bars per
 * column. Because the layout lives in shared static state, every layoutLines call replaces the
 * previous result.
 */
package app.textlayout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;

import com.syrovia.common.StringUtils;
import com.syrovia.editor.label.control.BaseControl.HorizontalAlignment;
import com.syrovia.editor.label.control.BaseControl.VerticalAlignment;
import com.syrovia.editor.label.control.FontControl.AutoReturnMode;

import java.util.ArrayList;
import java.util.List;

public abstract class TextLayout {

    /**
     * One character cell; x is its column's offset from the left, y its offset down the column,
     * both in layout units before alignment and scaling.
     */
    public static class LayoutChar {
        private double x = 0.0D;
        private double y = 0.0D;
        public String text;

        public double getX() {
            return this.x;
        }

        public double getY() {
            return this.y;
        }

        public String getText() {
            return this.text;
        }


        public void setX(final double val) {
            this.x = val;
        }

        public void setY(final double val) {
            this.y = val;
        }

        public void setText(final String val) {
            this.text = val;
        }
    }

    public static void drawCenteredText(final Canvas canvas, final String str, final float x, final float y, final float width, final float height, final Paint paint) {
        paint.setTextAlign(Align.LEFT);
        final FontMetrics metrics = paint.getFontMetrics();
        final float textHeight = metrics.bottom - metrics.top;
        // metrics.top is negative, so subtracting it moves the baseline down by the ascent; e.g.
        // top -10, bottom 3, height 12 puts the baseline at y + 9.5.
        canvas.drawText(str, x, y + (height - textHeight) / 2.0F - metrics.top, paint);
    }

    public static void drawAligned(final String text,
                                   final int width,
                                   final int height,
                                   final int fontSize,
                                   final HorizontalAlignment hAlignment,
                                   final VerticalAlignment vAlignment,
                                   final int decorationFlags,
                                   final float vSpace,
                                   final float hSpace,
                                   final AutoReturnMode autoReturn,
                                   final Paint paint,
                                   final Canvas canvas) {
        layoutLines(text, height, fontSize, hAlignment, vAlignment, vSpace, hSpace, autoReturn);
        if (lines == null) {
            return;
        }

        // Paint's own lines are turned off because both decorations are drawn here as vertical
        // bars along each column.
        paint.setUnderlineText(false);
        paint.setStrikeThruText(false);
        double lineWidth = 0.0D;
        double lineHeight = 0.0D;
        for (final List<LayoutChar> chars : lines) {
            for (final LayoutChar c : chars) {
                // Each cell is treated as fontSize square, so the box reaches the farthest cell
                // edge.
                lineWidth = Math.max(lineWidth, c.x + fontSize);
                lineHeight = Math.max(lineHeight, c.y + fontSize);
            }
        }
        // Overflowing content shrinks to fit, and LaShen always scales to the full size; e.g.
        // width 100 with content 200 gives 0.5.
        final double widthScale = (lineWidth > width || hAlignment == HorizontalAlignment.LaShen) ? width / lineWidth : 1;
        final double heightScale = (lineHeight > height || vAlignment == VerticalAlignment.LaShen) ? height / lineHeight : 1;
        double offx = 0.0D;
        // Offsets are clamped at zero, so overflowing text starts at the edge and the scale alone
        // fits it.
        if (hAlignment == HorizontalAlignment.Center) offx = Math.max((width - lineWidth) * 0.5D, 0.0D);
        else if (hAlignment == HorizontalAlignment.Right) offx = Math.max(width - lineWidth, 0.0D);

        double offy = 0.0D;
        if (vAlignment == VerticalAlignment.Center) offy = Math.max((height - lineHeight) * 0.5D, 0.0D);
        else if (vAlignment == VerticalAlignment.Bottom) offy = Math.max(height - lineHeight, 0.0D);

        // Flag 2: oblique text needs extra room
        final double oblique = (decorationFlags & 2) != 0 ? fontSize * Math.sin(Math.PI / 12.0D) * 0.5D : 0.0D;

        // A trailing empty column, left when the text ends in a line break or an automatic column
        // break, is not counted.
        final int cols = lines.isEmpty() || !lines.get(lines.size() - 1).isEmpty() ? lines.size() : lines.size() - 1;
        // Stretch spreads the columns across the width with integer arithmetic; e.g. width 100 and
        // three columns of size 20 give a gap of 20.
        final double hSpace1 = cols > 1 && hAlignment == HorizontalAlignment.Stretch ? Math.max((width - cols * fontSize) / (cols - 1), 0) : 0.0D;

        for (int r = 0; r < lines.size(); ++r) {
            final List<LayoutChar> chars = lines.get(r);
            // Vertical Stretch is worked out per column from that column's own character count.
            final double vSpace1 = chars.size() > 1 && vAlignment == VerticalAlignment.Stretch ? Math.max((height - chars.size() * fontSize) / (chars.size() - 1), 0) : 0.0D;
            double startX = 0.0D;
            double startY = 0.0D;

            for (int c = 0; c < chars.size(); ++c) {
                final LayoutChar ch = chars.get(c);
                final String t = ch.getText();
                // An empty cell ends the whole drawing, not just this column.
                if (StringUtils.isEmpty(t)) return;

                // Positions are divided by the scale because the canvas is scaled by it before
                // drawing; under Stretch the laid-out position is replaced by the index times the
                // stretched pitch.
                final double x = (offx + (hSpace1 > 0.0D ? (fontSize + hSpace1) * r : ch.getX())) / widthScale;
                final double y = (offy + (vSpace1 > 0.0D ? (fontSize + vSpace1) * c : ch.getY())) / heightScale;

                // Adds half the spare room when the glyph is narrower than its cell, centring it
                // horizontally.
                final double x1 = (offx + Math.max(0.0D, (fontSize - paint.measureText(ch.text)) * 0.5D) + (hSpace1 > 0.0D ? (fontSize + hSpace1) * r : ch.getX())) / widthScale;

                if (c == 0) {
                    startX = x;
                    startY = y;
                }

                int n = canvas.save();
                // The translate and scale together put the cell at x times the scale plus the
                // offset; e.g. scale 0.5, x 40, offset 0: local 80 scales to 40 and the translate
                // of -20 lands it at 20.
                canvas.translate((float) (ch.getX() * (widthScale - 1)), (float) (ch.getY() * (heightScale - 1)));
                canvas.scale((float) widthScale, (float) heightScale);
                drawCenteredText(canvas, ch.text, (float) x1, (float) y, (float) (fontSize + oblique), (float) fontSize, paint);
                canvas.restoreToCount(n);

                // Decorations are drawn once per column, after its last character, spanning from
                // the first character's top to the last one's bottom.
                if (c == chars.size() - 1) {
                    n = canvas.save();
                    canvas.translate((float) (ch.getX() * (widthScale - 1)), 0.0F);
                    canvas.scale((float) widthScale, (float) heightScale);

                    // Last y minus first y plus one cell, in layout units, which the canvas scale
                    // then resizes.
                    final double h1 = y * heightScale + fontSize - startY * heightScale;

                    Paint paint1;
                    // Draw underline
                    if ((decorationFlags & 4) != 0) {
                        final float uX = (float) startX;
                        final float uY = (float) startY;
                        // The underline is a bar 0.05 font sizes wide centred on the column's left
                        // edge, in the text colour.
                        final float uX1 = (float) (uX + 0.05D * fontSize);
                        paint1 = new Paint();
                        paint1.setStyle(Paint.Style.FILL);
                        paint1.setColor(paint.getColor());
                        paint1.setStrokeWidth(uX1 - uX);
                        canvas.drawLine(uX, uY, uX, (float) (uY + h1), paint1);
                    }

                    // Draw strikethrough
                    if ((decorationFlags & 8) != 0) {
                        final double strokeWidth = 0.08D * fontSize;
                        // The strikethrough bar, 0.08 font sizes wide, sits just right of the
                        // column's middle.
                        final float sX = (float) (startX + (fontSize * 0.5D + strokeWidth * 0.5D));
                        final float sY = (float) startY;
                        final float sX1 = (float) (sX + strokeWidth);
                        paint1 = new Paint();
                        paint1.setStyle(Paint.Style.FILL);
                        paint1.setColor(paint.getColor());
                        paint1.setStrokeWidth(sX1 - sX);
                        canvas.drawLine(sX, sY, sX, (float) (sY + h1), paint1);
                    }
                    canvas.restoreToCount(n);
                }
            }
        }

    }


    /**
     * Result of the latest layoutLines call, one list per column, read by drawAligned.
     */
    private static List<List<LayoutChar>> lines;

    // Lays the text out in vertical columns, one list of characters per column.
    public static double layoutLines(final String text,
                                     final double height,
                                     final double fontSize,
                                     final HorizontalAlignment hAlignment,
                                     final VerticalAlignment vAlignment,
                                     final float vSpace,
                                     final float hSpace,
                                     final AutoReturnMode autoReturn) {
        // Reset before the empty check, so empty text leaves an empty list and returns zero.
        lines = new ArrayList<List<LayoutChar>>();
        if (StringUtils.isEmpty(text)) {
            return 0.0D;
        }
        List<LayoutChar> linesY = new ArrayList<LayoutChar>();
        lines.add(linesY);
        LayoutChar c = null;

        double x = 0.0D;
        double y = 0.0D;
        // Column pitch adds a quarter font size; the caller's spacing is ignored for Stretch and
        // LaShen.
        double hSpace1 = fontSize * 0.25D + (hAlignment != HorizontalAlignment.Stretch && hAlignment != HorizontalAlignment.LaShen ? (double) hSpace : 0.0D);
        // Character pitch down a column adds a tenth of the font size, with the same rule for the
        // caller's spacing.
        double vSpace1 = fontSize * 0.1D + (vAlignment != VerticalAlignment.LaShen && vAlignment != VerticalAlignment.Stretch ? (double) vSpace : 0.0D);

        int i = 0;
        while (i < text.length()) {
            String t = text.substring(i, i + 1);
            if (t.equals("\n")) { // Line break
                // A break on an empty column is ignored, so repeated line breaks make no empty
                // columns.
                if (y > 0.0D) {
                    x += fontSize + hSpace1;
                    linesY = new ArrayList<LayoutChar>();
                    lines.add(linesY);
                    y = 0.0D;
                }
            } else {
                c = new LayoutChar();
                c.setText(t);
                c.setX(x);
                c.setY(y);
                linesY.add(c);
                y += fontSize + vSpace1;
                // With auto return on, a column closes once the next position reaches one cell
                // above the bottom; e.g. height 100, font 20, pitch 22: after the fourth character
                // y is 88, which is at least 80.
                if (autoReturn != AutoReturnMode.None && y >= height - fontSize) {
                    x += fontSize + hSpace1;
                    linesY = new ArrayList<LayoutChar>();
                    lines.add(linesY);
                    y = 0.0D;
                }
            }
            ++i;
        }

        // Returns the right edge of the last laid-out character's column, or zero when the text
        // held only line breaks.
        return c != null ? c.getX() + fontSize : 0.0D;
    }
}
