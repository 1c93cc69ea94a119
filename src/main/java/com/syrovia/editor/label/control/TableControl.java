/*
 * Draws a table as a grid of thin filled strips, placed by row heights and column widths stored as
 * comma-separated millimetre text, then lets the container base class draw over the grid. Setting
 * the row or column count rewrites the matching size list as equal shares of the control's current
 * height or width. Reading a list parses the stored text and falls back to equal shares when the
 * text is empty, malformed or has the wrong number of entries. While drawing, the sizes are scaled
 * from the control's own size to the area actually drawn into, so the lines keep their proportions
 * at any drawn size.
 */
package com.syrovia.editor.label.control;

import android.graphics.Paint;

import com.syrovia.editor.label.manager.LabelManager;

import app.property.PropertyDef;
import property.PropertyIo;
import property.PropertyRegistry;

/**
 * 表格控件：按行高、列宽（毫米，逗号分隔）画网格线，单元格内容为子控件。
 */
public class TableControl extends ContainerControl {

    public static final PropertyDef ROW_COUNT = new PropertyDef(TableControl.class, "rowCount", 2, 4098);
    public static final PropertyDef COLUMN_COUNT = new PropertyDef(TableControl.class, "columnCount", 2, 4098);
    public static final PropertyDef LINE_WIDTH = new PropertyDef(TableControl.class, "lineWidth", 0.3, 4098);
    /**
     * Stored as text such as "5,7.5,7.5"; the empty default makes every row the same height.
     */
    public static final PropertyDef ROW_HEIGHTS = new PropertyDef(TableControl.class, "rowHeights", "", 4098);
    public static final PropertyDef COLUMN_WIDTHS = new PropertyDef(TableControl.class, "columnWidths", "", 4098);

    public static final PropertyRegistry.Entry EMPTY = new PropertyRegistry.Entry(TableControl.class, new PropertyIo.Creator() {
        @Override
        public String getTagNames() {
            return "Table";
        }

        @Override
        public Object create(PropertyIo.Owner owner) {
            return new TableControl((LabelManager) owner);
        }
    });

    public TableControl(LabelManager owner) {
        super(owner, "Table");
    }

    @Override
    public PropertyRegistry.Entry getTypeInfo() {
        return EMPTY;
    }

    @Override
    public float getDefaultWidth() {
        return 40f;
    }

    @Override
    public float getDefaultHeight() {
        return 20f;
    }

    public int getDefaultRowCount() {
        return 2;
    }

    public int getDefaultColumnCount() {
        return 2;
    }

    public float getDefaultLineWidth() {
        return 0.3f;
    }

    public int getRowCount() {
        return getInt(ROW_COUNT);
    }

    public boolean setRowCount(int count) {
        // A count below one is refused before anything is stored. The heights are reset only after
        // setInt succeeds, so custom heights are replaced; for example, a 20 mm table set to 4
        // rows gets "5.0,5.0,5.0,5.0".
        if (count < 1 || !setInt(ROW_COUNT, count)) {
            return false;
        }
        setRowHeights(split(getHeight(), count));
        return true;
    }

    public int getColumnCount() {
        return getInt(COLUMN_COUNT);
    }

    public boolean setColumnCount(int count) {
        // Same rule as for rows: a count below one is refused, and on success the widths become
        // equal shares of the current width.
        if (count < 1 || !setInt(COLUMN_COUNT, count)) {
            return false;
        }
        setColumnWidths(split(getWidth(), count));
        return true;
    }

    public float getLineWidth() {
        return getFloat(LINE_WIDTH);
    }

    public boolean setLineWidth(float width) {
        return setFloat(LINE_WIDTH, width);
    }

    /** 各行高度（毫米），未设置时平分 */
    public float[] getRowHeights() {
        return parse(getString(ROW_HEIGHTS), getHeight(), getRowCount());
    }

    public boolean setRowHeights(float[] heights) {
        return setString(ROW_HEIGHTS, join(heights));
    }

    /** 各列宽度（毫米），未设置时平分 */
    public float[] getColumnWidths() {
        return parse(getString(COLUMN_WIDTHS), getWidth(), getColumnCount());
    }

    public boolean setColumnWidths(float[] widths) {
        return setString(COLUMN_WIDTHS, join(widths));
    }

    /**
     * Sizes typed as "a,b,c"; text that does not give one size per row/column gives equal sizes.
     */
    public static float[] parseSizes(String text, float[] current) {
        // The current sizes are summed so that typed text which does not fit keeps the overall
        // size; with current {10,10} and the text "1,2,3" the result is {10,10}.
        float sum = 0;
        for (float f : current) {
            sum += f;
        }
        return parse(text, sum, current.length);
    }

    static float[] split(float total, int count) {
        // At least one slot is made, so a count of zero or less still returns one entry holding
        // the whole total instead of dividing by zero.
        float[] ret = new float[Math.max(1, count)];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = total / ret.length;
        }
        return ret;
    }

    private static float[] parse(String text, float total, int count) {
        if (text != null && text.length() > 0) {
            String[] items = text.split(",");
            // The entry count must match exactly; "5,5,5" for two rows falls through to equal
            // shares.
            if (items.length == count) {
                float[] ret = new float[count];
                try {
                    for (int i = 0; i < count; i++) {
                        // Whitespace around each number is allowed, but one entry that is not a
                        // number discards the whole list.
                        ret[i] = Float.parseFloat(items[i].trim());
                    }
                    return ret;
                } catch (NumberFormatException e) {
                    // falls back to equal sizes
                }
            }
        }
        return split(total, count);
    }

    private static String join(float[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            // Each value is rounded to three decimals before it is written, so 3.33333 is stored
            // as 3.333 and repeated saves do not grow long fractions.
            sb.append(Math.round(values[i] * 1000) / 1000f);
        }
        return sb.toString();
    }

    @Override
    protected void onDraw(DrawContext dc) {
        Paint paint = new Paint();
        paint.setColor(getForegroundColors(dc.result == DrawResult.Print)[0]);
        paint.setStyle(Paint.Style.FILL);
        // Grid lines are at least one pixel thick, so they stay visible when the view is zoomed
        // far out.
        float line = Math.max(1f, getManager().toViewPixels(getLineWidth()));
        // These ratios map the control's size at the current view scale onto the area actually
        // drawn. The 0.001 floor avoids dividing by zero for a control of zero size.
        float sx = dc.width / Math.max(0.001f, getManager().toViewPixels(getWidth()));
        float sy = dc.height / Math.max(0.001f, getManager().toViewPixels(getHeight()));
        // Outer frame plus the inner row and column lines.
        float y = 0;
        float[] rows = getRowHeights();
        // The loop runs once more than there are rows, so both outer edges and every inner line
        // are drawn; rows {10,10} give lines at 0, 10 and 20 mm, after scaling.
        for (int i = 0; i <= rows.length; i++) {
            // Each strip is clamped to lie inside the area, so the last line is drawn just above
            // the bottom edge and not past it.
            float top = Math.min(y, dc.height - line);
            dc.canvas.drawRect(0, top, dc.width, top + line, paint);
            if (i < rows.length) {
                y += getManager().toViewPixels(rows[i]) * sy;
            }
        }
        float x = 0;
        float[] cols = getColumnWidths();
        for (int i = 0; i <= cols.length; i++) {
            // The same clamping keeps the rightmost column line inside the drawn width.
            float left = Math.min(x, dc.width - line);
            dc.canvas.drawRect(left, 0, left + line, dc.height, paint);
            if (i < cols.length) {
                x += getManager().toViewPixels(cols[i]) * sx;
            }
        }
        // The base class draws after the grid, so whatever it paints lies over the lines.
        super.onDraw(dc);
    }
}
