/*
 * Gives a control text content from one of three sources chosen by ContentType: fixed text whose
 * references the owning context resolves, a trailing number that grows per page, or a cell read
 * from the context's data source by column number or name. Every setting is a PropertyDef read and
 * written through the base class's typed getters and setters. getContentValue computes the shown
 * value; getContentFileName and getReferenceValue build on the same lookups. updateProperties
 * refreshes the text property for every type except Fixed.
 */
package com.syrovia.editor.label.control;

import android.text.TextUtils;

import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.excel.ExcelSource;

import app.LabelContext;
import app.property.PropertyDef;

/**
 * 带内容的控件：内容可以是固定值、递增值或绑定到数据文件的某一列。
 */
public abstract class ContentControl extends BaseControl {

    public enum ContentType {
        Fixed, // 固定内容
        Degree, // 递增内容
        Excel // 数据列
    }

    public static final PropertyDef textProperty = new PropertyDef(ContentControl.class, "text;content", "", 4098);
    public static final PropertyDef CONTENT_TYPE = new PropertyDef(ContentControl.class, "contentType", ContentType.values(), ContentType.Fixed, 4098);
    public static final PropertyDef PROPERTY_DATA_COLUMN = new PropertyDef(ContentControl.class, "dataColumn", 0, 4098);
    public static final PropertyDef DATA_COLUMN_NAME = new PropertyDef(ContentControl.class, "dataColumnName;columnName", "", 4098);
    /** 递增内容的步长 */
    public static final PropertyDef DEGREE_STEP = new PropertyDef(ContentControl.class, "degreeStep", 1, 4098);
    public static final PropertyDef obj_rect_scale_w = new PropertyDef(ContentControl.class, "scaleWidth", 1.0, 2);
    public static final PropertyDef obj_rect_scale_h = new PropertyDef(ContentControl.class, "scaleHeight", 1.0, 2);

    protected ContentControl(LabelManager owner) {
        super(owner);
    }

    public String getContent() {
        return getString(textProperty);
    }

    public boolean setContent(String content) {
        return setString(textProperty, content);
    }

    public ContentType getContentType() {
        // getEnum gets the enum's values to map the stored setting back to a ContentType constant.
        return (ContentType) getEnum(ContentType.values(), CONTENT_TYPE);
    }

    public boolean setContentType(ContentType type) {
        return setValue(CONTENT_TYPE, type);
    }

    public int getDataColumn() {
        return getInt(PROPERTY_DATA_COLUMN);
    }

    public boolean setDataColumn(int column) {
        return setInt(PROPERTY_DATA_COLUMN, column);
    }

    public String getDataColumnName() {
        return getString(DATA_COLUMN_NAME);
    }

    public boolean setDataColumnName(String name) {
        return setString(DATA_COLUMN_NAME, name);
    }

    public boolean resetProperty(PropertyDef def) {
        return resetValue(def);
    }

    public boolean isBoundToData() {
        // True only for the Excel type with a positive column number or a non-empty column name.
        // With column 0 and no name the control counts as unbound, even when its type is Excel.
        return getContentType() == ContentType.Excel && (getDataColumn() > 0 || !TextUtils.isEmpty(getDataColumnName()));
    }

    /**
     * Another name for isBoundToData.
     */
    public boolean isDataBound() {
        return isBoundToData();
    }

    /** 绑定的列名（没有列名时为列号） */
    public String getBindingContent() {
        String name = getDataColumnName();
        // The name wins over the number: column 3 with no name gives "3", and column 3 named
        // "Price" gives "Price".
        return TextUtils.isEmpty(name) ? String.valueOf(getDataColumn()) : name;
    }

    /**
     * Like getSourceName, this returns the column name only and never the column number.
     */
    public String getExcelField() {
        return getDataColumnName();
    }

    /**
     * Returns null when there is no owner or the owner has no data source.
     */
    public String getExcelSheet() {
        LabelContext ctx = getOwner();
        ExcelSource excel = ctx == null ? null : ctx.getExcelSource();
        return excel == null ? null : excel.sheetName;
    }

    public String getSourceName() {
        return getDataColumnName();
    }

    /**
     * The value shown for the current page: the bound cell, the incremented value, or the fixed
     * content with its [references] replaced.
     */
    public String getContentValue() {
        // The owner can be null; each branch then falls back to the raw content.
        LabelContext ctx = getOwner();
        String content = getContent();
        switch (getContentType()) {
            case Excel: {
                // With no context to read from, the unbound text is shown.
                if (ctx == null) {
                    return content;
                }
                // Reads by column number, column name and this control's depth. A missing cell
                // shows as an empty string, not as the fixed content.
                String text = ctx.getCellText(getDataColumn(), getDataColumnName(), getDepth(), 0);
                return text == null ? "" : text;
            }
            case Degree:
                // The offset is (page - 1) * step: page 1 leaves the text as it is, and page 3
                // with step 2 adds 4, so "A009" becomes "A013". With no owner the offset is 0.
                return increment(content, ctx == null ? 0 : (getPage(ctx) - 1) * getInt(DEGREE_STEP));
            default: {
                // Empty content, or no context, skips reference parsing. A null result from
                // parseReferences keeps the content unchanged.
                if (ctx == null || TextUtils.isEmpty(content)) {
                    return content;
                }
                String text = ctx.parseReferences(content);
                return text == null ? content : text;
            }
        }
    }

    private static int getPage(LabelContext ctx) {
        // Any owner that is not a LabelControl counts as page 1.
        return (ctx instanceof LabelControl) ? ((LabelControl) ctx).getCurrentPage() : 1;
    }

    /**
     * Adds the delta to the trailing number of the text, keeping its width: "A009" + 2 gives "A011".
     */
    protected static String increment(String text, long delta) {
        // A zero offset returns the same string object untouched.
        if (text == null || delta == 0) {
            return text;
        }
        int end = text.length();
        int start = end;
        // Scans back over the trailing digits. Text with none, such as "AB", comes back unchanged.
        while (start > 0 && Character.isDigit(text.charAt(start - 1))) {
            start--;
        }
        if (start == end) {
            return text;
        }
        String digits = text.substring(start);
        long value;
        try {
            // Digits too long for a long throw here, and the text is then returned unchanged.
            value = Long.parseLong(digits) + delta;
        } catch (NumberFormatException e) {
            return text;
        }
        // Negative results are clamped to 0 ("A002" minus 5 gives "A000"). Zero-padding keeps the
        // old width, while a longer number grows the text ("99" plus 1 gives "100").
        String number = String.valueOf(Math.max(0, value));
        while (number.length() < digits.length()) {
            number = "0" + number;
        }
        return text.substring(0, start) + number;
    }

    /** 内容对应的文件名（绑定数据时为单元格的值） */
    public String getContentFileName() {
        // Unlike getContentValue, a missing cell falls back to the raw content. Degree and Fixed
        // content is returned as stored, not incremented or reference-parsed.
        if (getContentType() == ContentType.Excel) {
            LabelContext ctx = getOwner();
            if (ctx != null) {
                String text = ctx.getCellText(getDataColumn(), getDataColumnName(), getDepth(), 0);
                if (text != null) {
                    return text;
                }
            }
        }
        return getContent();
    }

    @Override
    public String getReferenceValue(String name) {
        // The name is ignored; any reference to this control yields its current shown value.
        return getContentValue();
    }

    public int[] getColors(boolean print) {
        return getForegroundColors(print);
    }

    public float getPrintWidth() {
        // The size in bitmap pixels, which the manager converts from the control's width.
        return getManager().toBitmapPixels(getWidth());
    }

    public float getPrintHeight() {
        return getManager().toBitmapPixels(getHeight());
    }

    @Override
    protected boolean updateProperties() {
        boolean ret = super.updateProperties();
        // Fixed content is not refreshed here; every other type has its text property updated, and
        // the result is OR-ed in.
        if (getContentType() != ContentType.Fixed) {
            ret |= updateProperty(textProperty);
        }
        return ret;
    }
}
