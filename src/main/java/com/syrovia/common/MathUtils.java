/*
 * Divides by unitsPerMeter and rounds half up; 1234 with 1000 and 2 digits gives 1.23.
 */
package com.syrovia.common;

import java.math.BigDecimal;

public class MathUtils {

    /** value / unitsPerMeter 换算为米，保留 digits 位小数 */
    public static double scale(int value, double unitsPerMeter, int digits) {
        return BigDecimal.valueOf(value / unitsPerMeter).setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
