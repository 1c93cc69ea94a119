package com.syrovia.excel;

/**
 * String resource ids.
 */
public abstract class DzCommonIds {
    public static int DzCommon_app_path = 2131755013;
}
