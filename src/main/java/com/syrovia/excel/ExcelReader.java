package com.syrovia.excel;

/** Loads any data file that DzExcel supports, with its pictures in dirPath when one is given. */
public class ExcelReader {

    public static boolean isSupported(String path) {
        return DzExcel.isSupportedFile(path);
    }

    public static DzExcel load(String path, String dirPath) {
        return DzExcel.loadFile(path, dirPath, null, 0, dirPath != null);
    }
}
