/*
 * Copies one dimension id from the app's R.dimen class into a static field.
 */
package com.syrovia.common;

/**
 * Dimension resource ids.
 */
public abstract class CommonDimens {
    public static int sw_dp_48 = com.syrovia.weida_label.R.dimen.sw_dp_48;
}
