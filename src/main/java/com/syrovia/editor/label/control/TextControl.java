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

    /** 换行方式是否不可更改 */
    public boolean isWrapFixed() {
        return false;
    }

    @Override
    protected void onDraw(DrawContext dc) {
        super.onDraw(dc);
        Object text = getText();
        if (text == null || text.toString().length() == 0) {
            return;
        }
        TextPaint paint = createTextPaint(dc);
        float charSpacing = getManager().toViewPixels(getFloat(CHAR_SPACING));
        float lineSpacing = getManager().toViewPixels(getFloat(LINE_SPACING));
        TextLayout layout = new TextLayout(paint, text.toString(), 0f, charSpacing, lineSpacing, getAutoReturnMode(),
                getHorizontalAlignment(), getVerticalAlignment(), dc.width, dc.height);
        // Auto shrink lowers the size until the text fits the box.
        while (isAutoShrink() && paint.getTextSize() > 2
                && (layout.getTextHeight() > dc.height || layout.getTextWidth(paint) > dc.width)) {
            paint.setTextSize(paint.getTextSize() * 0.9f);
            layout = new TextLayout(paint, text.toString(), 0f, charSpacing, lineSpacing, getAutoReturnMode(),
                    getHorizontalAlignment(), getVerticalAlignment(), dc.width, dc.height);
        }
        dc.canvas.save();
        dc.canvas.clipRect(0, 0, dc.width, dc.height);
        layout.draw(dc.canvas, paint, 0, 0);
        dc.canvas.restore();
    }
}
