/*
 * Draws the control's content value as text, within the control's box. Vertical text goes through
 * a separate aligned-text routine that lays out columns. Horizontal text goes through a layout
 * object that wraps, aligns and can shrink the text. Font style, alignment, spacing and wrap mode
 * come from the font base class, and this class adds the auto-size and vertical-text flags.
 * Subclasses can override getText to supply computed text, which onDraw then draws in the same
 * way.
 */
package com.syrovia.editor.label.control;

import android.text.TextPaint;

import com.syrovia.editor.label.manager.LabelManager;

import app.property.PropertyDef;
import property.PropertyIo;
import property.PropertyRegistry;
import text.TextLayout;

/**
 * 文本控件
 */
public class TextControl extends FontControl {

    public static final PropertyDef AUTO_SIZE = new PropertyDef(TextControl.class, "autoSize", false, 4098);
    /** 文字竖排（每列从上到下） */
    public static final PropertyDef VERTICAL_TEXT = new PropertyDef(TextControl.class, "verticalText", false, 4098);

    public static final PropertyRegistry.Entry EMPTY = new PropertyRegistry.Entry(TextControl.class, new PropertyIo.Creator() {
        @Override
        public String getTagNames() {
            return "Text";
        }

        @Override
        public Object create(PropertyIo.Owner owner) {
            return new TextControl((LabelManager) owner);
        }
    });

    public TextControl(LabelManager owner) {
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
        return 8f;
    }

    /** 显示的文本 */
    public Object getText() {
        return getContentValue();
    }

    public boolean isAutoSize() {
        return getBoolean(AUTO_SIZE);
    }

    public boolean isVerticalText() {
        return getBoolean(VERTICAL_TEXT);
    }

    public boolean setVerticalText(boolean vertical) {
        return setBoolean(VERTICAL_TEXT, vertical);
    }

    /** 换行方式是否不可更改 */
    public boolean isWrapFixed() {
        return false;
    }

    @Override
    protected void onDraw(DrawContext dc) {
        super.onDraw(dc);
        Object text = getText();
        // Null or empty text draws nothing beyond what the base class already painted.
        if (text == null || text.toString().length() == 0) {
            return;
        }
        TextPaint paint = createTextPaint(dc);
        if (isVerticalText()) {
            // Underline and strikeout are packed as bit flags 1 and 2, so text with both passes 3.
            int decoration = (isUnderline() ? 1 : 0) | (isStrikeout() ? 2 : 0);
            // The box size and text size are truncated to whole pixels for this routine, while the
            // spacings are converted from millimetres like the horizontal path.
            app.textlayout.TextLayout.drawAligned(text.toString(), (int) dc.width, (int) dc.height, (int) paint.getTextSize(),
                    getHorizontalAlignment(), getVerticalAlignment(), decoration,
                    getManager().toViewPixels(getFloat(LINE_SPACING)), getManager().toViewPixels(getFloat(CHAR_SPACING)),
                    getAutoReturnMode(), paint, dc.canvas);
            return;
        }
        float charSpacing = getManager().toViewPixels(getFloat(CHAR_SPACING));
        float lineSpacing = getManager().toViewPixels(getFloat(LINE_SPACING));
        // Auto shrink lets the layout lower the size until the text fits the box.
        float minSize = isAutoShrink() ? 1f : paint.getTextSize();
        TextLayout layout = new TextLayout(paint, text.toString(), minSize, charSpacing, lineSpacing, getAutoReturnMode(),
                getHorizontalAlignment(), getVerticalAlignment(), dc.width, dc.height);
        // The clip stops text that overflows the box from painting outside it, and save/restore
        // limits that clip to this control alone.
        dc.canvas.save();
        dc.canvas.clipRect(0, 0, dc.width, dc.height);
        layout.draw(dc.canvas, paint, 0, 0);
        dc.canvas.restore();
    }
}
