/*
 * Draws the control's text along an arc centred on the top of an oval inside the control's draw
 * area. The sweep angle and an optional fixed radius are kept as properties. onDraw builds the
 * oval from that radius, or from the control size when the radius is zero, and passes the arc path
 * to Canvas.drawTextOnPath.
 */
package com.syrovia.editor.label.control;

import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;

import com.syrovia.editor.label.manager.LabelManager;

import app.property.PropertyDef;
import property.PropertyIo;
import property.PropertyRegistry;

/**
 * 弧形文本控件：文本沿着框内椭圆的上部弧线排列。
 */
public class ArcTextControl extends TextControl {

    /**
     * Sweep of the arc in degrees. With 180 the arc starts at the left of the oval and runs over
     * the top to its right.
     */
    public static final PropertyDef ARC_ANGLE = new PropertyDef(ArcTextControl.class, "arcAngle", 180.0, 4098);
    /** 弧线半径（毫米），为0时按控件大小 */
    public static final PropertyDef ARC_RADIUS = new PropertyDef(ArcTextControl.class, "arcRadius", 0.0, 4098);

    /**
     * Registry entry that ties the "ArcText" tag to this class. Its creator casts the owner to
     * LabelManager.
     */
    public static final PropertyRegistry.Entry EMPTY = new PropertyRegistry.Entry(ArcTextControl.class, new PropertyIo.Creator() {
        @Override
        public String getTagNames() {
            return "ArcText";
        }

        @Override
        public Object create(PropertyIo.Owner owner) {
            return new ArcTextControl((LabelManager) owner);
        }
    });

    public ArcTextControl(LabelManager owner) {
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
        return 20f;
    }

    public float getDefaultArcAngle() {
        return 180f;
    }

    public float getArcAngle() {
        return getFloat(ARC_ANGLE);
    }

    public boolean setArcAngle(float angle) {
        return setFloat(ARC_ANGLE, angle);
    }

    public float getArcRadius() {
        return getFloat(ARC_RADIUS);
    }

    public boolean setArcRadius(float radius) {
        return setFloat(ARC_RADIUS, radius);
    }

    @Override
    protected void onDraw(DrawContext dc) {
        Object text = getText();
        if (text == null || text.toString().length() == 0) {
            return;
        }
        TextPaint paint = createTextPaint(dc);
        float size = paint.getTextSize();
        float r = getManager().toViewPixels(getArcRadius());
        // With no radius set, each semi-axis is half of the draw size minus one text size. For
        // example, a 200 px wide box with 20 px text gives rx 90, which leaves room for the glyphs
        // inside the box.
        float rx = r > 0 ? r : (dc.width - size) / 2f;
        float ry = r > 0 ? r : (dc.height - size) / 2f;
        // A box no larger than the text size gives a zero or negative semi-axis, and then nothing
        // is drawn.
        if (rx <= 0 || ry <= 0) {
            return;
        }
        float cx = dc.width / 2f;
        float cy = dc.height / 2f;
        RectF oval = new RectF(cx - rx, cy - ry, cx + rx, cy + ry);
        float sweep = getArcAngle();
        Path path = new Path();
        // The arc is centred on the top of the oval (270 degrees).
        path.addArc(oval, 270f - sweep / 2f, sweep);
        paint.setTextAlign(android.graphics.Paint.Align.CENTER);
        // With centre alignment and zero horizontal offset, the string is centred along the path.
        // The positive vertical offset of 0.8 text sizes moves the glyphs below the arc, toward
        // the inside of the oval.
        dc.canvas.drawTextOnPath(text.toString(), path, 0f, size * 0.8f, paint);
    }
}
