/*
 * Holds the settings for mirror printing and derives the distance between adjacent row and column
 * copies from the label size, gap and count. Values arrive through setters. Fields start at Java
 * defaults (null mode, zero counts, gaps and sizes), so both steps are 0 until a size is set.
 */
package model;

import com.syrovia.editor.label.control.LabelControl;

/**
 * 镜像（重复）打印的设置：标签按行、列等分，每格绘制一份内容，格间留有间隙（毫米）。
 */
public class MirrorInfo {
    private LabelControl.MirrorMode mirrorMode;
    private int rowCount;
    private int columnCount;
    private float rowGap;
    private float columnGap;
    private boolean multirow;
    /**
     * Label size in millimetres; this is the span the step methods divide.
     */
    private float labelWidth;
    private float labelHeight;

    public LabelControl.MirrorMode getMirrorMode() {
        return mirrorMode;
    }

    public void setMirrorMode(LabelControl.MirrorMode mirrorMode) {
        this.mirrorMode = mirrorMode;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setRowGap(float rowGap) {
        this.rowGap = rowGap;
    }

    public void setColumnGap(float columnGap) {
        this.columnGap = columnGap;
    }

    public void setMultirow(boolean multirow) {
        this.multirow = multirow;
    }

    public void setLabelWidth(float labelWidth) {
        this.labelWidth = labelWidth;
    }

    public void setLabelHeight(float labelHeight) {
        this.labelHeight = labelHeight;
    }

    /**
     * 相邻两行的距离（毫米）：n 行加 n-1 个间隙正好占满标签高度，例如 30 毫米、3 行、间隙 1.5 毫米时为 10.5。
     */
    public double getRowStep() {
        // Math.max makes a zero or negative count act as one row, so 30 mm height with a 1.5 mm
        // gap and count 0 gives 31.5 instead of a division by zero.
        return (labelHeight + rowGap) / Math.max(1, rowCount);
    }

    /**
     * 相邻两列的距离（毫米），算法同 {@link #getRowStep()}。
     */
    public double getColumnStep() {
        // For example, 40 mm width, 2 columns and a 2 mm gap give (40 + 2) / 2 = 21.
        return (labelWidth + columnGap) / Math.max(1, columnCount);
    }
}
