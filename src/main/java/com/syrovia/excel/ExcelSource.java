package com.syrovia.excel;

/**
 * A label's data source: the loaded file and the sheet that the label reads. Image cells hold file names
 * inside imageDir.
 */
public class ExcelSource {
    public final String fileName;
    public final String filePath;
    public final DzExcel excel;
    public final DzExcel.DzSheet sheet;
    public final String sheetName;
    public final String sheetId;
    public final String imageDir;

    public ExcelSource(String fileName, DzExcel excel, DzExcel.DzSheet sheet, String sheetName, String imageDir) {
        this.fileName = fileName;
        this.filePath = fileName;
        this.excel = excel;
        this.sheet = sheet;
        this.sheetName = sheetName;
        this.sheetId = sheet != null ? sheet.index : "1";
        this.imageDir = imageDir;
    }
}
