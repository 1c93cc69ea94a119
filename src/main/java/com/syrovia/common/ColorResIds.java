package com.syrovia.common;

/**
 * Color resource ids.
 */
public abstract class ColorResIds {
    public static int foreground_on_light = 2131099808;
}
