/*
 * Builds the text of a serial-number label: a prefix followed by a number that starts at
 * formatStart and moves by formatStep for each page and each depth step. The number is zero-padded
 * to the format's length, or passed to String.format when the format contains '%'. In Text mode it
 * shows the prefix plus the stored field value instead. Typing a value that ends in digits into a
 * Serial field splits it into prefix, zero format and start number.
 */
package com.syrovia.editor.label.control;

import com.syrovia.editor.label.manager.LabelManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.property.PropertyDef;
import property.PropertyIo;
import property.PropertyRegistry;

/**
 * 扩展文本（序列号）控件：前缀 + 按格式输出的编号，编号从起始值开始，每页增加步长。
 */
public class ExtendedTextControl extends TextControl {

    public enum FieldType {
        Serial, // 序列号
        Text // 固定文本
    }

    public static final PropertyDef FIELD_TYPE = new PropertyDef(ExtendedTextControl.class, "fieldType", FieldType.values(), FieldType.Serial, 4098);
    public static final PropertyDef FIELD_VALUE = new PropertyDef(ExtendedTextControl.class, "fieldValue", "", 4098);
    public static final PropertyDef PREFIX = new PropertyDef(ExtendedTextControl.class, "prefix", "", 4098);
    /** 编号格式，例如 "0000" 表示4位补零 */
    public static final PropertyDef FORMAT = new PropertyDef(ExtendedTextControl.class, "format", "", 4098);
    public static final PropertyDef FORMAT_START = new PropertyDef(ExtendedTextControl.class, "formatStart", 1, 4098);
    public static final PropertyDef FORMAT_STEP = new PropertyDef(ExtendedTextControl.class, "formatStep", 1, 4098);

    /**
     * The creator casts its owner to LabelManager, so the owner passed in must be one.
     */
    public static final PropertyRegistry.Entry EMPTY = new PropertyRegistry.Entry(ExtendedTextControl.class, new PropertyIo.Creator() {
        @Override
        public String getTagNames() {
            return "ExtendedText;Serial";
        }

        @Override
        public Object create(PropertyIo.Owner owner) {
            return new ExtendedTextControl((LabelManager) owner);
        }
    });

    public ExtendedTextControl(LabelManager owner) {
        super(owner);
    }

    @Override
    public PropertyRegistry.Entry getTypeInfo() {
        return EMPTY;
    }

    public FieldType getFieldType() {
        return (FieldType) getEnum(FieldType.values(), FIELD_TYPE);
    }

    public boolean setFieldType(FieldType type) {
        return setValue(FIELD_TYPE, type);
    }

    public String getFieldValue() {
        return getString(FIELD_VALUE);
    }

    /**
     * A serial takes a typed value as its first number: A-007 gives prefix A-, format 000 and start 7.
     */
    public boolean setFieldValue(String value) {
        // A lazy prefix followed by 1 to 9 digits must match the whole string, so the digits take
        // up to the last nine. "X1234567890" splits into "X1" and "234567890", and the nine-digit
        // cap keeps parseInt within int range. A value that does not end in a digit leaves prefix,
        // format and start alone.
        Matcher m = Pattern.compile("(.*?)(\\d{1,9})").matcher(value == null ? "" : value);
        if (getFieldType() == FieldType.Serial && m.matches()) {
            setPrefix(m.group(1));
            // Each digit becomes '0', so "007" gives the format "000" and the start 7.
            setFormat(m.group(2).replaceAll("\\d", "0"));
            setFormatStart(Integer.parseInt(m.group(2)));
        }
        // The typed value is stored in every case, matched or not.
        return setString(FIELD_VALUE, value);
    }

    public String getPrefix() {
        return getString(PREFIX);
    }

    public boolean setPrefix(String prefix) {
        return setString(PREFIX, prefix);
    }

    public String getFormat() {
        return getString(FORMAT);
    }

    public boolean setFormat(String format) {
        return setString(FORMAT, format);
    }

    public int getFormatStart() {
        return getInt(FORMAT_START);
    }

    public boolean setFormatStart(int start) {
        return setInt(FORMAT_START, start);
    }

    public int getFormatStep() {
        return getInt(FORMAT_STEP);
    }

    public boolean setFormatStep(int step) {
        return setInt(FORMAT_STEP, step);
    }

    /**
     * The number for the current page: start + (page - 1) * step, padded to the format's width;
     * a format holding '%' is used with String.format.
     */
    public String formatNumber(long number) {
        String format = getFormat();
        if (format == null || format.length() == 0) {
            // With no format the number is printed as it is.
            return String.valueOf(number);
        }
        if (format.indexOf('%') >= 0) {
            try {
                // A format String.format cannot apply to a long throws, and the plain number is
                // used instead.
                return String.format(format, number);
            } catch (RuntimeException e) {
                return String.valueOf(number);
            }
        }
        // Only the format's length matters here, not its characters. The sign is added after
        // padding, so -5 with "000" gives "-005".
        String s = String.valueOf(Math.abs(number));
        while (s.length() < format.length()) {
            s = "0" + s;
        }
        return number < 0 ? "-" + s : s;
    }

    @Override
    public Object getText() {
        // A null prefix counts as empty.
        String prefix = getPrefix() == null ? "" : getPrefix();
        if (getFieldType() == FieldType.Text) {
            return prefix + (getFieldValue() == null ? "" : getFieldValue());
        }
        int page = (getOwner() instanceof LabelControl) ? ((LabelControl) getOwner()).getCurrentPage() : 1;
        // The long cast comes before the multiply, so large steps do not overflow int. With start
        // 1, step 1, page 3, depth 0, prefix "A-" and format "0000" the text is "A-0003". Each
        // depth level adds one more step.
        long number = getFormatStart() + (long) (page - 1 + getDepth()) * getFormatStep();
        return prefix + formatNumber(number);
    }
}
