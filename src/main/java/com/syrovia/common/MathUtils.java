package com.syrovia.common;

import java.math.BigDecimal;

public class MathUtils {

    /** value / unitsPerMeter 换算为毫米，保留 digits 位小数 */
    public static double scale(int value, double unitsPerMeter, int digits) {
        return new BigDecimal(value * 1000.0 / unitsPerMeter).setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
