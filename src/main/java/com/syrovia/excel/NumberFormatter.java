package com.syrovia.excel;

import java.math.BigDecimal;

/** Writes a number in plain notation without trailing zeros, keeping at least minDecimals decimals. */
public class NumberFormatter {

    public static String format(String plainNumber, int minDecimals) {
        try {
            BigDecimal value = new BigDecimal(plainNumber).stripTrailingZeros();
            if (value.scale() < minDecimals) value = value.setScale(minDecimals);
            return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
        } catch (NumberFormatException e) {
            return plainNumber;
        }
    }
}
