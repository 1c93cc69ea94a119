/*
 * Draws an outlined shape (plain rectangle, rounded rectangle, circle or ellipse), either hollow
 * or filled, from four stored properties. The registry entry builds a new control for the
 * "Rectangle" and "Shape" tag names. The getters and setters read and write the same stored values
 * that onDraw reads on every paint. Lengths stay in millimetres and are turned into view pixels
 * through the owning manager only while drawing, so a change of view scale needs no change to the
 * stored values.
 */
package com.syrovia.editor.label.control;

import android.graphics.Paint;
import android.graphics.RectF;

import com.syrovia.editor.label.manager.LabelManager;

import app.property.PropertyDef;
import property.PropertyIo;
import property.PropertyRegistry;

/**
 * 矩形控件：矩形、圆角矩形、圆、椭圆，可填充。
 */
public class RectangleControl extends BaseControl {

    public enum RectangleType {
        Rectangle,
        RoundRectangle,
        Circle,
        Ellipse
    }

    /**
     * The enum values give the allowed choices, and the stored default is Rectangle.
     */
    public static final PropertyDef RECTANGLE_TYPE = new PropertyDef(RectangleControl.class, "rectangleType;shapeType", RectangleType.values(), RectangleType.Rectangle, 4098);
    public static final PropertyDef LINE_WIDTH = new PropertyDef(RectangleControl.class, "lineWidth;borderWidth", 0.3, 4098);
    public static final PropertyDef CORNER_RADIUS = new PropertyDef(RectangleControl.class, "cornerRadius", 1.0, 4098);
    public static final PropertyDef FILL = new PropertyDef(RectangleControl.class, "fill", false, 4098);

    /**
     * The creator casts its owner to LabelManager, so it may only be called with a LabelManager as
     * owner.
     */
    public static final PropertyRegistry.Entry EMPTY = new PropertyRegistry.Entry(RectangleControl.class, new PropertyIo.Creator() {
        @Override
        public String getTagNames() {
            return "Rectangle;Shape";
        }

        @Override
        public Object create(PropertyIo.Owner owner) {
            return new RectangleControl((LabelManager) owner);
        }
    });

    public RectangleControl(LabelManager owner) {
        super(owner);
    }

    @Override
    public PropertyRegistry.Entry getTypeInfo() {
        return EMPTY;
    }

    @Override
    public float getDefaultWidth() {
        return 20f;
    }

    @Override
    public float getDefaultHeight() {
        return 15f;
    }

    public float getDefaultLineWidth() {
        return 0.3f;
    }

    public float getDefaultCornerRadius() {
        return 1.0f;
    }

    public RectangleType getRectangleType() {
        return (RectangleType) getEnum(RectangleType.values(), RECTANGLE_TYPE);
    }

    public boolean setRectangleType(RectangleType type) {
        return setValue(RECTANGLE_TYPE, type);
    }

    public float getLineWidth() {
        return getFloat(LINE_WIDTH);
    }

    public boolean setLineWidth(float width) {
        return setFloat(LINE_WIDTH, width);
    }

    public float getCornerRadius() {
        return getFloat(CORNER_RADIUS);
    }

    public boolean setCornerRadius(float radius) {
        return setFloat(CORNER_RADIUS, radius);
    }

    public boolean isFill() {
        return getBoolean(FILL);
    }

    public boolean setFill(boolean fill) {
        return setBoolean(FILL, fill);
    }

    @Override
    protected void onDraw(DrawContext dc) {
        super.onDraw(dc);
        // The colour comes from the first foreground colour, and the print flag is passed so a
        // printed label may pick different colours from the editor.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getForegroundColors(dc.result == DrawResult.Print)[0]);
        // The stroke is at least one pixel, so a thin line still shows at a small view scale; for
        // example, 0.3 mm at 2 px/mm gives 0.6 px, which is raised to 1.
        float stroke = Math.max(1f, getManager().toViewPixels(getLineWidth()));
        paint.setStrokeWidth(stroke);
        // FILL_AND_STROKE keeps the filled shape's outer edge where the outline alone would be, so
        // turning fill on does not shrink the shape.
        paint.setStyle(isFill() ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        // The shape is inset by half the stroke on every side because the stroke is centred on the
        // outline; with a 4 px stroke in a 100×60 area the shape runs from (2,2) to (98,58), so no
        // edge is cut off at the area's border.
        float half = stroke / 2f;
        RectF rect = new RectF(half, half, dc.width - half, dc.height - half);
        switch (getRectangleType()) {
            case RoundRectangle: {
                // The corner radius is converted from millimetres like the line width but has no
                // minimum, so zero gives square corners.
                float r = getManager().toViewPixels(getCornerRadius());
                dc.canvas.drawRoundRect(rect, r, r, paint);
                break;
            }
            case Circle: {
                // The shorter side sets the diameter and the circle is centred, so in a 96×56
                // rectangle the radius is 28 and the circle is horizontally centred in the wider
                // box.
                float r = Math.min(rect.width(), rect.height()) / 2f;
                dc.canvas.drawCircle(rect.centerX(), rect.centerY(), r, paint);
                break;
            }
            case Ellipse:
                dc.canvas.drawOval(rect, paint);
                break;
            // Rectangle, and any type the cases above do not name, draws a plain rectangle.
            default:
                dc.canvas.drawRect(rect, paint);
                break;
        }
    }
}
