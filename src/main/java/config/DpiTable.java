/*
 * Holds a fixed set of DPI values in one shared static array.
 */
package config;

/**
 * 打印机名称中分辨率代码对应的 DPI。
 */
public class DpiTable {
    public static final int[] dpis = { 203, 300, 600, 180, 360 };
}
