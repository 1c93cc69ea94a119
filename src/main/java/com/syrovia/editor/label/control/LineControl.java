/*
 * Keeps a line's style, width and dash length as properties, in millimetres. Each draw builds a
 * stroke paint from them and draws one line across the middle of the area it is given. The default
 * box is 30 by 2.
 */
package com.syrovia.editor.label.control;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.syrovia.editor.label.manager.LabelManager;

import app.property.PropertyDef;
import property.PropertyIo;
import property.PropertyRegistry;

/**
 * 线条控件：沿控件框水平中线画线（竖线由方向旋转得到）。
 */
public class LineControl extends BaseControl {

    public enum LineType {
        Solid,
        Dash
    }

    public static final PropertyDef LINE_TYPE = new PropertyDef(LineControl.class, "lineType", LineType.values(), LineType.Solid, 4098);
    public static final PropertyDef LINE_WIDTH = new PropertyDef(LineControl.class, "lineWidth", 0.25, 4098);
    public static final PropertyDef DASH_LENGTH = new PropertyDef(LineControl.class, "dashLength", 0.25, 4098);

    public static final PropertyRegistry.Entry EMPTY = new PropertyRegistry.Entry(LineControl.class, new PropertyIo.Creator() {
        @Override
        public String getTagNames() {
            return "Line";
        }

        @Override
        public Object create(PropertyIo.Owner owner) {
            return new LineControl((LabelManager) owner);
        }
    });

    public LineControl(LabelManager owner) {
        super(owner);
    }

    @Override
    public PropertyRegistry.Entry getTypeInfo() {
        return EMPTY;
    }

    @Override
    public float getDefaultWidth() {
        return 30f;
    }

    @Override
    public float getDefaultHeight() {
        return 2f;
    }

    public LineType getLineType() {
        return (LineType) getEnum(LineType.values(), LINE_TYPE);
    }

    public boolean setLineType(LineType type) {
        return setValue(LINE_TYPE, type);
    }

    public float getLineWidth() {
        return getFloat(LINE_WIDTH);
    }

    public float getDashLength() {
        return getFloat(DASH_LENGTH);
    }

    public boolean setDashLength(float length) {
        return setFloat(DASH_LENGTH, length);
    }

    /** 设置线宽和虚线长度（毫米） */
    public boolean setLineWidths(float lineWidth, float dashLength) {
        // Both values are written; using |= makes the result true if either one changed.
        boolean ret = setFloat(LINE_WIDTH, lineWidth);
        ret |= setFloat(DASH_LENGTH, dashLength);
        return ret;
    }

    @Override
    protected void onDraw(DrawContext dc) {
        super.onDraw(dc);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getForegroundColors(dc.result == DrawResult.Print)[0]);
        paint.setStyle(Paint.Style.STROKE);
        // The width in view pixels is at least 1, so a 0.25 mm line at a small zoom still shows.
        paint.setStrokeWidth(Math.max(1f, getManager().toViewPixels(getLineWidth())));
        if (getLineType() == LineType.Dash) {
            float dash = Math.max(1f, getManager().toViewPixels(getDashLength()));
            // Dashes and gaps have the same length.
            paint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
        }
        // The line runs across the width of the draw area. A container swaps width and height for
        // a vertical box, so the line follows the rotated box.
        float y = dc.height / 2f;
        dc.canvas.drawLine(0, y, dc.width, y, paint);
    }
}
