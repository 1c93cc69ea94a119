/*
 * Adds font settings to content controls: font name, size in millimetres, a bitmask for bold,
 * italic, underline and strikeout, a wrap mode, auto-shrink, character and line spacing, and a
 * horizontal text scale, each kept as a PropertyDef. createTextPaint turns the current settings
 * into a new TextPaint for one draw. It looks for the font first as a file path, then in
 * FontManager, then as a system family name. The style flags are single bits OR-ed together in one
 * integer, set and cleared one at a time.
 */
package com.syrovia.editor.label.control;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.syrovia.cloud.font.FontManager;
import com.syrovia.editor.label.manager.LabelManager;

import java.io.File;

import app.property.PropertyDef;

/**
 * 带字体的控件：字体名称、大小（毫米）、样式、换行与自动缩小。
 */
public abstract class FontControl extends ContentControl {

    public enum AutoReturnMode {
        None, // 不换行
        Char, // 按字符换行
        Word // 按单词换行
    }

    /** 默认字体名称，由字体管理设置 */
    public static String defaultFontName = "";

    /**
     * Each flag is its own bit, so they combine: bold plus underline is 5.
     */
    public static final int STYLE_BOLD = 1;
    public static final int STYLE_ITALIC = 2;
    public static final int STYLE_UNDERLINE = 4;
    public static final int STYLE_STRIKEOUT = 8;

    public static final PropertyDef FONT_NAME = new PropertyDef(FontControl.class, "fontName", "", 4098);
    /**
     * The default of 3.5 matches getDefaultFontSize.
     */
    public static final PropertyDef FONT_SIZE = new PropertyDef(FontControl.class, "fontSize", 3.5, 4098);
    public static final PropertyDef FONT_STYLE = new PropertyDef(FontControl.class, "fontStyle", 0, 4098);
    public static final PropertyDef AUTO_RETURN = new PropertyDef(FontControl.class, "autoReturn", AutoReturnMode.values(), AutoReturnMode.Char, 4098);
    public static final PropertyDef AUTO_SHRINK = new PropertyDef(FontControl.class, "autoShrink", false, 4098);
    public static final PropertyDef CHAR_SPACING = new PropertyDef(FontControl.class, "charSpace", 0.0, 4098);
    public static final PropertyDef LINE_SPACING = new PropertyDef(FontControl.class, "lineSpace", 0.0, 4098);
    public static final PropertyDef TEXT_SCALE = new PropertyDef(FontControl.class, "textScale", 1.0, 4098);

    protected FontControl(LabelManager owner) {
        super(owner);
    }

    public String getDefaultFontName() {
        return defaultFontName;
    }

    public float getDefaultFontSize() {
        // A constant; it does not read the FONT_SIZE property.
        return 3.5f;
    }

    public String getFontName() {
        return getString(FONT_NAME);
    }

    public boolean setFontName(String name) {
        return setString(FONT_NAME, name);
    }

    /** 字体大小（毫米） */
    public float getFontSize() {
        return getFloat(FONT_SIZE);
    }

    public boolean setFontSize(float size) {
        return setFloat(FONT_SIZE, size);
    }

    public int getFontStyle() {
        return getInt(FONT_STYLE);
    }

    private boolean setStyleBit(int bit, boolean on) {
        // Reads, changes and writes back one bit: clearing bold from style 5 stores 4. Setting a
        // bit that is already set writes the same value.
        int style = getFontStyle();
        return setInt(FONT_STYLE, on ? (style | bit) : (style & ~bit));
    }

    public boolean isBold() {
        return (getFontStyle() & STYLE_BOLD) != 0;
    }

    public boolean setBold(boolean on) {
        return setStyleBit(STYLE_BOLD, on);
    }

    public boolean isItalic() {
        return (getFontStyle() & STYLE_ITALIC) != 0;
    }

    public boolean setItalic(boolean on) {
        return setStyleBit(STYLE_ITALIC, on);
    }

    public boolean isUnderline() {
        return (getFontStyle() & STYLE_UNDERLINE) != 0;
    }

    public boolean setUnderline(boolean on) {
        return setStyleBit(STYLE_UNDERLINE, on);
    }

    public boolean isStrikeout() {
        return (getFontStyle() & STYLE_STRIKEOUT) != 0;
    }

    public boolean setStrikeout(boolean on) {
        return setStyleBit(STYLE_STRIKEOUT, on);
    }

    public AutoReturnMode getAutoReturnMode() {
        return (AutoReturnMode) getEnum(AutoReturnMode.values(), AUTO_RETURN);
    }

    public boolean setAutoReturnMode(AutoReturnMode mode) {
        return setValue(AUTO_RETURN, mode);
    }

    /** 是否自动换行 */
    public boolean isAutoReturn() {
        return getAutoReturnMode() != AutoReturnMode.None;
    }

    /**
     * Turning wrapping on always picks Char, never Word. isAutoReturn is true for either mode.
     */
    public boolean setAutoReturn(boolean on) {
        return setAutoReturnMode(on ? AutoReturnMode.Char : AutoReturnMode.None);
    }

    public boolean isAutoShrink() {
        return getBoolean(AUTO_SHRINK);
    }

    public boolean setAutoShrink(boolean shrink) {
        return setBoolean(AUTO_SHRINK, shrink);
    }

    /**
     * A paint for the control's font at view size: the font file the name gives (a path, or a font
     * FontManager holds), otherwise the system family.
     */
    protected TextPaint createTextPaint(DrawContext dc) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Only bold and italic go into the typeface; underline and strikeout are set as paint
        // flags below.
        int style = (isBold() ? Typeface.BOLD : 0) | (isItalic() ? Typeface.ITALIC : 0);
        String name = getFontName();
        Typeface face = null;
        // Only an existing file is loaded. A file Typeface cannot read throws a RuntimeException,
        // and the lookup moves on to the next step.
        if (name != null && name.length() > 0 && new File(name).isFile()) {
            try {
                face = Typeface.create(Typeface.createFromFile(name), style);
            } catch (RuntimeException e) {
                face = null;
            }
        }
        if (face == null) {
            // a cloud or imported font is picked by its name: FontManager holds its file
            Typeface held = FontManager.getFontTypeface(name);
            // An empty or null name asks for the default family with the chosen style.
            face = held != null ? Typeface.create(held, style) : Typeface.create(name == null || name.length() == 0 ? null : name, style);
        }
        paint.setTypeface(face);
        paint.setUnderlineText(isUnderline());
        paint.setStrikeThruText(isStrikeout());
        // The size is stored in millimetres and turned into view pixels for the current scale.
        paint.setTextSize(getManager().toViewPixels(getFontSize()));
        paint.setTextScaleX(getFloat(TEXT_SCALE));
        // Uses the first foreground colour, taken from the print palette when the draw is for
        // printing.
        paint.setColor(getForegroundColors(dc.result == DrawResult.Print)[0]);
        return paint;
    }
}
