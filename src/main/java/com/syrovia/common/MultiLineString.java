/*
 * Wraps a string as a CharSequence and forwards length, charAt and subSequence to it. A null text
 * is passed through StringUtils.nonNull when stored, and toString returns the stored string.
 */
package com.syrovia.common;

/**
 * 多行文本（以“\n”分行）。
 */
public class MultiLineString implements CharSequence {
    private final String text;

    public MultiLineString(String text) {
        this.text = StringUtils.nonNull(text);
    }

    @Override
    public int length() {
        return text.length();
    }

    @Override
    public char charAt(int index) {
        return text.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return text.subSequence(start, end);
    }

    @Override
    public String toString() {
        return text;
    }
}
